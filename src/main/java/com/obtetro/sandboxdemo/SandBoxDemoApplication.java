package com.obtetro.sandboxdemo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the database, makes sure its one StarColoringInfoBean row exists, and holds the app-wide
 * values that screens, adapters and views share.
 */
public class SandBoxDemoApplication extends Application {

    private static SandBoxDemoApplication instance;

    /**
     * The work the editor opens: a theme page (themeWork, themeBean), or a template with its sale
     * flag (debugMode), work id and owner.
     */
    private boolean themeWork;
    private ThemeBean themeBean;
    private boolean debugMode;
    private String workId;
    private String owner;
    /**
     * What a rewarded video unlocks, and the target of the banner's reward button.
     */
    private Object selectedItem;
    private Object bannerRewardItem;
    /**
     * The 3D (voxel) promotion.
     */
    private boolean voxelEnabled;
    private PageBean voxelPage;
    private String voxelUrl;
    /**
     * Template names the server blocks. GreenDaoUtils.queryOfflineWork leaves them out.
     */
    private ArrayList<String> blockedFileNames;
    /**
     * GIF bytes by template name, the GIF mark and the loading animation.
     */
    private HashMap<String, byte[]> gifThumbnailCache = new HashMap<>();
    private byte[] gifMarkBytes;
    private byte[] loadingGif;
    /**
     * The banner's auto-scroll handler.
     */
    private Handler handler;
    private int libraryTab;
    private int selectedPosition;
    private int exitAdShowCount;
    private int visitCount;
    private long adIntervalTime;
    private boolean adForChild;
    private int themeVideoType;
    private boolean alternateFirstRow;
    private String tags;

    public static SandBoxDemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
        GreenDaoUtils.initGreenDao(this);
        // The string getters of StarColoringInfoBean answer "" for null, so the field defaults
        // are enough for the first row.
        if (GreenDaoUtils.isShouldInsertStarColoringInfoBean()) {
            GreenDaoUtils.insertStarColoringInfoBean(new StarColoringInfoBean());
        }
    }

    public FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(this);
    }

    /**
     * Kept in preferences, since LoadResActivity ends its process right after.
     */
    public void recordDexLoad(Context context) {
        context.getSharedPreferences("multidex", Context.MODE_PRIVATE).edit().putBoolean("dex_loaded", true).commit();
    }

    public boolean isPixelArtInstalled() {
        return AppUtils.isPackageInstalled(this, "com.pixelart.colorbynumber");
    }

    public boolean isOldUserHint() {
        return GreenDaoUtils.queryStarColoringInfoBean().getHint_old_user();
    }

    public int getRewardSlot() {
        return GreenDaoUtils.queryStarColoringInfoBean().getAndroid_reward_slot();
    }

    public boolean isThemeWork() {
        return themeWork;
    }

    public void setThemeWork(boolean themeWork) {
        this.themeWork = themeWork;
    }

    public ThemeBean getThemeBean() {
        return themeBean;
    }

    public void setThemeBean(ThemeBean themeBean) {
        this.themeBean = themeBean;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }

    public Object getBannerRewardItem() {
        return bannerRewardItem;
    }

    public void setBannerRewardItem(Object bannerRewardItem) {
        this.bannerRewardItem = bannerRewardItem;
    }

    public boolean isVoxelEnabled() {
        return voxelEnabled;
    }

    public void setVoxelEnabled(boolean voxelEnabled) {
        this.voxelEnabled = voxelEnabled;
    }

    public PageBean getVoxelPage() {
        return voxelPage;
    }

    public void setVoxelPage(PageBean voxelPage) {
        this.voxelPage = voxelPage;
    }

    public void setVoxelUrl(String voxelUrl) {
        this.voxelUrl = voxelUrl;
    }

    public ArrayList<String> getBlockedFileNames() {
        return blockedFileNames;
    }

    public void setBlockedFileNames(ArrayList<String> blockedFileNames) {
        this.blockedFileNames = blockedFileNames;
    }

    public HashMap<String, byte[]> getGifThumbnailCache() {
        return gifThumbnailCache;
    }

    public byte[] getGifMarkBytes() {
        return gifMarkBytes;
    }

    public void setGifMarkBytes(byte[] gifMarkBytes) {
        this.gifMarkBytes = gifMarkBytes;
    }

    public byte[] getLoadingGif() {
        return loadingGif;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The library tab last selected.
     */
    public int getLibraryTab() {
        return libraryTab;
    }

    public void setLibraryTab(int libraryTab) {
        this.libraryTab = libraryTab;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Exit-ad showings, counted to decide which card tap opens the ad.
     */
    public int getExitAdShowCount() {
        return exitAdShowCount;
    }

    public void incrementExitAdShowCount() {
        exitAdShowCount++;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Seconds.
     */
    public long getAdIntervalTime() {
        return adIntervalTime;
    }

    public boolean isAdForChild() {
        return adForChild;
    }

    public int getThemeVideoType() {
        return themeVideoType;
    }

    /**
     * Whether the library's first row is laid out zigzag (ZigzagItemDecoration).
     */
    public boolean isAlternateFirstRow() {
        return alternateFirstRow;
    }

    public String getTags() {
        return tags;
    }
}
