/*
 * Reads app settings and counters from one private SharedPreferences file through a lazily created
 * singleton. The constructor opens the file through SandBoxDemoApplication.getInstance(), so the
 * Application object must exist before the first getInstance call. Every public method reads one
 * key and supplies a fixed default for when the key has never been stored. The class has no write
 * methods.
 */
package com.obtetro.sandboxdemo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;

public class AppPreferences {
    /**
     * Assigned once in the private constructor, so every getter reads the same SharedPreferences
     * object.
     */
    private SharedPreferences preferences = null;
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static AppPreferences instance;


    /**
     * Name of the preferences file that is read. Changing it opens a different file, and values
     * stored under the old name are no longer seen.
     */
    private String fileName = "Sandbox_SPF";

    /**
     * Each string below is the stored key itself. Renaming one makes its getter return the default
     * instead of the stored value.
     */
    private String subscriptionKey = "user_subscription";
    private String rateUsKey = "user_rate_us";
    private String usageKey = "user_usage";
    private String subscriptionTypeKey = "user_subscription_type";
    private String notificationIndexKey = "notification_string_index";
    private String curDayKey = "cur_day";
    private String rewardAdCountKey = "reward_ad_count";
    private String christmasFileNameKey = "christmas_file_name";
    private String firstInstallKey = "first_install";
    private String vibrationKey = "open_vibration";
    private String notifyKey = "open_notify";
    private String locationTipCountKey = "location_tip_count";
    private String startTimeKey = "start_time_new";
    private String endTimeKey = "end_time_new";
    private String drawBackgroundKey = "is_draw_background";
    private String downloadFileTimeKey = "download_file_time_new";
    private String updateStartTimeKey = "update_start_time";
    private String startAdTimeKey = "start_ad_time";
    private String updateOnlineArtsOnceKey = "update_online_arts_once";
    private String artworkStatusKey = "starcolor_user_artwork_status";
    private String paymentStatusKey = "starcolor_user_payment_status";
    private String rewardAdStatusKey = "starcolor_user_reward_ad_status";
    private String shareStatusKey = "starcolor_user_share_status";
    private String watchRewardAdCountKey = "user_watch_reward_ad_count";
    private String shareCountKey = "user_share_count";
    private String firstInstallAppTimeKey = "user_first_install_app_time";
    private String rateUsCountKey = "user_rate_us_count";
    private String feedbackCountKey = "user_feedback_count";
    private String interstitialAdCountKey = "user_interstitialAd_count";
    private String bepixelUpdateArtworkOnceKey = "bepixel_update_artwork_once";
    private String starColorTapVoxelKey = "star_color_tap_voxel";
    private String hintOldUserKey = "hint_old_user";

    /**
     * Uses the Application instance rather than a caller's Context, so the preferences are not
     * tied to any activity. MODE_PRIVATE limits the file to this app.
     */
    private AppPreferences() {
        this.preferences = SandBoxDemoApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static AppPreferences getInstance() {
        if (instance == null)
            instance = new AppPreferences();

        return instance;
    }

    /**
     * Returns an empty string when no start time has been stored.
     */
    public String getStartTime() {
        return preferences.getString(startTimeKey, "");
    }


    public String getEndTime() {
        return preferences.getString(endTimeKey, "");
    }

    /**
     * Defaults to true, so vibration counts as on until false is stored. isNotifyOpen below
     * follows the same rule.
     */
    public boolean isVibrationOpen() {
        return preferences.getBoolean(vibrationKey, true);
    }

    public boolean isNotifyOpen() {
        return preferences.getBoolean(notifyKey, true);
    }

    public boolean isSubscriptionTypeSet(){
        return preferences.getBoolean(subscriptionTypeKey,false);
    }

    /**
     * Defaults to 5 rather than 0 when no count has been stored.
     */
    public int getLocationTipCount(){
        return preferences.getInt(locationTipCountKey, 5);
    }

    public int getUsage() {
        return preferences.getInt(usageKey, 0);
    }

    public boolean isSubscribed() {
        return preferences.getBoolean(subscriptionKey, false);
    }

    public boolean isRatedUs() {
        return preferences.getBoolean(rateUsKey, false);
    }

    public int getNotificationStringIndex() {
        return preferences.getInt(notificationIndexKey, 0);
    }

    public int getRewardAdCount(){
        return preferences.getInt(rewardAdCountKey,0);
    }
    public String getCurDay() {
        return preferences.getString(curDayKey, "");
    }

    public String getChristmasFileName(){
        return preferences.getString(christmasFileNameKey,"");
    }
    /**
     * Reads firstInstallKey, which is a different key from the one read by getFirstInstallAppTime.
     * Returns 0 when the value is absent.
     */
    public long getFirstInstallTime()
    {
        return preferences.getLong(firstInstallKey,0);
    }

    public boolean isDrawBackground(){
        return preferences.getBoolean(drawBackgroundKey, true);
    }

    public long getDownloadFileTime(){
        return preferences.getLong(downloadFileTimeKey,0);
    }

    public String getUpdateStartTime(){return preferences.getString(updateStartTimeKey, "");}

    public long getStartAdTime(){return preferences.getLong(startAdTimeKey,0);}

    /**
     * Defaults to true, as do isBepixelUpdateArtworkOnce and isHintOldUser.
     */
    public boolean isUpdateOnlineArtsOnce(){return preferences.getBoolean(updateOnlineArtsOnceKey, true);}

    /**
     * When the key is missing, this returns the four-letter text "null", not a Java null. A null
     * check on the result therefore never detects a missing value. The three status getters below
     * behave the same way.
     */
    public String getArtworkStatus(){return preferences.getString(artworkStatusKey,"null");}

    public String getPaymentStatus(){return preferences.getString(paymentStatusKey,"null");}

    public String getRewardAdStatus(){return preferences.getString(rewardAdStatusKey,"null");}

    public String getShareStatus(){return preferences.getString(shareStatusKey,"null");}

    public int getWatchRewardAdCount(){return preferences.getInt(watchRewardAdCountKey,0);}

    public int getShareCount(){return preferences.getInt(shareCountKey,0);}

    public long getFirstInstallAppTime(){return preferences.getLong(firstInstallAppTimeKey,0);}

    public int getRateUsCount(){return preferences.getInt(rateUsCountKey,0);}

    public int getFeedbackCount(){return preferences.getInt(feedbackCountKey,0);}

    public int getInterstitialAdCount(){return preferences.getInt(interstitialAdCountKey,0);}

    public boolean isBepixelUpdateArtworkOnce(){return preferences.getBoolean(bepixelUpdateArtworkOnceKey, true);}

    /**
     * Defaults to 1 when no value has been stored.
     */
    public int getStarColorTapVoxel(){return preferences.getInt(starColorTapVoxelKey,1);}

    public boolean isHintOldUser(){return preferences.getBoolean(hintOldUserKey, true);}
}
