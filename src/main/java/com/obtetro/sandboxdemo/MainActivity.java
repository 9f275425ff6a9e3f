/*
 * Hosts the main library screen: a pager of LibraryFragment categories with tabs, inside a
 * navigation drawer, plus full-screen PopupWindows for rewards, purchases, free arts, the voxel
 * promotion and native exit ads. onCreate builds the views first and then the popups, deciding
 * which ones to create from the coloring-info bean that GreenDaoUtils returns. Every popup is
 * shown anchored on drawerLayout. Most clicks end up in onClick or onComplete, which show ads,
 * start purchases or dismiss popups. Reward, billing and banner callbacks then update the bean and
 * refresh the library fragments through pagerAdapter. The back key closes the first open popup in
 * a fixed priority; when none is open, it shows a quit ad or finishes.
 */
package com.obtetro.sandboxdemo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.billing.provider.google.Inventory;
import com.obtetro.sandboxdemo.activity.BaseActivity;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.activity.FavoriteActivity;
import com.obtetro.sandboxdemo.activity.ThemeActivity;
import com.obtetro.sandboxdemo.adapter.TabPagerAdapter;
import com.obtetro.sandboxdemo.ads.NativeAdManager;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.bitmap.PixelBitmapTransformation;
import com.obtetro.sandboxdemo.billing.SubscriptionProducts;
import com.obtetro.sandboxdemo.component.CustomViewPager;
import com.obtetro.sandboxdemo.component.PagerHandler;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.library.LibraryFragment;
import com.obtetro.sandboxdemo.listener.Finishable;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.DateUtils;
import com.obtetro.starcoloring.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces itself, so one onClick, onComplete and onTabSelected can
 * serve views inflated into several popups. The Finishable onFinish is the callback this activity
 * registers with NativeAdManager when no ad is ready at creation.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener,
        ViewPager.OnPageChangeListener,
        RippleView.OnRippleCompleteListener,
        TabLayout.OnTabSelectedListener,
        Finishable {
    /*******     variables */
    private Dialog dialog;
    /**
     * Facebook SDK callback manager; onActivityResult forwards each result to it after the billing
     * helper.
     */
    private CallbackManager callbackManager;

    /**
     * Tab titles, kept parallel to fragments: index i of both lists is the same tab.
     * handleRewardResult inserts into both at index 1 so they stay aligned.
     */
    private ArrayList<String> categoryNames;
    private ArrayList<Fragment> fragments;
    /**
     * Reused for each fragment built in initViewPager and handleRewardResult; after setup it only
     * points at the last fragment created.
     */
    private LibraryFragment categoryFragment;
    private TabPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;

    /**
     * Bonus templates previewed in the new-reward popup; handleRewardResult unlocks these entries,
     * so they are only set when that popup was built.
     */
    private List<UserOfflineWork> offlineWorks;
    /**
     * Bean snapshot read in onCreate and used by onWindowFocusChanged and handleRewardResult; the
     * latter re-queries it if it is null.
     */
    private StarColoringInfoBean coloringInfo;

    private PopupWindow purchasePopup;
    private PopupWindow watchVideoPopup;
    private PopupWindow noVideoPopup;
    private PopupWindow newRewardPopup;
    private PopupWindow unlockPixelArtPopup;
    private PopupWindow iapPopup;
    private PopupWindow todayFreeArtsPopup;
    private PopupWindow noFreeArtsPopup;
    private PopupWindow voxelPopup;
    private PopupWindow oldUserHintPopup;
    private PopupWindow quitAdPopup;

    /**
     * Makes checkRewardAd act once per activity instance, however many banner loads call it.
     */
    private boolean rewardChecked;
    /**
     * True while the coming reward video was started from the new-reward popup; handleRewardResult
     * uses it to choose between unlocking the bonus tab and opening rewardTarget in the editor.
     */
    private boolean rewardPending;
    /**
     * Read by the in-app-purchase popup's dismiss listener to decide whether message 101 is
     * posted.
     */
    private boolean pendingPurchaseResult;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    private ImageView fbNativeIv;
    private Animation jumpAnimation;
    /**
     * Set once the feature icon has been tapped; the jump animation's end callback checks it, so
     * the self-restarting loop stops.
     */
    private boolean iconAnimationStopped;
    private AlertDialog shortVideoDialog;

    /**
     * Limits onWindowFocusChanged's reward-popup logic to the first focus gain of this instance.
     */
    private boolean windowFocusHandled;

    private boolean isAnimating = false;
    /**
     * Both start as a free, non-purchased user; handleBillingMessage flips them once an inventory
     * with purchases arrives.
     */
    private boolean isFreeUser = true;
    private boolean hasPurchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_new_main);
        // This snapshot feeds the first-focus reward popup logic; the rest of onCreate re-queries
        // the bean at each check.
        coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
        // Preloading starts here, so hasAds at the end of onCreate may already be true; if not,
        // the listener registered there reveals the icon later.
        NativeAdManager.getInstance().preloadAds(this);

        findViewById(R.id.main_bottom_rl).setOnClickListener(this);

        SandBoxDemoApplication.getInstance().setThemeWork(false);
        callbackManager = CallbackManager.Factory.create();
        initBilling();
        Fabric.with(this, new Crashlytics());
        enableFullscreen();
        AppUtils.logEventWithParam("splash_enter_home", "home", "enter");

        // initViews must run before the popups and the icon code below. It sets drawerLayout,
        // which every show call uses as its anchor, and fbNativeIv, which is dereferenced without
        // a null check further down.
        initViews();
        initPurchasePopup();
        initIapPopup();
        initFreeArtsPopups();
        // Subscribers never get the watch-video popups, so watchVideoPopup and noVideoPopup can
        // stay null; both the dismiss helpers and onKeyDown check them for null.
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription() == false) {
            initWatchVideoPopups();
        }
        setBottomClickListeners();
        AppEventsLogger.newLogger(this).logEvent("android_lib_view");
        // Voxel
        if (SandBoxDemoApplication.getInstance().isPixelArtInstalled() == false) {
            initVoxelPopup();
        }
        // old user hint
        if (SandBoxDemoApplication.getInstance().isOldUserHint() == true) {
            initOldUserHintPopup();
        }
        // The extra "show_interstitial_ad" leads to AppUtils.showAdAfterTimeout and
        // "show_admob_ad" leads to showIntervalAd. Both are checked independently, so a launch
        // carrying both extras makes both calls.
        if (getIntent() != null && getIntent().getBooleanExtra("show_interstitial_ad", false)) {
            AppUtils.showAdAfterTimeout(this);
        }

        if (getIntent() != null && getIntent().getBooleanExtra("show_admob_ad", false)) {
            AppUtils.showIntervalAd(this);
        }

        // The new-reward popup is only built for users the bean does not mark as old;
        // showNewRewardPopup does nothing while the popup is null.
        if (!GreenDaoUtils.queryStarColoringInfoBean().getIsOldUser()) {
            initNewRewardPopup();
        }

        hideThemeEntry();
        // The listener restarts the same animation from onAnimationEnd, giving an endless jump
        // until iconAnimationStopped is set.
        jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.feature_jump_anim);
        jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fbNativeIv != null) {
                    if (!iconAnimationStopped) {
                        fbNativeIv.startAnimation(jumpAnimation);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A user who has already opened the featured ad gets the static drawable; everyone else
        // gets the other drawable plus the jump loop.
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsHaveClickFeature()) {
            fbNativeIv.setImageResource(R.drawable.img_180504_002);
        } else {
            fbNativeIv.setImageResource(R.drawable.img_180504_004);
            fbNativeIv.startAnimation(jumpAnimation);
        }

        // With no ad ready, the icon is hidden and this activity becomes the manager's listener;
        // onFinish shows the icon later, and onDestroy clears the registration.
        if (NativeAdManager.getInstance().hasAds()) {
            fbNativeIv.setVisibility(View.VISIBLE);
        } else {
            fbNativeIv.setVisibility(View.GONE);
            NativeAdManager.getInstance().setListener(this);
        }
    }

    /**
     * Hides the bottom-bar theme entry for users the bean does not mark as old;
     * setBottomClickListeners still attaches its click listener.
     */
    private void hideThemeEntry() {
        if (!GreenDaoUtils.queryStarColoringInfoBean().getIsOldUser()) {
            findViewById(R.id.theme_ll).setVisibility(View.GONE);
        }
    }

    public void showNativeAdPopup() {
    }

    /**
     * Builds the bonus-reward popup and loads each hidden reward template from the app's assets
     * into the three preview slots. Glide skips both its memory and disk caches and applies
     * PixelBitmapTransformation. The works are kept in offlineWorks, so handleRewardResult unlocks
     * the same entries.
     */
    public void initNewRewardPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_new_reward, null);
        newRewardPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        newRewardPopup.setAnimationStyle(R.style.anim_popupWindow);

        ImageView templateIv1 = (ImageView) popupView.findViewById(R.id.reward_template_1);
        ImageView templateIv2 = (ImageView) popupView.findViewById(R.id.reward_template_2);
        ImageView templateIv3 = (ImageView) popupView.findViewById(R.id.reward_template_3);

        popupView.findViewById(R.id.new_reward_cancel_tv).setOnClickListener(this);
        popupView.findViewById(R.id.new_reward_click_tv).setOnClickListener(this);

        offlineWorks = GreenDaoUtils.queryHideAndRewardTemplate();
        List<ImageView> templateIvs = new ArrayList<>();
        templateIvs.add(templateIv1);
        templateIvs.add(templateIv2);
        templateIvs.add(templateIv3);

        // Work i goes into slot i; an empty list leaves all three slots blank.
        for (int i = 0; i < offlineWorks.size(); i++) {
            Glide.with(this).load("file:///android_asset/offlinework/" + offlineWorks.get(i).getFilename()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new PixelBitmapTransformation(this, "")).into(templateIvs.get(i));
        }
    }

    /**
     * Shows the popup centred over the drawer and logs a view event; it does nothing when the
     * popup was never built.
     */
    public void showNewRewardPopup() {
        if (newRewardPopup != null) {
            newRewardPopup.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);

            Bundle bundle = new Bundle();
            bundle.putString("Android_lib_reward_view", "show");
            AppUtils.logFacebookEvent(this, "Android_lib_reward_view", bundle);
        }
    }

    public void dismissNewRewardPopup() {
        if (newRewardPopup != null && newRewardPopup.isShowing()) {
            newRewardPopup.dismiss();
        }
    }

    private void dismissIapPopup() {
        if (iapPopup != null && iapPopup.isShowing()) {
            iapPopup.dismiss();
        }
    }

    /**
     * Builds the subscription upsell popup. Its subscribe button goes through onClick to
     * startPurchase, and its cancel button only dismisses the popup.
     */
    private void initIapPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_iap_1, null);
        iapPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupView.findViewById(R.id.iap_1_subscription_tv).setOnClickListener(this);
        popupView.findViewById(R.id.iap_1_cancel_tv).setOnClickListener(this);
        iapPopup.setAnimationStyle(R.style.anim_popupWindow);
        // Message 101 is posted 200 ms after dismissal, and only when pendingPurchaseResult is
        // true; onDestroy removes the message if it is still queued.
        iapPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (pendingPurchaseResult) {
                    handler.sendEmptyMessageDelayed(101, 200);
                }
            }
        });
    }

    /**
     * old user hint
     */
    private void initOldUserHintPopup() {
        // The close icon and the text both just dismiss, and every dismissal posts message 102 to
        // the handler after 200 ms.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hint_old_user, null);
        oldUserHintPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupView.findViewById(R.id.hint_old_user_dismiss_iv).setOnClickListener(this);
        popupView.findViewById(R.id.hint_old_user_tv).setOnClickListener(this);
        oldUserHintPopup.setAnimationStyle(R.style.anim_popupWindow);
        oldUserHintPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessageDelayed(102, 200);
            }
        });
    }

    private void dismissOldUserHintPopup() {
        if (oldUserHintPopup != null && oldUserHintPopup.isShowing()) {
            oldUserHintPopup.dismiss();
        }
    }

    /**
     * init Voxel popupWindow
     */
    private void initVoxelPopup() {
        // The bottom text is set in code to the "no thanks" string. It and the close icon only
        // dismiss; the top text opens the store page, which onClick handles.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_voxel, null);
        voxelPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        voxelDismissIv = (ImageView) popupView.findViewById(R.id.voxel_dismiss_iv);
        voxelTemplateIv = (ImageView) popupView.findViewById(R.id.voxel_template_iv);
        voxelTopTv = (TextView) popupView.findViewById(R.id.voxel_top_tv);
        voxelBottomTv = (TextView) popupView.findViewById(R.id.voxel_bottom_tv);
        voxelBottomTv.setText(getString(R.string.no_thanks));

        voxelTopTv.setOnClickListener(this);
        voxelBottomTv.setOnClickListener(this);
        voxelDismissIv.setOnClickListener(this);

        voxelPopup.setAnimationStyle(R.style.anim_popupWindow);
    }

    private void dismissVoxelPopup() {
        if (voxelPopup != null && voxelPopup.isShowing()) {
            voxelPopup.dismiss();
        }
    }

    /**
     * init Free arts popupwindow
     */
    private void initFreeArtsPopups() {
        // Builds three popups: today's free arts, no free arts, and unlock pixel art. Their
        // confirm buttons are RippleViews, so those confirmations arrive in onComplete once the
        // ripple finishes. The cancel icons go through onClick.
        View todayFreeArtsView = LayoutInflater.from(this).inflate(R.layout.today_free_arts, null);
        todayFreeArtsPopup = new PopupWindow(todayFreeArtsView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        todayFreeArtsCancelIv = (ImageView) todayFreeArtsView.findViewById(R.id.today_free_cancel_iv);
        todayFreeArtsRv = (RippleView) todayFreeArtsView.findViewById(R.id.today_free_arts_rv);
        todayFreeArtsCancelIv.setOnClickListener(this);
        todayFreeArtsRv.setOnRippleCompleteListener(this);

        View noFreeArtsView = LayoutInflater.from(this).inflate(R.layout.no_free_arts, null);
        noFreeArtsPopup = new PopupWindow(noFreeArtsView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        noFreeArtsCancelIv = (ImageView) noFreeArtsView.findViewById(R.id.no_free_arts_cancel_iv);
        noFreeArtsOkRv = (RippleView) noFreeArtsView.findViewById(R.id.no_free_arts_ok_rv);
        noFreeArtsCancelIv.setOnClickListener(this);
        noFreeArtsOkRv.setOnRippleCompleteListener(this);

        View unlockPixelArtView = LayoutInflater.from(this).inflate(R.layout.unlock_pixel_art, null);
        unlockPixelArtPopup = new PopupWindow(unlockPixelArtView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        unlockPixelArtCancelIv = (ImageView) unlockPixelArtView.findViewById(R.id.unlock_pixel_art_cancel_iv);
        unlockPixelArtOkRv = (RippleView) unlockPixelArtView.findViewById(R.id.unlock_pixel_art_ok_rv);
        unlockPixelArtOkRv.setOnRippleCompleteListener(this);
        unlockPixelArtCancelIv.setOnClickListener(this);

        todayFreeArtsPopup.setAnimationStyle(R.style.anim_popupWindow);
        noFreeArtsPopup.setAnimationStyle(R.style.anim_popupWindow);
        unlockPixelArtPopup.setAnimationStyle(R.style.anim_popupWindow);
    }

    /**
     * The dialog is built on first use and reused afterwards. Because it is not cancelable,
     * outside touches and the default back handling do not close it; onKeyDown dismisses it
     * explicitly. OK dismisses it and starts the reward video.
     */
    public void showShortVideoDialog() {
        if (shortVideoDialog == null) {
            shortVideoDialog = new AlertDialog.Builder(this).setMessage("This pic will be opened after a short video").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showRewardAd();
                }
            }).create();
            shortVideoDialog.setCancelable(false);
        }
        shortVideoDialog.show();
    }

    /**
     * The event value 1 here and 3 in showNoFreeArtsPopup tell apart which popup appeared; the
     * voxel store tap logs its running count under the same event name.
     */
    public void showTodayFreeArtsPopup() {
        if (todayFreeArtsPopup != null) {
            todayFreeArtsPopup.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);

            Bundle bundle = new Bundle();
            bundle.putInt("android_voxel_tap", 1);
            AppUtils.logFacebookEvent(this, "android_voxel_tap", bundle);
        }
    }

    public void showNoFreeArtsPopup() {
        if (noFreeArtsPopup != null) {
            noFreeArtsPopup.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);

            Bundle bundle = new Bundle();
            bundle.putInt("android_voxel_tap", 3);
            AppUtils.logFacebookEvent(this, "android_voxel_tap", bundle);
        }
    }

    private void dismissTodayFreeArtsPopup() {
        if (todayFreeArtsPopup != null && todayFreeArtsPopup.isShowing()) {
            todayFreeArtsPopup.dismiss();
        }
    }

    private void dismissNoFreeArtsPopup() {
        if (noFreeArtsPopup != null && noFreeArtsPopup.isShowing()) {
            noFreeArtsPopup.dismiss();
        }
    }

    private void dismissUnlockPixelArtPopup() {
        if (unlockPixelArtPopup != null && unlockPixelArtPopup.isShowing()) {
            unlockPixelArtPopup.dismiss();
        }
    }

    /**
     * The three bottom-bar entries share onClick, which dispatches on the view id.
     */
    private void setBottomClickListeners() {
        findViewById(R.id.theme_ll).setOnClickListener(this);
        findViewById(R.id.artwork_ll).setOnClickListener(this);
        findViewById(R.id.content_ll).setOnClickListener(this);
    }

    private LinearLayout watchVideoLl;
    private LinearLayout seeYouTomorrowLl;
    private TextView noVideoTv;
    private TextView noVideoDesTv;
    private ImageView videoCancelIv;
    private ImageView videoThumbnailIv;
    private ImageView todayFreeArtsCancelIv;
    private ImageView noFreeArtsCancelIv;
    private ImageView unlockPixelArtCancelIv;
    private RippleView todayFreeArtsRv;
    private RippleView noFreeArtsOkRv;
    private RippleView unlockPixelArtOkRv;
    private ImageView voxelDismissIv;
    private ImageView voxelTemplateIv;
    private TextView voxelTopTv;
    private TextView voxelBottomTv;

    private TextView watchVideoPurchaseTv;


    /**
     * Last mode passed to setPurchaseMode.
     */
    private int purchaseMode;

    /**
     * Mode 0 shows the watch-video alternative inside the purchase popup. Any other mode hides it,
     * for example the 4 used by onBannerRefresh and the no-free-arts confirmation. Nothing is
     * shown if initPurchasePopup has not run.
     */
    private void showPurchasePopup(int mode) {
        if (purchasePopup != null) {
            if (watchVideoPurchaseTv != null) {
                // mode 0 also offers unlocking by watching a video
                if (mode == 0) {
                    watchVideoPurchaseTv.setVisibility(View.VISIBLE);
                } else {
                    watchVideoPurchaseTv.setVisibility(View.GONE);
                }
            }

            // NO_GRAVITY at offset 0,0 puts the match-parent popup at the window's top-left, so it
            // covers the screen.
            purchasePopup.showAtLocation(drawerLayout, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private View purchaseView;

    /**
     * Keeps the inflated view in purchaseView; the purchase, cancel and watch-video buttons are
     * all routed through onClick.
     */
    private void initPurchasePopup() {
        purchaseView = LayoutInflater.from(this).inflate(R.layout.popupwindow_new_purchase, null);
        purchasePopup = new PopupWindow(purchaseView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        purchasePopup.setAnimationStyle(R.style.anim_popupWindow);

        purchaseView.findViewById(R.id.new_purchase_purchase_tv).setOnClickListener(this);
        purchaseView.findViewById(R.id.new_purchase_cancel).setOnClickListener(this);
        watchVideoPurchaseTv = (TextView) purchaseView.findViewById(R.id.purchase_by_watch_video);
        watchVideoPurchaseTv.setOnClickListener(this);
    }

    /**
     * Records the mode and then shows the popup, so callers need only this one call.
     */
    public void setPurchaseMode(int mode) {
        purchaseMode = mode;

        showPurchasePopup(mode);
    }

    public void dismissPurchasePopup() {
        if (purchasePopup != null && purchasePopup.isShowing()) {
            purchasePopup.dismiss();
        }
    }

    /**
     * The library's back button has cleared its id filter; the main screen keeps its state.
     */
    public void onFilterCleared() {
    }

    /**
     * Only a failed lookup gives feedback, as a long toast; a found id is silent here.
     */
    public void onIdQueried(boolean found) {
        if (!found) {
            Toast.makeText(this, getString(R.string.no_such_id), Toast.LENGTH_LONG).show();
        }
    }

    private RewardReceiver rewardReceiver;

    /**
     * Wires the feature icon, toolbar, drawer, pager and tabs. It also registers rewardReceiver
     * for the "reward_broadcast_receiver_filter" action, and onDestroy unregisters it.
     */
    private void initViews() {
        fbNativeIv = (ImageView) findViewById(R.id.fb_native_iv);
        fbNativeIv.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        rewardReceiver = new RewardReceiver();
        IntentFilter intentFilter = new IntentFilter("reward_broadcast_receiver_filter");
        registerReceiver(rewardReceiver, intentFilter);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        navigationView = (NavigationView) findViewById(R.id.menu_nav);
        viewPager = (CustomViewPager) findViewById(R.id.library_view_pager);
        // The pager gets its adapter inside initViewPager, before setupWithViewPager below builds
        // the tabs from it.
        initViewPager();

        tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        setupNavigation(drawerLayout, navigationView);
        initToolbarNavigation();
    }

    /**
     * Creates one LibraryFragment per category title, each receiving its title under
     * "fragment_category_name", and then restores the last selected tab.
     */
    private void initViewPager() {
        // When the named package is absent, the application enables the voxel promotion and
        // receives the promote page read from the database.
        if (AppUtils.isPackageInstalled(this, "com.pixelart.colorbynumber") == false) {
            SandBoxDemoApplication.getInstance().setVoxelEnabled(true);
            SandBoxDemoApplication.getInstance().setVoxelPage(GreenDaoUtils.queryPromoteVoxelPageBean());
        }

        fragments = new ArrayList<>();
        categoryNames = new ArrayList<>();

        categoryNames.add(getString(R.string.category_new));
        // The bonus tab goes at index 1, and only when reward templates exist and the user is not
        // old. Example: with the bonus tab, the animation tab sits at index 2; without it, at
        // index 1. handleRewardResult relies on index 1 being the bonus tab.
        if (GreenDaoUtils.queryHaveRewardHideTemplate() != null && GreenDaoUtils.queryHaveRewardHideTemplate().size() > 0) {
            if (!GreenDaoUtils.queryStarColoringInfoBean().getIsOldUser()) {
                categoryNames.add(getString(R.string.bounds));
            }
        }
        categoryNames.add(getString(R.string.category_animaiton));
        categoryNames.add(getString(R.string.category_fun));
        categoryNames.add(getString(R.string.category_girly));
        categoryNames.add("3D");
        categoryNames.add(getString(R.string.category_love));
        categoryNames.add(getString(R.string.category_kids));
        categoryNames.add(getString(R.string.category_summer));
        categoryNames.add(getString(R.string.category_flower));
        categoryNames.add(getString(R.string.category_animal));
        categoryNames.add(getString(R.string.art_work));
        categoryNames.add(getString(R.string.category_food));
        categoryNames.add(getString(R.string.category_fruit));
        categoryNames.add(getString(R.string.category_plant));
        categoryNames.add(getString(R.string.category_people));
        categoryNames.add(getString(R.string.category_holiday));
        categoryNames.add(getString(R.string.category_tech));
        categoryNames.add(getString(R.string.category_character));
        categoryNames.add(getString(R.string.category_adventure));
        categoryNames.add(getString(R.string.category_simple));
        categoryNames.add(getString(R.string.category_object));

        for (int i = 0; i < categoryNames.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_category_name", categoryNames.get(i));
            categoryFragment = new LibraryFragment();
            categoryFragment.setArguments(bundle);
            fragments.add(categoryFragment);
        }

        // handleRewardResult later inserts into both lists and then calls notifyDataSetChanged on
        // this adapter.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, categoryNames);
        viewPager.setAdapter(pagerAdapter);
        // The value saved through setLibraryTab is the last selected page index, which the
        // listener below stores. Reopening the activity therefore returns to the same tab.
        viewPager.setCurrentItem(SandBoxDemoApplication.getInstance().getLibraryTab());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                SandBoxDemoApplication.getInstance().setLibraryTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The menu icon opens the drawer from the left; this click has its own listener and does not
     * pass through onClick.
     */
    private void initToolbarNavigation() {
        toolbar.setNavigationIcon(R.drawable.new_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Single dispatch for views registered with setOnClickListener(this). Navigation entries start
     * the next screen and finish this one; popup buttons show ads, start purchases or dismiss; the
     * feature icon opens a native ad.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.artwork_ll:
                startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
                // finish right after startActivity replaces this screen instead of stacking it,
                // and the alpha_in/alpha_out pair replaces the default transition.
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.theme_ll:
                startActivity(new Intent(MainActivity.this, ThemeActivity.class));
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.see_you_tomorrow_ll:
                dismissNoVideoPopup();
                break;
            case R.id.watch_video_ll:
                showRewardAd();
                break;
            case R.id.video_cancel_iv:
                dismissWatchVideoPopup();

                break;
            case R.id.new_reward_cancel_tv:
                dismissNewRewardPopup();
                break;
            case R.id.new_reward_click_tv:
                // Marks the coming video as the bonus-tab reward, so handleRewardResult unlocks
                // the bonus works instead of opening the editor.
                rewardPending = true;
                showRewardAd();
                break;
            case R.id.iap_1_subscription_tv:
                startPurchase();
                break;
            case R.id.iap_1_cancel_tv:
                dismissIapPopup();
                break;
            case R.id.hint_old_user_dismiss_iv:
                dismissOldUserHintPopup();
                break;
            case R.id.hint_old_user_tv:
                dismissOldUserHintPopup();
                break;
            case R.id.voxel_dismiss_iv:
                dismissVoxelPopup();
                break;
            case R.id.voxel_bottom_tv:
                dismissVoxelPopup();
                break;
            case R.id.voxel_top_tv:
                // Tries the store app first by package. If startActivity throws, the same URL is
                // opened by any handler for ACTION_VIEW.
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pixelart.colorbynumber");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pixelart.colorbynumber");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                // Adds one to the bean's voxel-tap counter and logs the value read back. Example:
                // 2 before the tap becomes 3, and 3 is logged.
                Bundle bundle = new Bundle();
                GreenDaoUtils.queryStarColoringInfoBean().setUser_tap_voxel(GreenDaoUtils.queryStarColoringInfoBean().getUser_tap_voxel() + 1);

                bundle.putInt("android_voxel_tap", GreenDaoUtils.queryStarColoringInfoBean().getUser_tap_voxel());
                AppUtils.logFacebookEvent(this, "android_voxel_tap", bundle);
                break;
            case R.id.today_free_cancel_iv:
                dismissTodayFreeArtsPopup();
                break;
            case R.id.no_free_arts_cancel_iv:
                dismissNoFreeArtsPopup();
                break;
            case R.id.unlock_pixel_art_cancel_iv:
                dismissUnlockPixelArtPopup();
                break;

            case R.id.purchase_by_watch_video:
                showRewardAd();
                break;
            case R.id.new_purchase_purchase_tv:
                AppUtils.logEventWithParam("subscription_item_clicked", "purchase", "click");

                // report android_purchase_tap free_trail
                Bundle purchaseTapParams = new Bundle();
                purchaseTapParams.putString("tap_event", "free_trail");
                AppUtils.logFacebookEvent(this, "android_purchase_tap", purchaseTapParams);

                startPurchase();
                break;
            case R.id.new_purchase_cancel:
                // report android_purchase_tap close
                Bundle closeTapParams = new Bundle();
                closeTapParams.putString("tap_event", "close");
                AppUtils.logFacebookEvent(this, "android_purchase_tap", closeTapParams);

                dismissPurchasePopup();
                break;
            case R.id.fb_native_iv:
                // facebook ad
                if (NativeAdManager.getInstance().getNativeAd() != null) {
                    NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    RelativeLayout popupView = (RelativeLayout) inflater.inflate(R.layout.popupwindow_exit_ad, null);
                    showFacebookExitAd(drawerLayout, nativeAd, popupView);
                    fbNativeIv.setImageResource(R.drawable.img_180504_002);
                    iconAnimationStopped = true;
                    fbNativeIv.clearAnimation();
                }
                // Admob content ad
                else if (NativeAdManager.getInstance().getContentAd() != null) {
                    showContentExitAd(drawerLayout, NativeAdManager.getInstance().getContentAd());
                    GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
                    fbNativeIv.setImageResource(R.drawable.img_180504_002);
                    iconAnimationStopped = true;
                    fbNativeIv.clearAnimation();
                }
                // Admob appinstall ad
                else if (NativeAdManager.getInstance().getAppInstallAd() != null) {
                    showAppInstallExitAd(drawerLayout, NativeAdManager.getInstance().getAppInstallAd());
                    GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
                    fbNativeIv.setImageResource(R.drawable.img_180504_002);
                    iconAnimationStopped = true;
                    fbNativeIv.clearAnimation();
                }

                Bundle adIconTapParams = new Bundle();
                adIconTapParams.putString("android_ad_icon_tap", "click");
                AppUtils.logFacebookEvent(this, "Android_ad_icon_tap", adIconTapParams);
                break;
            default:
                break;
        }
    }

    /**
     * Tears down in order: the ad listener, the popups and dialog, pending handler messages,
     * billing, and the receiver, before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        // Clearing the listener stops NativeAdManager from calling onFinish on this destroyed
        // activity.
        NativeAdManager.getInstance().setListener(null);
        // Each dismiss helper checks for null and isShowing, so popups that were never built or
        // are closed are skipped.
        dismissExitAd();
        dismissNewRewardPopup();
        dismissIapPopup();
        dismissOldUserHintPopup();
        dismissVoxelPopup();
        dismissTodayFreeArtsPopup();
        dismissNoFreeArtsPopup();
        dismissUnlockPixelArtPopup();

        dismissWatchVideoPopup();
        dismissNoVideoPopup();
        dismissPurchasePopup();
        if (shortVideoDialog != null && shortVideoDialog.isShowing()) {
            shortVideoDialog.dismiss();
        }

        // Removing all callbacks and messages drops any delayed 101 or 102 posted by the popup
        // dismiss listeners.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (billingHelper != null) {
            billingHelper.onDestroy();
        }

        // Pairs with registerReceiver in initViews.
        if (rewardReceiver != null) {
            unregisterReceiver(rewardReceiver);
        }
        super.onDestroy();
    }

    /**
     * Back is handled in a fixed priority: the short-video dialog, the exit ad, then the popups in
     * the order listed here. The first open one is closed and the handler returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shortVideoDialog != null && shortVideoDialog.isShowing()) {
                shortVideoDialog.dismiss();
                return false;
            } else if (null != exitAdPopup && exitAdPopup.isShowing()) {
                exitAdPopup.dismiss();
                return true;
            }

            if (newRewardPopup != null && newRewardPopup.isShowing()) {
                dismissNewRewardPopup();
                return true;
            } else if (iapPopup != null && iapPopup.isShowing()) {
                dismissIapPopup();
                return true;
            } else if (oldUserHintPopup != null && oldUserHintPopup.isShowing()) {
                dismissOldUserHintPopup();
                return true;
            } else if (voxelPopup != null && voxelPopup.isShowing()) {
                dismissVoxelPopup();
                return true;
            } else if (todayFreeArtsPopup != null && todayFreeArtsPopup.isShowing()) {
                dismissTodayFreeArtsPopup();
                return true;
            } else if (noFreeArtsPopup != null && noFreeArtsPopup.isShowing()) {
                dismissNoFreeArtsPopup();
                return true;
            } else if (unlockPixelArtPopup != null && unlockPixelArtPopup.isShowing()) {
                dismissUnlockPixelArtPopup();
                return true;
            } else if (purchasePopup != null && purchasePopup.isShowing()) {
                dismissPurchasePopup();
                return true;
            } else if (watchVideoPopup != null && watchVideoPopup.isShowing()) {
                dismissWatchVideoPopup();
                return true;
            } else if (noVideoPopup != null && noVideoPopup.isShowing()) {
                dismissNoVideoPopup();
                return true;
            } else if (dialog != null && dialog.isShowing()) {
                return true;
            } else if (null != quitAdPopup && quitAdPopup.isShowing()) {
                quitAdPopup.dismiss();
                return true;
            }
            // With nothing open, showQuitAd either displays a quit ad or finishes the activity.
            showQuitAd();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards each result to billingHelper first and then to the Facebook callback manager,
     * skipping either one if it is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (billingHelper != null) {
            billingHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initWatchVideoPopups() {
        View watchVideoView = LayoutInflater.from(this).inflate(R.layout.popupwindow_watch_video, null);
        watchVideoPopup = new PopupWindow(watchVideoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        watchVideoPopup.setAnimationStyle(R.style.anim_popupWindow);
        watchVideoLl = (LinearLayout) watchVideoView.findViewById(R.id.watch_video_ll);
        videoCancelIv = (ImageView) watchVideoView.findViewById(R.id.video_cancel_iv);
        videoThumbnailIv = (ImageView) watchVideoView.findViewById(R.id.video_thumbnail_iv);
        watchVideoLl.setOnClickListener(this);
        videoCancelIv.setOnClickListener(this);

        View noVideoView = LayoutInflater.from(this).inflate(R.layout.popupwindow_no_video, null);
        // The no-video popup has a fixed 300 by 354 dp size, converted with AppUtils.dpToPx, while
        // the other popups fill the screen.
        noVideoPopup = new PopupWindow(noVideoView, AppUtils.dpToPx(300.0F), AppUtils.dpToPx(354.0F));
        seeYouTomorrowLl = (LinearLayout) noVideoView.findViewById(R.id.see_you_tomorrow_ll);
        seeYouTomorrowLl.setOnClickListener(this);
        noVideoTv = (TextView) noVideoView.findViewById(R.id.no_video_tv);
        noVideoDesTv = (TextView) noVideoView.findViewById(R.id.no_video_des_tv);
    }

    private void dismissWatchVideoPopup() {
        if (watchVideoPopup != null && watchVideoPopup.isShowing()) {
            watchVideoPopup.dismiss();
        }
    }

    private void dismissNoVideoPopup() {
        if (noVideoPopup != null && noVideoPopup.isShowing()) {
            noVideoPopup.dismiss();
        }
    }

    /**
     * Acts only on the first focus change. If the bean asks for the new-reward popup and its
     * first-install flag is already set, the request is cleared and the popup shown. Otherwise
     * only the first-install flag is set, and the popup waits for a later instance that sees both
     * flags on the bean.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!windowFocusHandled) {
            windowFocusHandled = true;
            if (coloringInfo != null && coloringInfo.getIsShouldShowNewRewardPopupWindow()) {
                if (coloringInfo.getIsFirstInstallForRewardPopupWindow()) {
                    coloringInfo.setIsShouldShowNewRewardPopupWindow(false);
                    showNewRewardPopup();
                } else {
                    coloringInfo.setIsFirstInstallForRewardPopupWindow(true);
                }
            }
        }
    }

    /**
     * Chooses once per instance between the today-free-arts and no-free-arts popups. Example: with
     * a locked new template, 2 reward videos counted and a slot of 3, the template becomes the
     * selected item and today's free arts shows. At 3 of 3, or with no template, no-free-arts
     * shows.
     */
    private void checkRewardAd() {
        if (!rewardChecked) {
            rewardChecked = true;
            if (GreenDaoUtils.queryLockNewTemplate() != null &&
                    GreenDaoUtils.queryStarColoringInfoBean().getUserRewardAdCount() < SandBoxDemoApplication.getInstance().getRewardSlot()) {
                SandBoxDemoApplication.getInstance().setSelectedItem(GreenDaoUtils.queryLockNewTemplate());
                showTodayFreeArtsPopup();
            } else {
                showNoFreeArtsPopup();
            }
        }
    }

    /**
     * Logs a category tap; any exception from logging is swallowed, so tab switching goes on.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tap_event", "pic_category");
            AppUtils.logFacebookEvent(this, "android_lib_tap", bundle);
        } catch (Exception e) {

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * When a user drag ends, the banner pager's edge pages wrap. Example: settling on 0 jumps
     * without animation to 3, settling on 4 jumps to 1, and any other page stays. The resulting
     * position is sent as MSG_PAGE_CHANGED to the application's handler; nothing is sent when that
     * handler is null.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isDragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            // IDLE acts only after a DRAGGING state, so settles with no preceding drag send
            // nothing.
            case ViewPager.SCROLL_STATE_IDLE:
                if (isDragging) {
                    isDragging = false;
                    if (SandBoxDemoApplication.getInstance().getHandler() != null) {
                        // wrap the banner pager around its edge pages
                        int currentPosition = bannerPager.getCurrentItem();
                        int targetPosition = currentPosition;
                        Message msg = new Message();
                        msg.what = PagerHandler.MSG_PAGE_CHANGED;
                        if (0 == currentPosition) {
                            targetPosition = 3;
                            bannerPager.setCurrentItem(targetPosition, false);
                        } else if (4 == currentPosition) {
                            targetPosition = 1;
                            bannerPager.setCurrentItem(targetPosition, false);
                        }
                        msg.arg1 = targetPosition;
                        SandBoxDemoApplication.getInstance().getHandler().sendMessage(msg);
                    }
                }
                break;
        }
    }

    /**
     * Confirmations from the RippleView buttons, delivered after the ripple animation.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.today_free_arts_rv:
                // The free-art video is not the bonus reward, so handleRewardResult takes the
                // editor branch.
                rewardPending = false;
                showRewardAd();
                break;
            case R.id.no_free_arts_ok_rv:
                dismissNoFreeArtsPopup();
                // Mode 4 opens the purchase popup without the watch-video option.
                setPurchaseMode(4);
                break;
            case R.id.unlock_pixel_art_ok_rv:
                dismissUnlockPixelArtPopup();
                break;
            default:
                break;
        }
    }

    /**
     * The icon change is posted to the UI thread, so this callback may arrive on any thread. The
     * jump loop restarts only for users who have not clicked the feature icon.
     */
    @Override
    public void onFinish() {
        if (fbNativeIv != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fbNativeIv.setVisibility(View.VISIBLE);
                    if (jumpAnimation != null && !GreenDaoUtils.queryStarColoringInfoBean().getIsHaveClickFeature()) {
                        fbNativeIv.startAnimation(jumpAnimation);
                    }
                }
            });
        }
    }

    /**
     * Prefers the AdMob app-install ad, then the content ad; with neither, the activity finishes
     * at once. The view event is logged only when an ad is shown.
     */
    public void showQuitAd() {
        Bundle bundle = new Bundle();
        bundle.putString("android_ad_quit_view", "show");
        if (NativeAdManager.getInstance().getAppInstallAd() != null) {
            showAppInstallQuitAd(NativeAdManager.getInstance().getAppInstallAd());
            AppUtils.logFacebookEvent(this, "Android_ad_quit_view", bundle);
        } else if (NativeAdManager.getInstance().getContentAd() != null) {
            showContentQuitAd(NativeAdManager.getInstance().getContentAd());
            AppUtils.logFacebookEvent(this, "Android_ad_quit_view", bundle);
        } else {
            finish();
        }
    }

    /**
     * Fills the app-install layout from the ad, registers the body, call-to-action, headline and,
     * if present, icon views with the AdMob view, and then calls setNativeAd.
     */
    private void showAppInstallQuitAd(NativeAppInstallAd appInstallAd) {
        RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_admob_appinstall_exit_ad, null);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) popupView.findViewById(R.id.admob_native_app_install_view);
        adView.setMediaView((MediaView) adView.findViewById(R.id.admob_exit_native_appinstall_media));

        TextView msgTv = (TextView) adView.findViewById(R.id.exit_ad_msg_tv);
        msgTv.setText(appInstallAd.getBody().toString());
        final TextView installTv = (TextView) adView.findViewById(R.id.exit_ad_install_tv);
        installTv.setText(appInstallAd.getCallToAction().toString());

        // Price and rating are shown only when present; a rating of exactly 0.0 counts as absent.
        TextView priceTv = (TextView) adView.findViewById(R.id.appinstall_price_tv);
        if (appInstallAd.getPrice() != null) {
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(appInstallAd.getPrice().toString());
        } else {
            priceTv.setVisibility(View.GONE);
        }

        TextView ratingTv = (TextView) adView.findViewById(R.id.appinstall_rating_tv);
        if (appInstallAd.getStarRating() != null && 0.0 != appInstallAd.getStarRating().doubleValue()) {
            ratingTv.setVisibility(View.VISIBLE);
            ratingTv.setText(appInstallAd.getStarRating().toString() + "\u2605");
        } else {
            ratingTv.setVisibility(View.GONE);
        }

        TextView titleTv = (TextView) adView.findViewById(R.id.exit_ad_title_tv);
        titleTv.setText(appInstallAd.getHeadline());
        ImageView iconIv = (ImageView) adView.findViewById(R.id.exit_ad_icon_iv);
        if (appInstallAd.getIcon() != null && appInstallAd.getIcon().getDrawable() != null) {
            iconIv.setImageDrawable(appInstallAd.getIcon().getDrawable());
            adView.setIconView(iconIv);
        }

        adView.setBodyView(msgTv);
        adView.setCallToActionView(installTv);
        adView.setHeadlineView(titleTv);
        adView.setNativeAd(appInstallAd);
        SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        // When shouldRedirectAdClick allows it, the first tap on the ad area is forwarded to the
        // call-to-action. The next tap resets exitAdClicked and calls closeExitAd, which finishes
        // the activity. When redirection is off, every tap closes.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shouldRedirectAdClick() && !exitAdClicked) {
                    exitAdClicked = true;
                    installTv.performClick();
                } else {
                    exitAdClicked = false;
                    closeExitAd();
                }
            }
        });

        // A new popup replaces quitAdPopup each time; dismissing it asks the manager to refresh
        // app-install ads.
        quitAdPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        quitAdPopup.setAnimationStyle(R.style.anim_popupWindow);
        quitAdPopup.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
        quitAdPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                NativeAdManager.getInstance().refreshAppInstallAds(MainActivity.this);
            }
        });
    }

    /**
     * Same flow as showAppInstallQuitAd for a content ad, which has no price or rating; its
     * dismissal refreshes content ads instead.
     */
    private void showContentQuitAd(NativeContentAd contentAd) {
        RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.admob_exit_app_content_ad, null);
        NativeContentAdView adView = (NativeContentAdView) popupView.findViewById(R.id.admob_native_content_view);
        adView.setMediaView((MediaView) adView.findViewById(R.id.admob_exit_native_content_media));

        TextView msgTv = (TextView) adView.findViewById(R.id.exit_ad_msg_tv);
        msgTv.setText(contentAd.getBody().toString());
        final TextView installTv = (TextView) adView.findViewById(R.id.exit_ad_install_tv);
        installTv.setText(contentAd.getCallToAction().toString());

        // The logo is preferred and registered as the logo view. Failing that, the first image
        // fills the same ImageView but is not registered with the ad view.
        ImageView iconIv = (ImageView) adView.findViewById(R.id.exit_ad_icon_iv);
        if (contentAd.getLogo() != null && contentAd.getLogo().getDrawable() != null) {
            iconIv.setImageDrawable(contentAd.getLogo().getDrawable());
            adView.setLogoView(iconIv);
        } else if (contentAd.getImages() != null && contentAd.getImages().size() > 0) {
            iconIv.setImageDrawable(contentAd.getImages().get(0).getDrawable());
        }

        TextView titleTv = (TextView) adView.findViewById(R.id.exit_ad_title_tv);
        titleTv.setText(contentAd.getHeadline());

        adView.setBodyView(msgTv);
        adView.setCallToActionView(installTv);
        adView.setHeadlineView(titleTv);
        adView.setNativeAd(contentAd);
        SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shouldRedirectAdClick() && !exitAdClicked) {
                    exitAdClicked = true;
                    installTv.performClick();
                } else {
                    exitAdClicked = false;
                    closeExitAd();
                }
            }
        });

        quitAdPopup = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        quitAdPopup.setAnimationStyle(R.style.anim_popupWindow);
        quitAdPopup.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
        quitAdPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                NativeAdManager.getInstance().refreshContentAds(MainActivity.this);
            }
        });
    }

    /**
     * After a successful purchase, both upsell popups close, each non-null library fragment
     * refreshes its adapter, and the banners are rebuilt through setupBanners.
     */
    @Override
    public void onPurchaseSucceeded() {
        dismissPurchasePopup();
        dismissIapPopup();
        if (fragments != null && pagerAdapter != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    ((LibraryFragment) fragments.get(i)).refreshAdapter();
                }
            }
            pagerAdapter.notifyDataSetChanged();
        }
        setupBanners();
    }

    /**
     * The inventory arrives in message.obj. For each non-null product id, the whole inventory is
     * checked: any purchase marks the user as paid; otherwise the bean's subscription flag is
     * cleared. Fragments refresh only when isFreeUser was already false. Example: with two ids and
     * one purchase, the first pass only clears isFreeUser and the second refreshes every fragment.
     */
    @Override
    public void handleBillingMessage(Message message) {
        inventory = (Inventory) message.obj;
        for (String id : SubscriptionProducts.getProductIds()) {
            if (id == null) continue;
            if (inventory.getAllPurchases() != null && inventory.getAllPurchases().size() > 0) {
                if (!isFreeUser) {
                    if (fragments != null && pagerAdapter != null) {
                        for (int j = 0; j < fragments.size(); j++) {
                            if (fragments.get(j) != null) {
                                ((LibraryFragment) fragments.get(j)).refreshAdapter();
                            }
                        }
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                if (!hasPurchased) {
                    hasPurchased = true;
                }
                isFreeUser = false;
                continue;
            } else {
                GreenDaoUtils.queryStarColoringInfoBean().setIsUserSubscription(false);
            }
        }
    }

    /**
     * For non-subscribers, a banner load triggers the free-art check, which checkRewardAd limits
     * to once per instance.
     */
    @Override
    public void onBannerLoad() {
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription() == false) {
            checkRewardAd();
        }
    }

    /**
     * For non-subscribers, a banner refresh opens the purchase popup in mode 4.
     */
    @Override
    public void onBannerRefresh() {
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription() == false) {
            setPurchaseMode(4);
        }
    }

    @Override
    public void showFallbackAd() {
        showNoFreeArtsPopup();
    }

    @Override
    public void onBannersReady() {
        loadRewardPreview();
    }

    /**
     * If the bean says the bonus video has already been watched, a toast replaces the new-reward
     * popup.
     */
    @Override
    public void openBonusPage() {
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsHaveWatchNewRewardVideo()) {
            Toast.makeText(this, "You have got the bonus pics today, come back tomorrow.", Toast.LENGTH_SHORT).show();
        } else {
            showNewRewardPopup();
        }
    }

    /**
     * Uses the same ad priority as the feature icon, and each branch marks the feature as clicked;
     * with no ad, nothing happens.
     */
    @Override
    public void openFeaturedPage() {
        if (NativeAdManager.getInstance().getNativeAd() != null) {
            NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            RelativeLayout popupView = (RelativeLayout) inflater.inflate(R.layout.popupwindow_exit_ad, null);
            showFacebookExitAd(drawerLayout, nativeAd, popupView);
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
        } else if (NativeAdManager.getInstance().getContentAd() != null) {
            showContentExitAd(drawerLayout, NativeAdManager.getInstance().getContentAd());
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
        } else if (NativeAdManager.getInstance().getAppInstallAd() != null) {
            showAppInstallExitAd(drawerLayout, NativeAdManager.getInstance().getAppInstallAd());
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
        }
    }

    /**
     * Pauses the ad manager, dismisses the quit ad and finishes, but only while the quit ad is
     * showing; otherwise it does nothing.
     */
    public void closeExitAd() {
        if (null != quitAdPopup && quitAdPopup.isShowing()) {
            NativeAdManager.getInstance().setPaused(true);
            quitAdPopup.dismiss();
            finish();
        }
    }

    @Override
    public void refreshPageState() {
        handleRewardResult();
    }

    /**
     * Runs after a reward video. It first adds one to today's watch count (example: 2 becomes 3),
     * then either unlocks the bonus works or opens rewardTarget in EditActivity.
     */
    private void handleRewardResult() {
        if (coloringInfo == null) {
            coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
        }
        int count = coloringInfo.getAndroid_user_watch_video_count_today() + 1;
        coloringInfo.setAndroid_user_watch_video_count_today(count);
        if (rewardPending) {
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveWatchNewRewardVideo(true);
            // Each bonus work is marked not for sale and unlocked, then saved through
            // updateOfflineWork.
            if (offlineWorks != null && offlineWorks.size() > 0) {
                for (int i = 0; i < offlineWorks.size(); i++) {
                    UserOfflineWork offlineWork = offlineWorks.get(i);
                    offlineWork.setIsforsale(false);
                    offlineWork.setIsUnLock(true);
                    GreenDaoUtils.updateOfflineWork(offlineWork);
                }
            }
            // Inserts the bonus tab at index 1 of both lists when it is absent, the same position
            // initViewPager uses; if it is already there, nothing is added.
            if (!categoryNames.contains(getString(R.string.bounds))) {
                categoryNames.add(1, getString(R.string.bounds));

                Bundle bundle = new Bundle();
                bundle.putString("fragment_category_name", getString(R.string.bounds));
                categoryFragment = new LibraryFragment();
                categoryFragment.setArguments(bundle);
                fragments.add(1, categoryFragment);
                pagerAdapter.notifyDataSetChanged();
            }

            // Index 1 now holds the bonus tab, which re-applies its category and refreshes before
            // the pager moves to it.
            if (fragments != null && pagerAdapter != null && fragments.size() > 1) {
                ((LibraryFragment) fragments.get(1)).applyCategory();
                ((LibraryFragment) fragments.get(1)).refreshAdapter();
                pagerAdapter.notifyDataSetChanged();
            }

            viewPager.setCurrentItem(1);
            dismissNewRewardPopup();
            rewardPending = false;

            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickBounds(true);

            Bundle bundle = new Bundle();
            bundle.putString("Android_lib_reward_success", "reward_finish");
            AppUtils.logFacebookEvent(this, "Android_lib_reward_success", bundle);
        } else {
            // In the editor branch, the type of rewardTarget decides which fields set the
            // application's debug mode, work id and owner, and how the file name is derived. A
            // target of any other type only dismisses the popups. Each launch passes
            // "start_edit_with_reward" and finishes this activity.
            dismissPurchasePopup();
            dismissTodayFreeArtsPopup();
            if (rewardTarget instanceof PageBean) {
                SandBoxDemoApplication.getInstance().setDebugMode(((PageBean) rewardTarget).getForSale());
                SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(((PageBean) rewardTarget).getName()));
                SandBoxDemoApplication.getInstance().setOwner(((PageBean) rewardTarget).getOwner());
                Intent intent = new Intent(MainActivity.this, EditActivity.class);
                // For a PageBean, the file name is the last path segment of its content URL; for
                // example, a path ending in "pics/a.png" gives "a.png".
                intent.putExtra("file_name", Uri.parse(((PageBean) rewardTarget).getContentUrl()).getLastPathSegment());
                intent.putExtra("start_edit_with_reward", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } else if (rewardTarget instanceof UserOfflineWork) {
                SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(((UserOfflineWork) rewardTarget).getFilename()));
                SandBoxDemoApplication.getInstance().setDebugMode(((UserOfflineWork) rewardTarget).getIsforsale());
                Intent intent = new Intent(MainActivity.this, EditActivity.class);
                intent.putExtra("file_name", ((UserOfflineWork) rewardTarget).getFilename());
                intent.putExtra("start_edit_with_reward", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } else if (rewardTarget instanceof UserColorProperty) {
                SandBoxDemoApplication.getInstance().setDebugMode(((UserColorProperty) rewardTarget).getIsSale());
                SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(((UserColorProperty) rewardTarget).getOriginalFilePath()));
                SandBoxDemoApplication.getInstance().setOwner(((UserColorProperty) rewardTarget).getOwner());
                Intent intent = new Intent(MainActivity.this, EditActivity.class);
                // Every "finish" substring is removed from the stored path; for example,
                // "afinish.png" becomes "a.png".
                intent.putExtra("file_name", ((UserColorProperty) rewardTarget).getOriginalFilePath().replace("finish", ""));
                intent.putExtra("start_edit_with_reward", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }
    }

    @Override
    public void onPurchaseFailed() {
    }

    /**
     * Receives the broadcast registered in initViews and refreshes each non-null library fragment
     * and then the adapter.
     */
    class RewardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragments != null && pagerAdapter != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) != null) {
                        ((LibraryFragment) fragments.get(i)).refreshAdapter();
                    }
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
