/*
 * Requests a Facebook native ad for users without a subscription and keeps the most recently
 * loaded ad in a single shared instance, so other code can fetch it later with getNativeAd once
 * the asynchronous load has finished.
 */
package com.obtetro.sandboxdemo.manager;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.obtetro.sandboxdemo.tools.SandboxSPF;

public class GPAdManager {

    private static GPAdManager instance;

    private NativeAd mNativeAd;

    public static GPAdManager getInstance() {
        if (instance == null) {
            instance = new GPAdManager();
        }
        return instance;
    }

    public void loadFBAd(Context mContext) {
        // Subscribed users skip the request entirely, so mNativeAd keeps whatever value it already
        // had.
        if (SandboxSPF.getInstance().getIsUserSubscription()) {
            return;
        }
        NativeAd nativeAd = new NativeAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged, and any previously loaded ad stays available.
                Log.d("ads==native", adError.getErrorMessage() + "");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("ads==native", "load");
                // This runs after loadAd has returned and replaces any earlier ad.
                mNativeAd = (NativeAd) ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Returns null until the first load succeeds.
     */
    public NativeAd getNativeAd() {
        return mNativeAd;
    }
}
