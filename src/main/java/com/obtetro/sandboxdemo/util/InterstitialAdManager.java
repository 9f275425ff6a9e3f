package com.obtetro.sandboxdemo.util;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;

/**
 * Keeps one AdMob interstitial loading or loaded. show() shows it when it is loaded, else shows
 * nothing and starts a load unless one is under way. A closed ad is followed by the next load.
 */
public class InterstitialAdManager {

    private static InterstitialAd interstitialAd;
    private static boolean loading;

    public static void show() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(SandBoxDemoApplication.getInstance());
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loading = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loading = false;
                }

                @Override
                public void onAdClosed() {
                    load();
                }
            });
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (!loading) {
            load();
        }
    }

    private static void load() {
        loading = true;
        // The same request as LoadAdmobAdService builds: child-directed when the app says so.
        AdRequest.Builder builder = new AdRequest.Builder();
        if (SandBoxDemoApplication.getInstance().isAdForChild()) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true);
        }
        interstitialAd.loadAd(builder.build());
    }
}
