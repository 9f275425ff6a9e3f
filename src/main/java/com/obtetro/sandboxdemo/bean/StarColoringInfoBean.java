package com.obtetro.sandboxdemo.bean;

import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class StarColoringInfoBean {
    @Id
    private Long id;
    private boolean isUserSubscription;
    private boolean isUserHaveRateUs;
    private int UserUsage;
    private boolean isUserHaveSubscription;
    private int notificationStringIndex;
    private String curDay;
    private int userRewardAdCount;
    private String christmasFileName;
    private long first_install_time;
    private boolean isOpenVibration;
    private boolean isOpenNotification;
    private int location_tip_count;
    private String start_time;
    private String end_time;
    private boolean isDrawBackground;
    private long downLoadFileTime;
    private String update_start_time;
    private String update_end_time;
    private long show_ad_time;
    private String user_artwork_status;
    private String user_payment_status;
    private String user_reward_ad_status;
    private String user_share_status;
    private int user_watch_reward_ad_count;
    private int user_share_count;
    private long user_first_install_app_time;
    private int user_rate_us_count;
    private int user_feedback_count;
    private int user_interstitialAd_count;
    private int user_tap_voxel;
    private boolean isOldUser;
    private boolean isCheckOldUserOnce;
    private boolean isShouldShowNewRewardPopupWindow;
    private boolean isHaveWatchNewRewardVideo;
    private boolean isHaveClickBounds;
    private boolean isHaveClickFeature;

    private int android_ad_banner_style;
    private boolean isUpdateOfflineOnce;
    private boolean isUpdateOnlineOnce;
    private boolean isFirstInstallForRewardPopupWindow;
    private int android_user_watch_video_count_today;

    private long tokenRequestTime = -1;
    private boolean hint_old_user = true;
    private boolean update_online_arts_once = true;
    private boolean bepixel_update_artwork_once = true;
    private int android_ad_banner_switch = 40;
    private int android_ad_card_tap = 1000;
    private int android_tool_help = 8;
    private int android_ad_banner = 1000;
    private int android_ad_rest = 100;
    private int android_doubletap = -1;
    private int android_play_video_interval_count = 3;
    private int android_purchase_template_config = 0;
    private int android_show_ad_interval_count = 3;
    private int android_reward_slot = 5;


    @Generated(hash = 304966153)
    public StarColoringInfoBean(Long id, boolean isUserSubscription, boolean isUserHaveRateUs,
            int UserUsage, boolean isUserHaveSubscription, int notificationStringIndex, String curDay,
            int userRewardAdCount, String christmasFileName, long first_install_time,
            boolean isOpenVibration, boolean isOpenNotification, int location_tip_count,
            String start_time, String end_time, boolean isDrawBackground,
            long downLoadFileTime, String update_start_time, String update_end_time, long show_ad_time,
            boolean update_online_arts_once, String user_artwork_status, String user_payment_status,
            String user_reward_ad_status, String user_share_status, int user_watch_reward_ad_count,
            int user_share_count, long user_first_install_app_time, int user_rate_us_count,
            int user_feedback_count, int user_interstitialAd_count,
            boolean bepixel_update_artwork_once, int user_tap_voxel, boolean hint_old_user,
            long tokenRequestTime, boolean isOldUser, boolean isCheckOldUserOnce,
            boolean isShouldShowNewRewardPopupWindow, boolean isHaveWatchNewRewardVideo,
            boolean isHaveClickBounds, boolean isHaveClickFeature, int android_ad_banner_switch,
            int android_ad_card_tap, int android_tool_help, int android_ad_banner, int android_ad_rest,
            int android_ad_banner_style, int android_doubletap, boolean isUpdateOfflineOnce,
            boolean isUpdateOnlineOnce, int android_play_video_interval_count,
            int android_purchase_template_config, int android_show_ad_interval_count,
            boolean isFirstInstallForRewardPopupWindow, int android_reward_slot,
            int android_user_watch_video_count_today) {
        this.id = id;
        this.isUserSubscription = isUserSubscription;
        this.isUserHaveRateUs = isUserHaveRateUs;
        this.UserUsage = UserUsage;
        this.isUserHaveSubscription = isUserHaveSubscription;
        this.notificationStringIndex = notificationStringIndex;
        this.curDay = curDay;
        this.userRewardAdCount = userRewardAdCount;
        this.christmasFileName = christmasFileName;
        this.first_install_time = first_install_time;
        this.isOpenVibration = isOpenVibration;
        this.isOpenNotification = isOpenNotification;
        this.location_tip_count = location_tip_count;
        this.start_time = start_time;
        this.end_time = end_time;
        this.isDrawBackground = isDrawBackground;
        this.downLoadFileTime = downLoadFileTime;
        this.update_start_time = update_start_time;
        this.update_end_time = update_end_time;
        this.show_ad_time = show_ad_time;
        this.update_online_arts_once = update_online_arts_once;
        this.user_artwork_status = user_artwork_status;
        this.user_payment_status = user_payment_status;
        this.user_reward_ad_status = user_reward_ad_status;
        this.user_share_status = user_share_status;
        this.user_watch_reward_ad_count = user_watch_reward_ad_count;
        this.user_share_count = user_share_count;
        this.user_first_install_app_time = user_first_install_app_time;
        this.user_rate_us_count = user_rate_us_count;
        this.user_feedback_count = user_feedback_count;
        this.user_interstitialAd_count = user_interstitialAd_count;
        this.bepixel_update_artwork_once = bepixel_update_artwork_once;
        this.user_tap_voxel = user_tap_voxel;
        this.hint_old_user = hint_old_user;
        this.tokenRequestTime = tokenRequestTime;
        this.isOldUser = isOldUser;
        this.isCheckOldUserOnce = isCheckOldUserOnce;
        this.isShouldShowNewRewardPopupWindow = isShouldShowNewRewardPopupWindow;
        this.isHaveWatchNewRewardVideo = isHaveWatchNewRewardVideo;
        this.isHaveClickBounds = isHaveClickBounds;
        this.isHaveClickFeature = isHaveClickFeature;
        this.android_ad_banner_switch = android_ad_banner_switch;
        this.android_ad_card_tap = android_ad_card_tap;
        this.android_tool_help = android_tool_help;
        this.android_ad_banner = android_ad_banner;
        this.android_ad_rest = android_ad_rest;
        this.android_ad_banner_style = android_ad_banner_style;
        this.android_doubletap = android_doubletap;
        this.isUpdateOfflineOnce = isUpdateOfflineOnce;
        this.isUpdateOnlineOnce = isUpdateOnlineOnce;
        this.android_play_video_interval_count = android_play_video_interval_count;
        this.android_purchase_template_config = android_purchase_template_config;
        this.android_show_ad_interval_count = android_show_ad_interval_count;
        this.isFirstInstallForRewardPopupWindow = isFirstInstallForRewardPopupWindow;
        this.android_reward_slot = android_reward_slot;
        this.android_user_watch_video_count_today = android_user_watch_video_count_today;
    }

    @Generated(hash = 1962471382)
    public StarColoringInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsUserSubscription() {
        return this.isUserSubscription;
    }

    public void setIsUserSubscription(boolean isUserSubscription) {
        this.isUserSubscription = isUserSubscription;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsUserHaveRateUs() {
        return this.isUserHaveRateUs;
    }

    public void setIsUserHaveRateUs(boolean isUserHaveRateUs) {
        this.isUserHaveRateUs = isUserHaveRateUs;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUserUsage() {
        return this.UserUsage;
    }

    public void setUserUsage(int UserUsage) {
        this.UserUsage = UserUsage;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsUserHaveSubscription() {
        return this.isUserHaveSubscription;
    }

    public void setIsUserHaveSubscription(boolean isUserHaveSubscription) {
        this.isUserHaveSubscription = isUserHaveSubscription;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getNotificationStringIndex() {
        return this.notificationStringIndex;
    }

    public void setNotificationStringIndex(int notificationStringIndex) {
        this.notificationStringIndex = notificationStringIndex;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getCurDay() {
        return this.curDay == null ? "" : this.curDay;
    }

    public void setCurDay(String curDay) {
        this.curDay = curDay;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUserRewardAdCount() {
        return this.userRewardAdCount;
    }

    public void setUserRewardAdCount(int userRewardAdCount) {
        this.userRewardAdCount = userRewardAdCount;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getChristmasFileName() {
        return this.christmasFileName == null ? "" : this.christmasFileName;
    }

    public void setChristmasFileName(String christmasFileName) {
        this.christmasFileName = christmasFileName;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public long getFirst_install_time() {
        return this.first_install_time;
    }

    public void setFirst_install_time(long first_install_time) {
        this.first_install_time = first_install_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsOpenVibration() {
        return this.isOpenVibration;
    }

    public void setIsOpenVibration(boolean isOpenVibration) {
        this.isOpenVibration = isOpenVibration;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsOpenNotification() {
        return this.isOpenNotification;
    }

    public void setIsOpenNotification(boolean isOpenNotification) {
        this.isOpenNotification = isOpenNotification;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getLocation_tip_count() {
        return this.location_tip_count;
    }

    public void setLocation_tip_count(int location_tip_count) {
        this.location_tip_count = location_tip_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getEnd_time() {
        return this.end_time == null ? "" : this.end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsDrawBackground() {
        return this.isDrawBackground;
    }

    public void setIsDrawBackground(boolean isDrawBackground) {
        this.isDrawBackground = isDrawBackground;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public long getDownLoadFileTime() {
        return this.downLoadFileTime;
    }

    public void setDownLoadFileTime(long downLoadFileTime) {
        this.downLoadFileTime = downLoadFileTime;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getUpdate_start_time() {
        return this.update_start_time == null ? "" : this.update_start_time;
    }

    public void setUpdate_start_time(String update_start_time) {
        this.update_start_time = update_start_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getUpdate_end_time() {
        return this.update_end_time == null ? "" : this.update_end_time;
    }

    public void setUpdate_end_time(String update_end_time) {
        this.update_end_time = update_end_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public long getShow_ad_time() {
        return this.show_ad_time;
    }

    public void setShow_ad_time(long show_ad_time) {
        this.show_ad_time = show_ad_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getUpdate_online_arts_once() {
        return this.update_online_arts_once;
    }

    public void setUpdate_online_arts_once(boolean update_online_arts_once) {
        this.update_online_arts_once = update_online_arts_once;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getUser_artwork_status() {
        return this.user_artwork_status == null ? "" : this.user_artwork_status;
    }

    public void setUser_artwork_status(String user_artwork_status) {
        this.user_artwork_status = user_artwork_status;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getUser_payment_status() {
        return this.user_payment_status == null ? "" : this.user_payment_status;
    }

    public void setUser_payment_status(String user_payment_status) {
        this.user_payment_status = user_payment_status;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getUser_reward_ad_status() {
        return this.user_reward_ad_status == null ? "" : this.user_reward_ad_status;
    }

    public void setUser_reward_ad_status(String user_reward_ad_status) {
        this.user_reward_ad_status = user_reward_ad_status;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public String getUser_share_status() {
        return this.user_share_status == null ? "" : this.user_share_status;
    }

    public void setUser_share_status(String user_share_status) {
        this.user_share_status = user_share_status;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUser_watch_reward_ad_count() {
        return this.user_watch_reward_ad_count;
    }

    public void setUser_watch_reward_ad_count(int user_watch_reward_ad_count) {
        this.user_watch_reward_ad_count = user_watch_reward_ad_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUser_share_count() {
        return this.user_share_count;
    }

    public void setUser_share_count(int user_share_count) {
        this.user_share_count = user_share_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public long getUser_first_install_app_time() {
        return this.user_first_install_app_time;
    }

    public void setUser_first_install_app_time(long user_first_install_app_time) {
        this.user_first_install_app_time = user_first_install_app_time;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUser_rate_us_count() {
        return this.user_rate_us_count;
    }

    public void setUser_rate_us_count(int user_rate_us_count) {
        this.user_rate_us_count = user_rate_us_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUser_feedback_count() {
        return this.user_feedback_count;
    }

    public void setUser_feedback_count(int user_feedback_count) {
        this.user_feedback_count = user_feedback_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUser_interstitialAd_count() {
        return this.user_interstitialAd_count;
    }

    public void setUser_interstitialAd_count(int user_interstitialAd_count) {
        this.user_interstitialAd_count = user_interstitialAd_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getBepixel_update_artwork_once() {
        return this.bepixel_update_artwork_once;
    }

    public void setBepixel_update_artwork_once(boolean bepixel_update_artwork_once) {
        this.bepixel_update_artwork_once = bepixel_update_artwork_once;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getUser_tap_voxel() {
        return this.user_tap_voxel;
    }

    public void setUser_tap_voxel(int user_tap_voxel) {
        this.user_tap_voxel = user_tap_voxel;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getHint_old_user() {
        return this.hint_old_user;
    }

    public void setHint_old_user(boolean hint_old_user) {
        this.hint_old_user = hint_old_user;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public long getTokenRequestTime() {
        return this.tokenRequestTime;
    }

    public void setTokenRequestTime(long tokenRequestTime) {
        this.tokenRequestTime = tokenRequestTime;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsOldUser() {
        return this.isOldUser;
    }

    public void setIsOldUser(boolean isOldUser) {
        this.isOldUser = isOldUser;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsCheckOldUserOnce() {
        return this.isCheckOldUserOnce;
    }

    public void setIsCheckOldUserOnce(boolean isCheckOldUserOnce) {
        this.isCheckOldUserOnce = isCheckOldUserOnce;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsShouldShowNewRewardPopupWindow() {
        return this.isShouldShowNewRewardPopupWindow;
    }

    public void setIsShouldShowNewRewardPopupWindow(boolean isShouldShowNewRewardPopupWindow) {
        this.isShouldShowNewRewardPopupWindow = isShouldShowNewRewardPopupWindow;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsHaveWatchNewRewardVideo() {
        return this.isHaveWatchNewRewardVideo;
    }

    public void setIsHaveWatchNewRewardVideo(boolean isHaveWatchNewRewardVideo) {
        this.isHaveWatchNewRewardVideo = isHaveWatchNewRewardVideo;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsHaveClickBounds() {
        return this.isHaveClickBounds;
    }

    public void setIsHaveClickBounds(boolean isHaveClickBounds) {
        this.isHaveClickBounds = isHaveClickBounds;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsHaveClickFeature() {
        return this.isHaveClickFeature;
    }

    public void setIsHaveClickFeature(boolean isHaveClickFeature) {
        this.isHaveClickFeature = isHaveClickFeature;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_ad_banner_switch() {
        return this.android_ad_banner_switch;
    }

    public void setAndroid_ad_banner_switch(int android_ad_banner_switch) {
        this.android_ad_banner_switch = android_ad_banner_switch;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_ad_card_tap() {
        return this.android_ad_card_tap;
    }

    public void setAndroid_ad_card_tap(int android_ad_card_tap) {
        this.android_ad_card_tap = android_ad_card_tap;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_tool_help() {
        return this.android_tool_help;
    }

    public void setAndroid_tool_help(int android_tool_help) {
        this.android_tool_help = android_tool_help;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_ad_banner() {
        return this.android_ad_banner;
    }

    public void setAndroid_ad_banner(int android_ad_banner) {
        this.android_ad_banner = android_ad_banner;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_ad_rest() {
        return this.android_ad_rest;
    }

    public void setAndroid_ad_rest(int android_ad_rest) {
        this.android_ad_rest = android_ad_rest;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_ad_banner_style() {
        return this.android_ad_banner_style;
    }

    public void setAndroid_ad_banner_style(int android_ad_banner_style) {
        this.android_ad_banner_style = android_ad_banner_style;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_doubletap() {
        return this.android_doubletap;
    }

    public void setAndroid_doubletap(int android_doubletap) {
        this.android_doubletap = android_doubletap;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsUpdateOfflineOnce() {
        return this.isUpdateOfflineOnce;
    }

    public void setIsUpdateOfflineOnce(boolean isUpdateOfflineOnce) {
        this.isUpdateOfflineOnce = isUpdateOfflineOnce;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_play_video_interval_count() {
        return this.android_play_video_interval_count;
    }

    public void setAndroid_play_video_interval_count(int android_play_video_interval_count) {
        this.android_play_video_interval_count = android_play_video_interval_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_purchase_template_config() {
        return this.android_purchase_template_config;
    }

    public void setAndroid_purchase_template_config(int android_purchase_template_config) {
        this.android_purchase_template_config = android_purchase_template_config;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_show_ad_interval_count() {
        return this.android_show_ad_interval_count;
    }

    public void setAndroid_show_ad_interval_count(int android_show_ad_interval_count) {
        this.android_show_ad_interval_count = android_show_ad_interval_count;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsUpdateOnlineOnce() {
        return this.isUpdateOnlineOnce;
    }

    public void setIsUpdateOnlineOnce(boolean isUpdateOnlineOnce) {
        this.isUpdateOnlineOnce = isUpdateOnlineOnce;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public boolean getIsFirstInstallForRewardPopupWindow() {
        return this.isFirstInstallForRewardPopupWindow;
    }

    public void setIsFirstInstallForRewardPopupWindow(boolean isFirstInstallForRewardPopupWindow) {
        this.isFirstInstallForRewardPopupWindow = isFirstInstallForRewardPopupWindow;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_reward_slot() {
        return this.android_reward_slot;
    }

    public void setAndroid_reward_slot(int android_reward_slot) {
        this.android_reward_slot = android_reward_slot;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

    public int getAndroid_user_watch_video_count_today() {
        return this.android_user_watch_video_count_today;
    }

    public void setAndroid_user_watch_video_count_today(int android_user_watch_video_count_today) {
        this.android_user_watch_video_count_today = android_user_watch_video_count_today;
        GreenDaoUtils.updateStarColoringInfoBean(this);
    }

}
