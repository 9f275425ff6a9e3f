// Part of the stand-in for Facebook Audience Network 4.x: posts a load's onError (no fill) on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    static void post(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
