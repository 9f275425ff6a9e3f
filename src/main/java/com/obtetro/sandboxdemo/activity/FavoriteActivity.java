/*
 * Shows the user's saved coloring pages in a two-column grid and handles what the user does with
 * each page: open it in the editor, delete it, reset it, or copy it to external storage and share
 * it. The grid, the delete and reset dialogs, and the save path all work on the same page list and
 * selection. A bonus popup is built only for users whose stored info bean is not flagged as old
 * users. That popup and the inherited bannerClicked flag tie the reward ad flow back into this
 * screen: a click sets the flag, and refreshPageState later unlocks the bonus templates. Back,
 * drawer and menu clicks leave for the main or theme screens, and each of those exits calls
 * finish.
 */
package com.obtetro.sandboxdemo.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.adapter.UserLibraryAdapter;
import com.obtetro.sandboxdemo.ads.NativeAdManager;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.bitmap.PixelBitmapTransformation;
import com.obtetro.sandboxdemo.component.ShareTarget;
import com.obtetro.sandboxdemo.config.StoragePaths;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.decoration.TwoColumnItemDecoration;
import com.obtetro.sandboxdemo.listener.ColorChangeListener;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.DateUtils;
import com.obtetro.sandboxdemo.util.ExternalDirectories;
import com.obtetro.sandboxdemo.util.FileUtils;
import com.obtetro.sandboxdemo.util.ShareHelper;
import com.obtetro.starcoloring.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener {
    private UserLibraryAdapter libraryAdapter;
    /**
     * The page picked for delete or reset, looked up by file path when the dialog is opened; the
     * dialog's yes handler does nothing if the lookup returned null.
     */
    private UserColorProperty selectedPage;
    private ArrayList<UserColorProperty> userPages;
    private PopupWindow rewardPopup;
    private RecyclerView libraryListView;
    private TwoColumnItemDecoration spacingDecoration;
    private RxPermissions rxPermissions;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ShareHelper shareHelper;
    private StarColoringInfoBean coloringInfo;
    private String selectedFileName;
    /**
     * Bonus templates shown in the reward popup; stays null when the popup is never built, which
     * is why refreshPageState checks it before unlocking.
     */
    private List<UserOfflineWork> offlineWorks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the library grid and toolbar are set up before initDrawer, so the
        // toolbar's navigation click can run before the drawer field exists; that click handler
        // swallows any exception for this reason.
        hideSystemUi();
        setContentView(R.layout.activity_favorite);
        coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
        initBilling();
        findViewById(R.id.favorite_background_rl).setOnClickListener(this);
        shareHelper = new ShareHelper();
        rxPermissions = new RxPermissions(this);
        enableFullscreen();
        setupLibrary();
        setupToolbar();
        initDrawer();
        // These two intent flags let the caller ask for an ad on arrival; both may be set, and
        // both ads are then requested.
        if (getIntent() != null && getIntent().getBooleanExtra("show_interstitial_ad", false)) {
            AppUtils.showAdAfterTimeout(this);
        }
        if (getIntent() != null && getIntent().getBooleanExtra("show_admob_ad", false)) {
            AppUtils.showIntervalAd(this);
        }
        if (!GreenDaoUtils.queryStarColoringInfoBean().getIsOldUser()) {
            setupRewardPopup();
        }
        hideThemeButton();
    }

    private void hideThemeButton() {
        // The info bean is queried again here rather than read from coloringInfo, so this reflects
        // the stored value at call time.
        if (!GreenDaoUtils.queryStarColoringInfoBean().getIsOldUser()) {
            findViewById(R.id.theme_ll).setVisibility(View.GONE);
        }
    }

    public void setupRewardPopup() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.popupwindow_new_reward, null);
        rewardPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rewardPopup.setAnimationStyle(R.style.anim_popupWindow);
        ImageView imgTemplate1 = rootView.findViewById(R.id.reward_template_1);
        ImageView imgTemplate2 = rootView.findViewById(R.id.reward_template_2);
        ImageView imgTemplate3 = rootView.findViewById(R.id.reward_template_3);
        rootView.findViewById(R.id.new_reward_cancel_tv).setOnClickListener(this);
        rootView.findViewById(R.id.new_reward_click_tv).setOnClickListener(this);
        offlineWorks = GreenDaoUtils.queryHideAndRewardTemplate();
        List<ImageView> images = new ArrayList<>();
        images.add(imgTemplate1);
        images.add(imgTemplate2);
        images.add(imgTemplate3);
        // Each offline work is paired by index with one of the three template image views. Caching
        // is turned off so the pixel transformation is applied fresh on every load.
        for (int i = 0; i < offlineWorks.size(); i++) {
            Glide.with(this).load("file:///android_asset/offlinework/" + offlineWorks.get(i).getFilename()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new PixelBitmapTransformation(this, "")).into(images.get(i));
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.favorite_tool_bar);
        toolbar.setNavigationIcon(R.drawable.new_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    drawerLayout.openDrawer(Gravity.LEFT);
                } catch (Exception e) {
                }
            }
        });
    }

    private void setupLibrary() {
        spacingDecoration = new TwoColumnItemDecoration();
        userPages = GreenDaoUtils.queryUserPage();
        // Buckets the page count into a user property: more than 100 is massive, 22 to 100 is
        // many, 6 to 21 is some, 2 to 5 is few, and 0 or 1 is never. For example, 21 pages gives
        // "some".
        int size = userPages.size();
        if (size > 100) {
            AppUtils.setAllUserProperties("user_play", "massive");
        } else if (size > 21) {
            AppUtils.setAllUserProperties("user_play", "many");
        } else if (size > 5) {
            AppUtils.setAllUserProperties("user_play", "some");
        } else if (size > 1) {
            AppUtils.setAllUserProperties("user_play", "few");
        } else {
            AppUtils.setAllUserProperties("user_play", "never");
        }
        libraryListView = (RecyclerView) findViewById(R.id.user_library_list_view);
        libraryListView.addItemDecoration(spacingDecoration);
        // Each cell width is half of the screen width less 30dp of spacing. For example, with a
        // 1080px screen and 30dp equal to 90px, each cell is (1080 - 90) / 2 = 495px.
        libraryAdapter = new UserLibraryAdapter(this, userPages, (AppUtils.getScreenWidth() - AppUtils.dpToPx(30)) / 2);
        libraryListView.setAdapter(libraryAdapter);
        libraryListView.setLayoutManager(new GridLayoutManager(null, 2));
        libraryAdapter.setClickListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int colorCategoriesId, int colorId, UserColorProperty lock) {
                // The selection is stored on the application before the action switch.
                // saveToStorage and shareToInstagram read it back from there, so the save action
                // depends on this step running first.
                SandBoxDemoApplication.getInstance().setSelectedItem(lock);
                // Strips "finish" and ".png" from the path, so "abcfinish.png" becomes "abc".
                selectedFileName = lock.getOriginalFilePath().replace("finish", "").replace(".png", "");
                // colorId picks the action: 0 opens the page, 1 deletes it, 2 resets it and 4
                // saves and shares it. Any other value does nothing.
                switch (colorId) {
                    case 0:
                        // A page marked for sale is not opened for non-subscribers, and this
                        // return comes before any state or analytics change.
                        if (!coloringInfo.getIsUserSubscription() && lock.getIsSale()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("name", lock.getOriginalFilePath());
                        bundle.putString("tags", SandBoxDemoApplication.getInstance().getTags());
                        if (lock.getIsSale()) {
                            bundle.putString("type", "paid");
                        } else {
                            bundle.putString("type", "free");
                        }
                        AppUtils.logEvent("home_myart_selected", bundle);
                        SandBoxDemoApplication.getInstance().setDebugMode(lock.getIsSale());
                        String filePath = lock.getOriginalFilePath();
                        SandBoxDemoApplication.getInstance().setWorkId(DateUtils.getWorkId(filePath));
                        SandBoxDemoApplication.getInstance().setOwner(lock.getOwner());
                        // openEditor calls finish, but the rest of this callback still runs, so
                        // the usage counting below happens after the editor has been started.
                        openEditor(lock.getOriginalFilePath());
                        // After the increment, the count picks one of three event tokens: up to
                        // 10, 11 to 50, and above 50.
                        coloringInfo.setUserUsage(coloringInfo.getUserUsage() + 1);
                        if (coloringInfo.getUserUsage() <= 10) {
                            AppUtils.trackAdjustEvent("qt6nw2");
                        } else if (coloringInfo.getUserUsage() <= 50) {
                            AppUtils.trackAdjustEvent("pjtfc7");
                        } else {
                            AppUtils.trackAdjustEvent("awgtyt");
                        }

                        // usage metrics
                        if (coloringInfo.getUserUsage() == 0) {
                            if (!coloringInfo.getUser_artwork_status().equalsIgnoreCase("zero")) {
                                AppUtils.setUserProperty2("User_usage", "zero");
                                coloringInfo.setUser_artwork_status("zero");
                                AppUtils.setFacebookUserProperty("user_artwork", "zero");
                            }
                        } else if (coloringInfo.getUserUsage() <= 4) {
                            if (!coloringInfo.getUser_artwork_status().equalsIgnoreCase("few")) {
                                AppUtils.setUserProperty2("User_usage", "few");
                                coloringInfo.setUser_artwork_status("few");
                                AppUtils.setFacebookUserProperty("user_artwork", "few");
                            }
                        } else if (coloringInfo.getUserUsage() <= 20) {
                            if (!coloringInfo.getUser_artwork_status().equalsIgnoreCase("some")) {
                                AppUtils.setUserProperty2("User_usage", "some");
                                coloringInfo.setUser_artwork_status("some");
                                AppUtils.setFacebookUserProperty("user_artwork", "some");
                            }
                        } else if (coloringInfo.getUserUsage() <= 100) {
                            if (!coloringInfo.getUser_artwork_status().equalsIgnoreCase("many")) {
                                AppUtils.setUserProperty2("User_usage", "many");
                                coloringInfo.setUser_artwork_status("many");
                                AppUtils.setFacebookUserProperty("user_artwork", "many");
                            }
                        } else {
                            if (!coloringInfo.getUser_artwork_status().equalsIgnoreCase("massive")) {
                                AppUtils.setUserProperty2("User_usage", "massive");
                                coloringInfo.setUser_artwork_status("massive");
                                AppUtils.setFacebookUserProperty("user_artwork", "massive");
                            }
                        }
                        break;
                    case 1:
                        selectedPage = GreenDaoUtils.findUserWork(lock.getOriginalFilePath());
                        showDeleteDialog();
                        break;
                    case 2:
                        selectedPage = GreenDaoUtils.findUserWork(lock.getOriginalFilePath());
                        showResetDialog();
                        break;
                    case 4:
                        saveToStorage();
                        break;
                }
            }
        });
    }

    private void saveToStorage() {
        // If the user denies the permission, nothing happens. If granted, the app and cache
        // directories are created before the copy so that the target folder exists.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean granted) {
                if (granted) {
                    ExternalDirectories.createAppDir();
                    ExternalDirectories.createCacheDirs();
                    // The source is the selected page under the internal files directory. The
                    // target keeps the same relative name under the external storage root plus
                    // StoragePaths.rootPath.
                    copyFile(getFilesDir().getAbsolutePath() + "/"
                            + ((UserColorProperty) SandBoxDemoApplication.getInstance().getSelectedItem()).getOriginalFilePath(), Environment.getExternalStorageDirectory().getAbsolutePath() + StoragePaths.rootPath + "/" + ((UserColorProperty) SandBoxDemoApplication.getInstance().getSelectedItem()).getOriginalFilePath());
                }
            }
        });
    }

    /**
     * Sharing only runs after a full copy. A missing source ends quietly with nothing shared; a
     * failed copy says so in a toast. Both streams are closed either way.
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            File from = new File(oldPath);
            if (from.exists()) {
                try (InputStream inputStream = new FileInputStream(oldPath);
                     FileOutputStream outputStream = new FileOutputStream(newPath)) {
                    // Copies in 1024-byte chunks until read returns -1, writing only the count
                    // actually read so the last partial chunk is not padded.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                        outputStream.flush();
                    }
                }
                shareToInstagram();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Saving the picture failed, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToInstagram() {
        ShareTarget target = shareHelper.findShareTarget(getApplicationContext(), "instagram.android", "image/*");
        if (target == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.pt_share_noapp_installed), Toast.LENGTH_SHORT).show();
        } else {

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StoragePaths.rootPath + "/"
                    + ((UserColorProperty) SandBoxDemoApplication.getInstance().getSelectedItem()).getOriginalFilePath());
            // The second argument false makes the executable bit apply to all users, not only the
            // owner.
            file.setExecutable(true, false);

            // Shares only if the external copy is present, since it is rebuilt from the current
            // selection rather than passed in from copyFile.
            if (file.exists()) {
                shareHelper.shareFile(getApplicationContext(), target, file.getAbsolutePath(), "image");
            }
        }
    }

    private void openEditor(String fileName) {
        // The theme-work flag is cleared before the editor starts. The editor receives the name with
        // "finish" removed.
        SandBoxDemoApplication.getInstance().setThemeWork(false);
        Intent intent = new Intent(this, EditActivity.class);
        fileName = fileName.replace("finish", "");
        intent.putExtra("file_name", fileName);
        intent.putExtra("start_user", true);
        // The list screen closes after the editor starts, and the zero-argument transition turns
        // off the switch animation.
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FavoriteActivity.this);
        alertDialog.setMessage(getString(R.string.delete_warning)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The steps run in this order: mark the gif unfinished, delete the finished file,
                // remove the database row, then reload. The list is refilled in place because it
                // is the same instance that was handed to the adapter.
                if (selectedPage != null) {
                    GreenDaoUtils.updateGifFinish(false, selectedPage.getOriginalFilePath());
                    deleteFile(selectedPage.getOriginalFilePath());
                    GreenDaoUtils.deleteUserPage(selectedPage);
                    userPages.clear();
                    userPages.addAll(GreenDaoUtils.queryUserPage());
                    libraryAdapter.notifyDataSetChanged();
                }
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showResetDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FavoriteActivity.this);
        alertDialog.setMessage(getString(R.string.reset_warning)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedPage != null) {
                    // Resetting removes the finished image and stores a fresh entry whose path has
                    // "finish" removed. That entry keeps the online flag, sale flag, owner and
                    // bitmap id, and uses empty strings for the other two fields.
                    deleteFile(selectedPage.getOriginalFilePath());
                    GreenDaoUtils.updateGifFinish(false, selectedPage.getOriginalFilePath());
                    GreenDaoUtils.insertUserPage(new UserColorProperty(selectedPage.getIsOnLine(), selectedPage.getOriginalFilePath().replace("finish", ""), "", selectedPage.getIsSale(), selectedPage.getOwner(), selectedPage.getBitmapId(), ""));
                    userPages.clear();
                    userPages.addAll(GreenDaoUtils.queryUserPage());
                    libraryAdapter.notifyDataSetChanged();
                }
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public boolean deleteFile(String name) {
        if (FileUtils.fileExists(this, name) && name.contains("finish")) {
            new File(getFilesDir().getAbsolutePath() + "/" + name).delete();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost thing in order: first the reward popup, then the inherited exit
        // ad popup, and otherwise it returns to the main screen. The key is always consumed and
        // never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rewardPopup != null && rewardPopup.isShowing()) {
                dismissRewardPopup();
                return true;
            }
            if (exitAdPopup != null && exitAdPopup.isShowing()) {
                exitAdPopup.dismiss();
                return true;
            }
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void initDrawer() {
        navigationView = (NavigationView) findViewById(R.id.favorite_menu_nav);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_favorite_drawer);
        findViewById(R.id.theme_ll).setOnClickListener(this);
        findViewById(R.id.content_ll).setOnClickListener(this);
        findViewById(R.id.artwork_ll).setOnClickListener(this);

        setupNavigation(drawerLayout, navigationView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_ll:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.theme_ll:
                startActivity(new Intent(this, ThemeActivity.class));
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.new_reward_cancel_tv:
                dismissRewardPopup();
                break;
            case R.id.new_reward_click_tv:
                // Sets the inherited flag before requesting the reward ad; refreshPageState reads
                // it later to decide whether to grant the bonus.
                bannerClicked = true;
                showRewardAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseSucceeded() {
        // After a purchase succeeds, the banners are rebuilt.
        setupBanners();
    }

    @Override
    public void onPurchaseFailed() {

    }

    @Override
    public void handleBillingMessage(Message msg) {
        // Only logs the message; no billing state changes here.
        Log.d("dev==purchase", "MainActivity");
    }

    @Override
    public void onBannersReady() {
        loadRewardPreview();
    }

    @Override
    public void openBonusPage() {
        // Once the reward video flag is set, the popup is not shown again; refreshPageState sets
        // that flag.
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsHaveWatchNewRewardVideo()) {
            Toast.makeText(this, "You have got the bonus pics today, come back tomorrow.", Toast.LENGTH_SHORT).show();
        } else {
            // Does nothing for old users, because their popup was never built.
            showRewardPopup();
        }
    }

    @Override
    public void openFeaturedPage() {
        // Tries the three cached ad kinds in order (native, content, app install) and shows only
        // the first one that exists. The shown ad marks the feature as clicked and increments the
        // exit ad count. If none exists, nothing happens.
        if (NativeAdManager.getInstance().getNativeAd() != null) {
            NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
            RelativeLayout adView = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_exit_ad, null);
            showFacebookExitAd(findViewById(R.id.favorite_total_rl), nativeAd, adView);
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
            SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        } else if (NativeAdManager.getInstance().getContentAd() != null) {
            showContentExitAd(findViewById(R.id.favorite_total_rl), NativeAdManager.getInstance().getContentAd());
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
            SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        } else if (NativeAdManager.getInstance().getAppInstallAd() != null) {
            showAppInstallExitAd(findViewById(R.id.favorite_total_rl), NativeAdManager.getInstance().getAppInstallAd());
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickFeature(true);
            SandBoxDemoApplication.getInstance().incrementExitAdShowCount();
        }
    }

    @Override
    public void onBannerLoad() {
    }

    @Override
    public void onBannerRefresh() {
    }

    @Override
    public void showFallbackAd() {
    }

    public void showRewardPopup() {
        if (rewardPopup != null) {
            rewardPopup.showAtLocation((View) findViewById(R.id.favorite_total_rl), Gravity.CENTER, 0, 0);
        }
    }

    public void dismissRewardPopup() {
        if (rewardPopup != null && rewardPopup.isShowing()) {
            rewardPopup.dismiss();
        }
    }

    @Override
    public void refreshPageState() {
        // The flag is cleared first so a later refresh without a new click just reloads the
        // preview. When set, every bonus template is marked unlocked and not for sale, and both
        // reward flags are stored on a freshly queried info bean.
        if (bannerClicked) {
            bannerClicked = false;
            dismissRewardPopup();
            if (offlineWorks != null && offlineWorks.size() > 0) {
                for (int i = 0; i < offlineWorks.size(); i++) {
                    UserOfflineWork userOfflineWork = offlineWorks.get(i);
                    userOfflineWork.setIsforsale(false);
                    userOfflineWork.setIsUnLock(true);
                    GreenDaoUtils.updateOfflineWork(userOfflineWork);
                }
            }
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveClickBounds(true);
            GreenDaoUtils.queryStarColoringInfoBean().setIsHaveWatchNewRewardVideo(true);
        } else {
            loadRewardPreview();
        }
    }

    @Override
    protected void onDestroy() {
        // Both windows are dismissed so that a showing popup does not stay attached to the
        // destroyed activity's window.
        super.onDestroy();
        dismissExitAd();
        dismissRewardPopup();
    }
}
