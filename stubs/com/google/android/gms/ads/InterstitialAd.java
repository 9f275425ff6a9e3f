// Stand-in for Google Mobile Ads (play-services-ads 17.x) InterstitialAd: every load ends in onAdFailedToLoad (no fill), so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.post(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
