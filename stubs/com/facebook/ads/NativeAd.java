// Stand-in for Facebook Audience Network 4.x com.facebook.ads.NativeAd: every load ends in onError (no fill).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.post(this, adListener);
    }
}
