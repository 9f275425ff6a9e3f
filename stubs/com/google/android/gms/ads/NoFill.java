// Part of the stand-in for Google Mobile Ads: posts a load's "failed to load" (no fill) on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    static void post(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
