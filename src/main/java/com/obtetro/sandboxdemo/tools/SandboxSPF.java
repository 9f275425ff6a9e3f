/*
 * Keeps the app's persisted settings, flags and counters in one private SharedPreferences file,
 * reached through a single lazily created instance. Each getter reads one key and returns a fixed
 * default when that key was never written. Each setter writes through an editor and apply(), which
 * updates memory at once and saves to disk in the background; only putLong uses commit(). Four
 * one-shot flags start true and can only be switched to false. Two keys hold space-terminated
 * lists of names kept by the gif file name methods.
 */
package com.obtetro.sandboxdemo.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;

public class SandboxSPF {
    /**
     * Built by the first getInstance call and then shared, so every caller reads and writes the
     * same preferences object.
     */
    private static SandboxSPF instance = null;
    private SharedPreferences sharedPreferences = null;
    /**
     * Field initializers run before the constructor body, so this name is already set when the
     * constructor opens the file.
     */
    private String SANDBOX_SPF_NAME = "Sandbox_SPF";

    /**
     * Precondition: SandBoxDemoApplication.getInstance() must already return a Context when the
     * first getInstance call runs. MODE_PRIVATE limits the file to this app.
     */
    private SandboxSPF() {
        sharedPreferences = SandBoxDemoApplication.getInstance().getSharedPreferences(SANDBOX_SPF_NAME, Context
                .MODE_PRIVATE);
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static SandboxSPF getInstance(){
        if(instance == null){
            instance = new SandboxSPF();
        }
        return instance;
    }

    /**
     * Key strings for data already on a device: changing one makes earlier values unreachable, and
     * getters then return their defaults.
     */
    private String USER_SUBSCRIPTION = "user_subscription";
    private String USER_FIRST_OPEN = "user_first_open";
    private String USER_AGAIN_OPEN = "user_again_open";
    private String USER_RATE_US = "user_rate_us";
    private String USER_FIRST_COLORING = "user_first_coloring";
    private String IS_READ_SERVER = "should_read_server";
    private String IS_SHOW_OWNER = "is_show_owner";
    private String BACK_UP_APP = "back_up_app_id";
    private String IS_FIRST_OPEN = "is_first_open";
    private String USER_USAGE = "user_usage";
    private String USER_SUBSCRIPTION_TYPE = "user_subscription_type";
    private String SHOW_SMALL_PURCHASE = "show_small_purchase";
    private String NOTIFICATION_STRING_INDEX = "notification_string_index";
    private String CURRENT_DAY = "cur_day";
    private String HAVE_REWARD_COUNT = "reward_ad_count";
    private String IS_FIRST_ACCESS = "is_first_access";
    private String GIF_FINISH_FILE_NAME = "gif_finish_file_name";
    private String GIF_FILE_NAME = "gif_file_name";
    private String PROMOTE_GIF = "promote_gif";
    private String HAVE_SHOW_PROMOTE_POPUPWINDOW = "have_show_promote_popupwindow";
    private String CHRISTMAS_FILE_NAME = "christmas_file_name";
    private String FIRST_INSTALL = "first_install";
    private String SPF_SHARE_ACTION_AD_TIMES = "spf_share_action_ad_times";
    private String SPF_SHARE_ACTION_ADSHOW_LEFT_TIMES = "spf_share_action_adshow_left_times";

    /**
     * Unlike the keys above, these are public, so callers can also pass them to putLong and
     * getLong.
     */
    public String OPEN_VIBRATION = "open_vibration";
    public String OPEN_NOTIFICATION = "open_notify";
    public String LOCATION_TIP_COUNT = "location_tip_count";
    public String START_TIME = "start_time_new";
    public String END_TIME = "end_time_new";
    public String IS_DRAW_BACKGROUND = "is_draw_background";
    public String IS_ONCE_INSERT_OFFLINE = "is_once_insert_offline";
    public String DOWNLOAD_FILE_TIME = "download_file_time_new";
    public String DELETE_ALL_OFFLINEWORK_IN_DATABASE = "delete_all";
    public String INSERT_LOCAL_CATEGORY = "insert_local_category";
    public String UPDATE_START_TIME = "update_start_time";
    public String UPDATE_END_TIME = "update_end_time";
    public String INSERT_THEME = "insert_theme_once";

    public String getStartTime(){
        // Returns "" when no start time was ever stored.
        return sharedPreferences.getString(START_TIME, "");
    }

    public void setStartTime(String s){
        sharedPreferences.edit().putString(START_TIME, s).apply();
    }

    public String getEndTime(){
        return sharedPreferences.getString(END_TIME, "");
    }

    public void setEndTime(String s){
        sharedPreferences.edit().putString(END_TIME, s).apply();
    }

    public boolean isShowSmallPurchase(){
        // Defaults to true, so the small purchase shows until setShowSmallPurchase(false) runs.
        return sharedPreferences.getBoolean(SHOW_SMALL_PURCHASE, true);
    }

    public void setShowSmallPurchase(boolean b){
        sharedPreferences.edit().putBoolean(SHOW_SMALL_PURCHASE, b).apply();
    }

    public void setVibrationState(boolean b){
        sharedPreferences.edit().putBoolean(OPEN_VIBRATION, b).apply();
    }

    public boolean getVibrationState(){
        return sharedPreferences.getBoolean(OPEN_VIBRATION, true);
    }

    public void setNotifyState(boolean b){
        sharedPreferences.edit().putBoolean(OPEN_NOTIFICATION, b).apply();
    }

    public boolean getNotifyState(){
        return sharedPreferences.getBoolean(OPEN_NOTIFICATION, true);
    }

    /**
     * Reads USER_SUBSCRIPTION_TYPE, a different key from the one isUserSubscription reads, so the
     * two results can disagree.
     */
    public boolean getIsUserSubscription() {
        return sharedPreferences.getBoolean(USER_SUBSCRIPTION_TYPE, false);
    }

    public void setLocationTipCount(int count){
        sharedPreferences.edit().putInt(LOCATION_TIP_COUNT, count).apply();
    }

    public int getLocationTipCount(){
        // Returns 5 until a count is stored.
        return sharedPreferences.getInt(LOCATION_TIP_COUNT, 5);
    }

    /**
     * Only ever writes true; nothing in this class clears USER_SUBSCRIPTION_TYPE back to false.
     */
    public void setUserHaveSubscription() {
        sharedPreferences.edit().putBoolean(USER_SUBSCRIPTION_TYPE, true).apply();
    }

    /**
     * Reads the stored count and writes it back plus one. For example, the first call on a fresh
     * install stores 1.
     */
    public void setUserUsage() {
        sharedPreferences.edit().putInt(USER_USAGE, getUserUsage()+1).apply();
    }

    public int getUserUsage(){
        return sharedPreferences.getInt(USER_USAGE, 0);
    }

    /**
     * Uses IS_FIRST_OPEN, separate from USER_FIRST_OPEN behind isUserFirstOpen; both start true.
     */
    public boolean isFirstOpen() {
        return sharedPreferences.getBoolean(IS_FIRST_OPEN, true);
    }

    public void setFirstOpen(boolean isFirstOpen) {
        sharedPreferences.edit().putBoolean(IS_FIRST_OPEN, isFirstOpen).apply();
    }

    public String getBackUpApp() {
        return sharedPreferences.getString(BACK_UP_APP, "");

    }

    public void setBackUpApp(String backUpApp) {
        sharedPreferences.edit().putString(BACK_UP_APP, backUpApp).apply();
    }

    public boolean isShouldReadServer(){
        return sharedPreferences.getBoolean(IS_READ_SERVER, false);
    }

    public void setReadServer(boolean isReadServer){
        sharedPreferences.edit().putBoolean(IS_READ_SERVER, isReadServer).apply();
    }

    public boolean isShouldShowOwner(){
        return sharedPreferences.getBoolean(IS_SHOW_OWNER, false);
    }

    public void setShowOwner(boolean isShowOwner){
        sharedPreferences.edit().putBoolean(IS_SHOW_OWNER, isShowOwner).apply();
    }

    public boolean isUserSubscription() {
        return sharedPreferences.getBoolean(USER_SUBSCRIPTION, false);
    }

    public void setUserSubscription(boolean isSubscription) {
        sharedPreferences.edit().putBoolean(USER_SUBSCRIPTION, isSubscription).apply();
    }

    public boolean isUserFirstOpen() {
        return sharedPreferences.getBoolean(USER_FIRST_OPEN, true);
    }

    public void setUserFirstOpen(boolean isFirstOpen) {
        sharedPreferences.edit().putBoolean(USER_FIRST_OPEN, isFirstOpen).apply();
    }

    public boolean isUserAgainOpen() {
        return sharedPreferences.getBoolean(USER_AGAIN_OPEN, false);
    }

    public void setUserAgainOpen(boolean isAgainOpen) {
        sharedPreferences.edit().putBoolean(USER_AGAIN_OPEN, isAgainOpen).apply();
    }

    public boolean isUserRateUs() {
        return sharedPreferences.getBoolean(USER_RATE_US, false);
    }

    public void setUserRateUs(boolean isRateUs) {
        sharedPreferences.edit().putBoolean(USER_RATE_US, isRateUs).apply();
    }

    public boolean isUserFirstColoring() {
        return sharedPreferences.getBoolean(USER_FIRST_COLORING, true);
    }

    public void setUserFirstColoring(boolean b) {
        sharedPreferences.edit().putBoolean(USER_FIRST_COLORING, b).apply();
    }

    /**
     * commit() writes synchronously and blocks until the disk write ends. The boxed value is
     * unboxed, so passing null throws NullPointerException.
     */
    public void putLong(String key, Long value){
        sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * defaultValue is also unboxed before the lookup, so a null default throws even when the key
     * exists.
     */
    public Long getLong(String key, Long defaultValue){
        return sharedPreferences.getLong(key, defaultValue);
    }

    public int getNotificationStringIndex(){
        return sharedPreferences.getInt(NOTIFICATION_STRING_INDEX, 0);
    }

    /**
     * Only -1 is treated as a value: it resets the index to 0. Any other argument is ignored and
     * the stored index goes up by one. For example, with 2 stored, a call with 7 stores 3.
     */
    public void setNotificationStringIndex(int index){
        if(index == -1){
            sharedPreferences.edit().putInt(NOTIFICATION_STRING_INDEX, 0).apply();
        }else{
            sharedPreferences.edit().putInt(NOTIFICATION_STRING_INDEX, getNotificationStringIndex()+1).apply();
        }

    }

    public int getHaveRewardCount(){
        return sharedPreferences.getInt(HAVE_REWARD_COUNT, 0);
    }

    /**
     * Same rule as setNotificationStringIndex: -1 resets the count to 0, and every other argument
     * adds one to the stored count.
     */
    public void setHaveRewardCount(int index){
        if(index == -1){
            sharedPreferences.edit().putInt(HAVE_REWARD_COUNT, 0).apply();
        }else{
            sharedPreferences.edit().putInt(HAVE_REWARD_COUNT, getHaveRewardCount()+1).apply();
        }

    }

    public String getCurrentTime(){
        // Stored under CURRENT_DAY and returned as given; "" when unset.
        return sharedPreferences.getString(CURRENT_DAY, "");
    }

    public void setCurrentTime(String time){
        sharedPreferences.edit().putString(CURRENT_DAY, time).apply();
    }

    public void setIsFirstAccess(boolean b){
        sharedPreferences.edit().putBoolean(IS_FIRST_ACCESS, b).apply();
    }

    public boolean getIsFirstAccess(){
        return sharedPreferences.getBoolean(IS_FIRST_ACCESS, true);
    }

    public String getGifFinishFileName(){
        return sharedPreferences.getString(GIF_FINISH_FILE_NAME, "");
    }

    /**
     * Names are kept as one string, each followed by a space: adding "a" then "b" gives "a b ".
     * The append is skipped when name is already stored as a whole name.
     */
    public void setGifFinishFileName(String name){
        String storedNames = getGifFinishFileName();
        // The added leading space gives the first name a space on both sides, so the check matches
        // only whole names. For example, with "ab " stored, " ab ".contains(" b ") is false, so
        // "b" is appended.
        if(!(" " + storedNames).contains(" " + name + " ")){
            StringBuilder stringBuilder = new StringBuilder(getGifFinishFileName());
            stringBuilder.append(name + " ");
            sharedPreferences.edit().putString(GIF_FINISH_FILE_NAME, stringBuilder.toString()).apply();
        }

    }

    /**
     * Removes name where it is stored as a whole name, with the space that followed it: removing
     * "a" from "a b " leaves "b ".
     */
    public void removeGifFinishFileName(String name){
        String storedNames = getGifFinishFileName();
        // The leading space lets the first name match. substring(1) then drops that added space to
        // keep the stored format, and an empty store stays "". Every whole-name occurrence is
        // replaced.
        String remainingNames = (" " + storedNames).replace(" " + name + " ", " ").substring(1);
        sharedPreferences.edit().putString(GIF_FINISH_FILE_NAME, remainingNames).apply();
    }

    public String getGifFileName(){
        return sharedPreferences.getString(GIF_FILE_NAME, "");
    }

    /**
     * Same space-separated format and whole-name check as setGifFinishFileName, but stored under
     * GIF_FILE_NAME.
     */
    public void setGifFileName(String name){
        String storedNames = getGifFileName();
        // Duplicate check works the same way as in setGifFinishFileName. Calling this again with a
        // stored name leaves the string unchanged.
        if(!(" " + storedNames).contains(" " + name + " ")){
            StringBuilder stringBuilder = new StringBuilder(storedNames);
            stringBuilder.append(name + " ");
            sharedPreferences.edit().putString(GIF_FILE_NAME, stringBuilder.toString()).apply();
        }
    }

    public void setShowPromoteGifFileName(String name){
        // Holds a single name; each call overwrites the previous one.
        sharedPreferences.edit().putString(PROMOTE_GIF, name).apply();
    }

    public String getShowPromoteGifFileName(){
        return sharedPreferences.getString(PROMOTE_GIF, "");
    }

    public boolean getHaveShowPromotePopupWindow(){
        return sharedPreferences.getBoolean(HAVE_SHOW_PROMOTE_POPUPWINDOW, false);
    }

    public void setHaveShowPromotePopupWindow(boolean b){
        sharedPreferences.edit().putBoolean(HAVE_SHOW_PROMOTE_POPUPWINDOW, b).apply();
    }

    public void setChristmasFileName(String fileName){
        sharedPreferences.edit().putString(CHRISTMAS_FILE_NAME, fileName).apply();
    }

    public String getChristmasFileName(){
        return sharedPreferences.getString(CHRISTMAS_FILE_NAME, "");
    }

    public long getAdShareActionTimes(){
        // Both share-action counters default to 3 until set.
        return sharedPreferences.getLong(SPF_SHARE_ACTION_AD_TIMES, 3);
    }

    public void setAdShareActionTimes(long times){
        sharedPreferences.edit().putLong(SPF_SHARE_ACTION_AD_TIMES, times).apply();
    }

    public long getShareActionAdShowLeftTimes(){
        return sharedPreferences.getLong(SPF_SHARE_ACTION_ADSHOW_LEFT_TIMES, 3);
    }

    public void setShareActionAdShowLeftTimes(long times){
        sharedPreferences.edit().putLong(SPF_SHARE_ACTION_ADSHOW_LEFT_TIMES, times).apply();
    }

    public void setFirstInstallTime(){
        // Stores the current wall-clock milliseconds on every call, overwriting any earlier time.
        // getFirstInstallTime returns 0 until this first runs.
        sharedPreferences.edit().putLong(FIRST_INSTALL, System.currentTimeMillis()).apply();
    }

    public long getFirstInstallTime(){
        return sharedPreferences.getLong(FIRST_INSTALL, 0);
    }

    public boolean isDrawBackground(){
        return sharedPreferences.getBoolean(IS_DRAW_BACKGROUND, true);
    }

    public void setDrawBackground(boolean b){
        sharedPreferences.edit().putBoolean(IS_DRAW_BACKGROUND, b).apply();
    }

    /**
     * True until setIsOnceInsertOFFLine runs. That setter takes no argument and always writes
     * false, so nothing here restores true. The delete, category and theme flags below follow the
     * same one-shot pattern.
     */
    public boolean isOnceInsertOFFLine(){
        return sharedPreferences.getBoolean(IS_ONCE_INSERT_OFFLINE, true);
    }

    public void setIsOnceInsertOFFLine(){
        sharedPreferences.edit().putBoolean(IS_ONCE_INSERT_OFFLINE, false).apply();
    }

    public long getDownLoadFileTime(){
        // Returns 0 when no download time has been stored.
        return sharedPreferences.getLong(DOWNLOAD_FILE_TIME, 0);
    }

    public void setDownLoadFileTime(long time){
        sharedPreferences.edit().putLong(DOWNLOAD_FILE_TIME, time).apply();
    }

    public boolean getIsDoOnceDelete(){
        return sharedPreferences.getBoolean(DELETE_ALL_OFFLINEWORK_IN_DATABASE, true);
    }

    public void setDoOnceDelete(){
        sharedPreferences.edit().putBoolean(DELETE_ALL_OFFLINEWORK_IN_DATABASE, false).apply();
    }

    public boolean getIsInsertCategoryOnce(){
        return sharedPreferences.getBoolean(INSERT_LOCAL_CATEGORY, true);
    }

    public void setInsertCategoryOnce(){
        sharedPreferences.edit().putBoolean(INSERT_LOCAL_CATEGORY, false).apply();
    }

    public void setUpdateStartTime(String s){
        sharedPreferences.edit().putString(UPDATE_START_TIME, s).apply();
    }

    public String getUpdateStartTime(){
        // Returns "" when unset. This class has no matching update end time accessor for
        // UPDATE_END_TIME.
        return sharedPreferences.getString(UPDATE_START_TIME, "");
    }

    public boolean getIsInsertThemeOnce(){
        return sharedPreferences.getBoolean(INSERT_THEME, true);
    }

    public void setInsertThemeOnce(){
        sharedPreferences.edit().putBoolean(INSERT_THEME, false).apply();
    }

}
