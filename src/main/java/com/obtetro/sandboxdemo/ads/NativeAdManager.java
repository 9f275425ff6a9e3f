/*
 * Keeps two static queues of loaded AdMob native ads, app-install and content, for callers that
 * show the head of a queue and then call the matching refresh method. A refresh destroys and drops
 * the shown head unless it is the only ad left. It then tops the pool up through loadAd while
 * fewer than four ads are held, the manager is not paused and no request is running. Every load
 * outcome, success or failure, counts toward expectedCount, and reaching it clears loading so the
 * next refresh may request again.
 */
package com.obtetro.sandboxdemo.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.listener.Finishable;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    private static NativeAdManager instance = null;
    /**
     * Static, so the queues are shared through the class; getInstance and preloadAds create them
     * when null.
     */
    private static List<NativeAppInstallAd> appInstallAds = null;
    private static List<NativeContentAd> contentAds = null;
    private NativeAd nativeAd = null;
    private AdLoader adLoader = null;
    private AdRequest adRequest = null;
    private Finishable listener = null;

    private boolean paused = false;
    private boolean loading = false;
    /**
     * Outcomes counted for the current request. Callers reset it to 0 before loadAd, and loading
     * ends when it equals expectedCount, which is 1 here.
     */
    private int loadedCount = 0;
    private int expectedCount = 1;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        if (appInstallAds == null) {
            appInstallAds = new ArrayList<>();
        }
        if (contentAds == null){
            contentAds = new ArrayList<>();
        }
        return instance;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * While paused, the refresh methods still drop used ads but start no new request.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns the head of the queue without removing it, or null when the queue is empty; removal
     * happens only in refreshAppInstallAds.
     */
    public NativeAppInstallAd getAppInstallAd() {
        if (appInstallAds != null && appInstallAds.size() > 0) {
            return appInstallAds.get(0);
        }
        return null;
    }

    public NativeContentAd getContentAd() {
        if(contentAds != null && contentAds.size()>0) {
            return contentAds.get(0);
        }
        return null;
    }

    /**
     * Does nothing for subscribed users. The loader and request are built once and reused on each
     * call.
     */
    public void loadAd(final Context context) {
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription()) {
            return;
        }

        if (adLoader == null) {
            adLoader = new AdLoader.Builder(context, "YOUR_ADMOB_EXIT_NATIVE_AD_UNIT_ID")
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                            appInstallAds.add(ad);
                            if (listener != null) {
                                // The listener is told after each app-install ad is queued.
                                listener.onFinish();
                            }
                            loadedCount += 1;
                            if (loadedCount == expectedCount) {
                                loading = false;
                            }
                            Log.d("dev==exit==admob", "loaded==appinstall");
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            contentAds.add(ad);
                            loadedCount += 1;
                            if (loadedCount == expectedCount) {
                                loading = false;
                            }
                            if (listener != null) {
                                listener.onFinish();
                            }
                            Log.d("dev==exit==admob", "loaded==content");
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.d("dev==exit==admob", "onAdFailedToLoad==" + errorCode);
                            // A failure counts as an outcome, so loading is still cleared and
                            // later refreshes are not blocked.
                            loadedCount += 1;
                            if (loadedCount == expectedCount) {
                                loading = false;
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();
        }
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }
        adLoader.loadAd(adRequest);
    }

    private boolean needsMoreAds() {
        if (contentAds != null && appInstallAds != null) {
            if (appInstallAds.size() + contentAds.size() < 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when exactly one ad is held across both queues, for example 1 app-install and 0 content
     * ads; the refresh methods then keep that ad so something stays to show.
     */
    private boolean isSingleAd() {
        return (appInstallAds.size() + contentAds.size()) == 1;
    }

    /**
     * With 2 app-install and 1 content ads, the head is destroyed, leaving 2 in total; since 2 <
     * 4, a new request starts if the manager is not paused or loading.
     */
    public void refreshAppInstallAds(Context context) {
        if (appInstallAds != null && appInstallAds.size() > 0 && !isSingleAd()) {
            appInstallAds.get(0).destroy();
            appInstallAds.remove(0);
        }
        //load ad
        if (needsMoreAds() && !paused && !loading) {
            loading = true;
            loadedCount = 0;
            loadAd(context);
        }
    }

    public void refreshContentAds(Context context) {
        if (contentAds != null && contentAds.size() > 0 && !isSingleAd()) {
            contentAds.get(0).destroy();
            contentAds.remove(0);
        }
        if (needsMoreAds() && !paused && !loading) {
            loading = true;
            loadedCount = 0;
            loadAd(context);
        }
    }

    /**
     * Starts a request only when both queues are empty and none is running, so repeated calls at
     * startup send one request.
     */
    public void preloadAds(Context context) {
        if (appInstallAds == null) {
            appInstallAds = new ArrayList<>();
        }
        if(contentAds == null ) {
            contentAds = new ArrayList<>();
        }
        if (appInstallAds.size() <= 0 && contentAds.size()<=0 && !loading) {
            loading = true;
            loadedCount = 0;
            loadAd(context);
        }
    }

    public boolean hasAds() {
        // Counts as having ads when either queue is non-empty or nativeAd is set.
        if ((contentAds == null || contentAds.size()<=0) && (appInstallAds == null || appInstallAds.size() <= 0) && nativeAd == null) {
            return  false;
        } else {
            return true;
        }
    }

    /**
     * Replaces any earlier listener; it is called from the load callbacks.
     */
    public void setListener(Finishable listener) {
        this.listener = listener;
    }
}
