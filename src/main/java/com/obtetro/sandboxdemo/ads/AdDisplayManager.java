/*
 * Builds AdMob native ad views, styles them from a stored banner style, and hands them to the rest
 * of the app. It does this by putting each finished view into the application's extras map and
 * calling the registered CompleteListener. loadAds decides whether to request, loadNativeAds runs
 * an AdLoader request that ends in showAppInstallAd or showContentAd, and a failed native load
 * falls back to loadBannerAd. The static loading flag is shared by every callback and keeps a
 * second native request from starting while one is in flight. Both show methods call
 * applyAdBackground before colouring text, because that call sets the static text, accent and
 * button colours they read.
 */
package com.obtetro.sandboxdemo.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.AdColorBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.listener.CompleteListener;
import com.obtetro.sandboxdemo.util.AdColorParser;
import com.obtetro.starcoloring.R;

import java.util.List;

public class AdDisplayManager {
    /**
     * Lazily created single instance; context is static and is filled from
     * SandBoxDemoApplication.getInstance(), so every callback inflates and loads with that object.
     */
    private static AdDisplayManager instance = null;
    private static Context context = null;
    private CompleteListener listener = null;
    /**
     * Built once on the first native request and then reused, as is adRequest, so repeated loads
     * go through the same ad unit and listeners.
     */
    private AdLoader adLoader = null;
    private AdRequest adRequest = null;
    /**
     * True from the start of a native request until an ad arrives or a failure callback clears it;
     * loadNativeAds returns early while it is set.
     */
    private static boolean loading = false;
    /**
     * These three colours are set only by applyAdBackground and read by the show methods. They
     * start at 0 and keep the previous values when the stored style is not 0, 1 or 2.
     */
    private static int textColor = 0;
    private static int accentColor = 0;
    private static int buttonColor = 0;

    /**
     * Creates the instance and context on first use; later calls return the same object, so a
     * listener set on it stays attached for every caller.
     */
    public static AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }
        if (context == null) {
            context = SandBoxDemoApplication.getInstance();
        }
        return instance;
    }

    /**
     * With hasNewVersion true a native request always starts. Otherwise it starts only when the
     * extras map holds nothing under "facebook_native_ad", so an ad already held there is not
     * replaced.
     */
    public void loadAds(boolean hasNewVersion) {
        if(hasNewVersion) {
            loadNativeAds();
        } else {
            if (SandBoxDemoApplication.getInstance().getExtras().get("facebook_native_ad") == null) {
                loadNativeAds();
            }
        }
    }

    /**
     * Fallback used when the native request fails. It creates a fresh standard banner AdView on
     * each call, and on success stores it under "admob_banner_ad" and notifies the listener.
     */
    private void loadBannerAd() {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Clears the shared flag so a later loadNativeAds call is not blocked.
                loading = false;
                Log.d("dev==banner==admob", "Admob==Error==" + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loading = false;
                Log.d("dev==banner==admob", "Admob==loaded");
                SandBoxDemoApplication.getInstance().getExtras().put("admob_banner_ad", adView);
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click on the banner starts a new native request so a different ad can be shown
                // next; the loading guard drops it if a request is already running.
                loadNativeAds();
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Returns at once while a request is in flight; otherwise it marks loading and sends the
     * shared request through the shared loader. Each success callback clears the flag before
     * building its view.
     */
    private void loadNativeAds() {
        if (loading) {
            return;
        }
        loading = true;
        if (adLoader == null) {
            adLoader = new AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_BANNER_AD_UNIT_ID")
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                            loading = false;
                            showAppInstallAd(nativeAppInstallAd);
                            Log.d("dev==banner=admobNative", "nativeAppInstallAd");
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                            loading = false;
                            showContentAd(nativeContentAd);
                            Log.d("dev==banner=admobNative", "nativeContentAd");
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.d("dev==native==admob", "Admob==Error==" + i);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            loading = false;
                            loadBannerAd();
                            Log.d("dev==ifweufoiwu", "Admob==Error==" + i);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Clicking a native ad requests a replacement, as the banner does.
                            loadNativeAds();
                        }
                    })
                    .build();
        }
        if (adRequest == null) {
            adRequest = new AdRequest.Builder().build();
        }
        adLoader.loadAd(adRequest);
    }

    /**
     * Inflates the app-install layout, fills and registers each asset view, then styles the view
     * and publishes it under "admob_native_app_install_ad". Asset views are registered before
     * setNativeAd is called.
     */
    private void showAppInstallAd(NativeAppInstallAd nativeAppInstallAd) {
        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context)
                .inflate(R.layout.admob_appinstall_layout, null);

        TextView body = nativeAppInstallAdView.findViewById(R.id.body);
        body.setText(nativeAppInstallAd.getBody().toString());

        TextView callToAction = nativeAppInstallAdView.findViewById(R.id.call_to_action);
        callToAction.setText(nativeAppInstallAd.getCallToAction().toString());

        TextView price = nativeAppInstallAdView.findViewById(R.id.price);
        // Price is optional: with no price the view is hidden and not registered.
        if (nativeAppInstallAd.getPrice() != null) {
            price.setVisibility(View.VISIBLE);
            price.setText(nativeAppInstallAd.getPrice().toString());
            nativeAppInstallAdView.setPriceView(price);
        } else {
            price.setVisibility(View.GONE);
        }

        TextView starRating = nativeAppInstallAdView.findViewById(R.id.star_rating);
        // A null or 0 rating hides the view; a rating of 4.5 shows as "4.5★".
        if (nativeAppInstallAd.getStarRating() != null && 0 != nativeAppInstallAd.getStarRating()) {
            starRating.setVisibility(View.VISIBLE);
            starRating.setText(nativeAppInstallAd.getStarRating().toString() + "★");
            nativeAppInstallAdView.setStarRatingView(starRating);
        } else {
            starRating.setVisibility(View.GONE);
        }

        ImageView appIcon = nativeAppInstallAdView.findViewById(R.id.icon);
        if (nativeAppInstallAd.getIcon() != null && nativeAppInstallAd.getIcon().getDrawable() != null) {
            appIcon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }
        // The icon view is registered even when the ad has no icon drawable, leaving the layout's
        // own image in place.
        nativeAppInstallAdView.setIconView(appIcon);
        nativeAppInstallAdView.setBodyView(body);
        nativeAppInstallAdView.setCallToActionView(callToAction);
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
        // Must run before the colour setters below, since it picks the colours they apply.
        applyAdBackground(nativeAppInstallAdView);
        ImageView adIconIV = nativeAppInstallAdView.findViewById(R.id.ad_icon_iv);
        // 0xFFFFFFFF equals -1 as an int, so the first drawable is chosen when the accent is
        // opaque white, which style 0 always sets.
        if (accentColor == -1) {
            adIconIV.setImageResource(R.drawable.img_180504_007);
        } else {
            adIconIV.setImageResource(R.drawable.img_180504_008);
        }
        callToAction.setTextColor(accentColor);
        body.setTextColor(textColor);
        price.setTextColor(textColor);
        starRating.setTextColor(textColor);
        // Recolours the button's existing shape background in place; the cast needs the layout to
        // give the call-to-action a GradientDrawable background.
        GradientDrawable gd = (GradientDrawable) callToAction.getBackground();
        gd.setColor(buttonColor);
        SandBoxDemoApplication.getInstance().getExtras().put("admob_native_app_install_ad", nativeAppInstallAdView);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Same flow as showAppInstallAd but for content ads, with the view published under
     * "admob_native_content_ad".
     */
    private void showContentAd(NativeContentAd nativeContentAd) {
        NativeContentAdView nativeContentAdView = (NativeContentAdView) LayoutInflater.from(context)
                .inflate(R.layout.admob_native_layout, null);

        TextView advertiser = nativeContentAdView.findViewById(R.id.native_ad_social_context);
        advertiser.setText(nativeContentAd.getAdvertiser().toString());

        TextView bodyText = nativeContentAdView.findViewById(R.id.native_ad_body);
        bodyText.setText(nativeContentAd.getBody().toString());

        TextView callToAction = nativeContentAdView.findViewById(R.id.call_to_action);
        callToAction.setText(nativeContentAd.getCallToAction().toString());

        ImageView adLogo = nativeContentAdView.findViewById(R.id.native_ad_icon);
        // Uses the ad's logo when it has one and registers it as the logo view. Otherwise it shows
        // the ad's first image without registering a logo view, and with neither the layout's own
        // image stays.
        if(nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null) {
            adLogo.setImageDrawable(nativeContentAd.getLogo().getDrawable());
            nativeContentAdView.setLogoView(adLogo);
        } else {
            if(nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0){
                adLogo.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
            }
        }
        nativeContentAdView.setAdvertiserView(advertiser);
        nativeContentAdView.setBodyView(bodyText);
        nativeContentAdView.setCallToActionView(callToAction);
        nativeContentAdView.setNativeAd(nativeContentAd);
        applyAdBackground(nativeContentAdView);
        callToAction.setTextColor(accentColor);
        bodyText.setTextColor(textColor);
        advertiser.setTextColor(textColor);

        ImageView adIconIV = nativeContentAdView.findViewById(R.id.ad_icon_iv);
        if (accentColor == -1) {
            adIconIV.setImageResource(R.drawable.img_180504_007);
        } else {
            adIconIV.setImageResource(R.drawable.img_180504_008);
        }

        GradientDrawable gd = (GradientDrawable) callToAction.getBackground();
        gd.setColor(buttonColor);
        SandBoxDemoApplication.getInstance().getExtras().put("admob_native_content_ad", nativeContentAdView);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Reads the stored banner style, paints the view's background, then sets the static button,
     * text and accent colours for the caller to apply. Style 0 is a fixed white card, 1 picks a
     * random solid colour and 2 picks a random two-stop gradient. Any other value leaves the
     * background alone and keeps the colours from the previous call.
     */
    public void applyAdBackground(View view) {
        int category = GreenDaoUtils.queryStarColoringInfoBean().getAndroid_ad_banner_style();
        switch (category) {
            case 0:
                view.setBackgroundColor(0xFFFFFFFF);//White
                buttonColor = Color.parseColor("#4286F4");//Blue
                textColor = 0xFF000000;//Black
                accentColor = 0xFFFFFFFF;//White
                break;
            case 1:
                //random solid color
                List<AdColorBean.ColorsBean> colors = SandBoxDemoApplication.getInstance().getColors();
                if (colors == null || colors.size() <= 0) {
                    try {
                        AdColorBean colorBeans = AdColorParser.parseAdColors(context.getAssets().open("color.json"));
                        SandBoxDemoApplication.getInstance().setColors(colorBeans.getColors());
                        colors = colorBeans.getColors();
                    } catch (Exception e) {
                        Log.d("dev==editColor", "" + e.getMessage());
                    }
                }
                // Uniform index in [0, size): with 5 colours and Math.random() returning 0.73,
                // 0.73 * 5 = 3.65, which truncates to 3.
                int selectedIndex = (int) (Math.random() * colors.size());
                int argb = AdColorParser.toArgb(colors.get(selectedIndex));
                view.setBackgroundColor(argb);
                buttonColor = 0XFFFFFFFF;
                // White text and a white button sit on the coloured card, with the call-to-action
                // text in the card colour.
                accentColor = argb;
                textColor = 0XFFFFFFFF;
                break;
            case 2:
                //gradient
                List<AdColorBean.GradientsBean> gradientsBeans = SandBoxDemoApplication.getInstance().getGradients();
                if (gradientsBeans == null || gradientsBeans.size() <= 0) {
                    try {
                        AdColorBean colorBeans = AdColorParser.parseAdColors(context.getAssets().open("color.json"));
                        SandBoxDemoApplication.getInstance().setGradients(colorBeans.getGradients());
                        gradientsBeans = colorBeans.getGradients();
                    } catch (Exception e) {
                        Log.d("dev==editColor", "" + e.getMessage());
                    }
                }
                int selectedPosition = (int) (Math.random() * gradientsBeans.size());
                AdColorBean.GradientsBean gradientsBean = gradientsBeans.get(selectedPosition);
                int setStart = AdColorParser.gradientStopColor(gradientsBean, 0);
                int setEnd = AdColorParser.gradientStopColor(gradientsBean, 1);
                // Stop 0 is drawn at the top and stop 1 at the bottom; the top colour also becomes
                // the accent.
                GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{setStart, setEnd});
                view.setBackground(gradientDrawable);
                buttonColor = 0XFFFFFFFF;
                accentColor = setStart;
                textColor = 0XFFFFFFFF;
                break;
        }
    }

    /**
     * Only one listener is kept, so a new call replaces the previous one. It is invoked after each
     * banner or native view is stored.
     */
    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }
}
