/*
 * Maps StarColoringInfoBean objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Four things must describe the same 56 columns in the
 * same order: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes in
 * both bindValues overloads, and the 0-based cursor offsets in both readEntity overloads. Editing
 * one without the others shifts every later column. Writes go through bindValues, and after an
 * insert updateKeyAfterInsert copies the new rowid into the entity. Reads go through readKey and
 * the readEntity overloads, with booleans stored as integer 0/1 and nullable strings as NULL.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAR_COLORING_INFO_BEAN".
*/
public class StarColoringInfoBeanDao extends AbstractDao<StarColoringInfoBean, Long> {

    /**
     * Table name used by the DAO machinery; createTable and dropTable spell the same quoted name
     * out literally rather than using this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "STAR_COLORING_INFO_BEAN";

    /**
     * Properties of entity StarColoringInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key and mapped to the "_id" column. Its Java type is the
         * boxed Long so an entity that has never been saved can carry null here, which bindValues
         * and hasKey both rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal equals the cursor offset readEntity uses, and the bind index in bindValues
         * is ordinal plus one. For this boolean at ordinal 1, the value is bound at index 2 and
         * read back from offset + 1.
         */
        public final static Property IsUserSubscription = new Property(1, boolean.class, "isUserSubscription", false, "IS_USER_SUBSCRIPTION");
        public final static Property IsUserHaveRateUs = new Property(2, boolean.class, "isUserHaveRateUs", false, "IS_USER_HAVE_RATE_US");
        /**
         * The property name starts with a capital letter unlike its neighbours, but SQL only uses
         * the column string "USER_USAGE". Ordinal 3 is bound at index 4 and read from offset + 3.
         */
        public final static Property UserUsage = new Property(3, int.class, "UserUsage", false, "USER_USAGE");
        public final static Property IsUserHaveSubscription = new Property(4, boolean.class, "isUserHaveSubscription", false, "IS_USER_HAVE_SUBSCRIPTION");
        public final static Property NotificationStringIndex = new Property(5, int.class, "notificationStringIndex", false, "NOTIFICATION_STRING_INDEX");
        /**
         * First String property: it maps to a TEXT column without NOT NULL, so a null field is
         * stored as SQL NULL and read back as null rather than as an empty string.
         */
        public final static Property CurDay = new Property(6, String.class, "curDay", false, "CUR_DAY");
        public final static Property UserRewardAdCount = new Property(7, int.class, "userRewardAdCount", false, "USER_REWARD_AD_COUNT");
        public final static Property ChristmasFileName = new Property(8, String.class, "christmasFileName", false, "CHRISTMAS_FILE_NAME");
        /**
         * long-valued properties such as this one are stored in INTEGER NOT NULL columns and bound
         * with bindLong directly, with no conversion.
         */
        public final static Property First_install_time = new Property(9, long.class, "first_install_time", false, "FIRST_INSTALL_TIME");
        public final static Property IsOpenVibration = new Property(10, boolean.class, "isOpenVibration", false, "IS_OPEN_VIBRATION");
        public final static Property IsOpenNotification = new Property(11, boolean.class, "isOpenNotification", false, "IS_OPEN_NOTIFICATION");
        public final static Property Location_tip_count = new Property(12, int.class, "location_tip_count", false, "LOCATION_TIP_COUNT");
        public final static Property Start_time = new Property(13, String.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(14, String.class, "end_time", false, "END_TIME");
        public final static Property IsDrawBackground = new Property(15, boolean.class, "isDrawBackground", false, "IS_DRAW_BACKGROUND");
        public final static Property DownLoadFileTime = new Property(16, long.class, "downLoadFileTime", false, "DOWN_LOAD_FILE_TIME");
        public final static Property Update_start_time = new Property(17, String.class, "update_start_time", false, "UPDATE_START_TIME");
        public final static Property Update_end_time = new Property(18, String.class, "update_end_time", false, "UPDATE_END_TIME");
        public final static Property Show_ad_time = new Property(19, long.class, "show_ad_time", false, "SHOW_AD_TIME");
        public final static Property Update_online_arts_once = new Property(20, boolean.class, "update_online_arts_once", false, "UPDATE_ONLINE_ARTS_ONCE");
        /**
         * Four status strings at ordinals 21 to 24 are all nullable TEXT; each is bound only when
         * non-null, at indexes 22 to 25.
         */
        public final static Property User_artwork_status = new Property(21, String.class, "user_artwork_status", false, "USER_ARTWORK_STATUS");
        public final static Property User_payment_status = new Property(22, String.class, "user_payment_status", false, "USER_PAYMENT_STATUS");
        public final static Property User_reward_ad_status = new Property(23, String.class, "user_reward_ad_status", false, "USER_REWARD_AD_STATUS");
        public final static Property User_share_status = new Property(24, String.class, "user_share_status", false, "USER_SHARE_STATUS");
        public final static Property User_watch_reward_ad_count = new Property(25, int.class, "user_watch_reward_ad_count", false, "USER_WATCH_REWARD_AD_COUNT");
        public final static Property User_share_count = new Property(26, int.class, "user_share_count", false, "USER_SHARE_COUNT");
        public final static Property User_first_install_app_time = new Property(27, long.class, "user_first_install_app_time", false, "USER_FIRST_INSTALL_APP_TIME");
        public final static Property User_rate_us_count = new Property(28, int.class, "user_rate_us_count", false, "USER_RATE_US_COUNT");
        public final static Property User_feedback_count = new Property(29, int.class, "user_feedback_count", false, "USER_FEEDBACK_COUNT");
        /**
         * The property name keeps mixed case while the column is fully upper-case; QueryBuilder
         * conditions built from this Property emit the column string, so the name string does not
         * need to match the column.
         */
        public final static Property User_interstitialAd_count = new Property(30, int.class, "user_interstitialAd_count", false, "USER_INTERSTITIAL_AD_COUNT");
        public final static Property Bepixel_update_artwork_once = new Property(31, boolean.class, "bepixel_update_artwork_once", false, "BEPIXEL_UPDATE_ARTWORK_ONCE");
        public final static Property User_tap_voxel = new Property(32, int.class, "user_tap_voxel", false, "USER_TAP_VOXEL");
        public final static Property Hint_old_user = new Property(33, boolean.class, "hint_old_user", false, "HINT_OLD_USER");
        public final static Property TokenRequestTime = new Property(34, long.class, "tokenRequestTime", false, "TOKEN_REQUEST_TIME");
        public final static Property IsOldUser = new Property(35, boolean.class, "isOldUser", false, "IS_OLD_USER");
        public final static Property IsCheckOldUserOnce = new Property(36, boolean.class, "isCheckOldUserOnce", false, "IS_CHECK_OLD_USER_ONCE");
        public final static Property IsShouldShowNewRewardPopupWindow = new Property(37, boolean.class, "isShouldShowNewRewardPopupWindow", false, "IS_SHOULD_SHOW_NEW_REWARD_POPUP_WINDOW");
        public final static Property IsHaveWatchNewRewardVideo = new Property(38, boolean.class, "isHaveWatchNewRewardVideo", false, "IS_HAVE_WATCH_NEW_REWARD_VIDEO");
        public final static Property IsHaveClickBounds = new Property(39, boolean.class, "isHaveClickBounds", false, "IS_HAVE_CLICK_BOUNDS");
        public final static Property IsHaveClickFeature = new Property(40, boolean.class, "isHaveClickFeature", false, "IS_HAVE_CLICK_FEATURE");
        /**
         * From here to ordinal 47 the properties are plain ints bound with bindLong and read with
         * getInt, with no 0/1 conversion.
         */
        public final static Property Android_ad_banner_switch = new Property(41, int.class, "android_ad_banner_switch", false, "ANDROID_AD_BANNER_SWITCH");
        public final static Property Android_ad_card_tap = new Property(42, int.class, "android_ad_card_tap", false, "ANDROID_AD_CARD_TAP");
        public final static Property Android_tool_help = new Property(43, int.class, "android_tool_help", false, "ANDROID_TOOL_HELP");
        public final static Property Android_ad_banner = new Property(44, int.class, "android_ad_banner", false, "ANDROID_AD_BANNER");
        public final static Property Android_ad_rest = new Property(45, int.class, "android_ad_rest", false, "ANDROID_AD_REST");
        public final static Property Android_ad_banner_style = new Property(46, int.class, "android_ad_banner_style", false, "ANDROID_AD_BANNER_STYLE");
        public final static Property Android_doubletap = new Property(47, int.class, "android_doubletap", false, "ANDROID_DOUBLETAP");
        public final static Property IsUpdateOfflineOnce = new Property(48, boolean.class, "isUpdateOfflineOnce", false, "IS_UPDATE_OFFLINE_ONCE");
        public final static Property IsUpdateOnlineOnce = new Property(49, boolean.class, "isUpdateOnlineOnce", false, "IS_UPDATE_ONLINE_ONCE");
        public final static Property Android_play_video_interval_count = new Property(50, int.class, "android_play_video_interval_count", false, "ANDROID_PLAY_VIDEO_INTERVAL_COUNT");
        public final static Property Android_purchase_template_config = new Property(51, int.class, "android_purchase_template_config", false, "ANDROID_PURCHASE_TEMPLATE_CONFIG");
        public final static Property Android_show_ad_interval_count = new Property(52, int.class, "android_show_ad_interval_count", false, "ANDROID_SHOW_AD_INTERVAL_COUNT");
        public final static Property IsFirstInstallForRewardPopupWindow = new Property(53, boolean.class, "isFirstInstallForRewardPopupWindow", false, "IS_FIRST_INSTALL_FOR_REWARD_POPUP_WINDOW");
        public final static Property Android_reward_slot = new Property(54, int.class, "android_reward_slot", false, "ANDROID_REWARD_SLOT");
        /**
         * Last ordinal, 55, so the table has 56 columns. A new property would take ordinal 56, a
         * new column at the end of createTable, bind index 57, cursor offset + 56 and a new
         * constructor argument in readEntity.
         */
        public final static Property Android_user_watch_video_count_today = new Property(55, int.class, "android_user_watch_video_count_today", false, "ANDROID_USER_WATCH_VIDEO_COUNT_TODAY");
    }


    /**
     * Builds the DAO from its DaoConfig alone, without passing a DaoSession to the base class.
     */
    public StarColoringInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to the base class.
     */
    public StarColoringInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS" and does nothing
        // when the table is already there; with false it starts "CREATE TABLE", and SQLite reports
        // an error if the table exists. The trailing space in the clause keeps it from running
        // into the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Properties ordinals. "_id INTEGER PRIMARY KEY" makes the id an
        // alias of SQLite's rowid, so inserting a row with a NULL id gets a fresh rowid. Only the
        // TEXT columns and _id accept NULL; every primitive-backed column is NOT NULL, which is
        // why bindValues binds each of them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"STAR_COLORING_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_USER_SUBSCRIPTION\" INTEGER NOT NULL ," + // 1: isUserSubscription
                "\"IS_USER_HAVE_RATE_US\" INTEGER NOT NULL ," + // 2: isUserHaveRateUs
                "\"USER_USAGE\" INTEGER NOT NULL ," + // 3: UserUsage
                "\"IS_USER_HAVE_SUBSCRIPTION\" INTEGER NOT NULL ," + // 4: isUserHaveSubscription
                "\"NOTIFICATION_STRING_INDEX\" INTEGER NOT NULL ," + // 5: notificationStringIndex
                "\"CUR_DAY\" TEXT," + // 6: curDay
                "\"USER_REWARD_AD_COUNT\" INTEGER NOT NULL ," + // 7: userRewardAdCount
                "\"CHRISTMAS_FILE_NAME\" TEXT," + // 8: christmasFileName
                "\"FIRST_INSTALL_TIME\" INTEGER NOT NULL ," + // 9: first_install_time
                "\"IS_OPEN_VIBRATION\" INTEGER NOT NULL ," + // 10: isOpenVibration
                "\"IS_OPEN_NOTIFICATION\" INTEGER NOT NULL ," + // 11: isOpenNotification
                "\"LOCATION_TIP_COUNT\" INTEGER NOT NULL ," + // 12: location_tip_count
                "\"START_TIME\" TEXT," + // 13: start_time
                "\"END_TIME\" TEXT," + // 14: end_time
                "\"IS_DRAW_BACKGROUND\" INTEGER NOT NULL ," + // 15: isDrawBackground
                "\"DOWN_LOAD_FILE_TIME\" INTEGER NOT NULL ," + // 16: downLoadFileTime
                "\"UPDATE_START_TIME\" TEXT," + // 17: update_start_time
                "\"UPDATE_END_TIME\" TEXT," + // 18: update_end_time
                "\"SHOW_AD_TIME\" INTEGER NOT NULL ," + // 19: show_ad_time
                "\"UPDATE_ONLINE_ARTS_ONCE\" INTEGER NOT NULL ," + // 20: update_online_arts_once
                "\"USER_ARTWORK_STATUS\" TEXT," + // 21: user_artwork_status
                "\"USER_PAYMENT_STATUS\" TEXT," + // 22: user_payment_status
                "\"USER_REWARD_AD_STATUS\" TEXT," + // 23: user_reward_ad_status
                "\"USER_SHARE_STATUS\" TEXT," + // 24: user_share_status
                "\"USER_WATCH_REWARD_AD_COUNT\" INTEGER NOT NULL ," + // 25: user_watch_reward_ad_count
                "\"USER_SHARE_COUNT\" INTEGER NOT NULL ," + // 26: user_share_count
                "\"USER_FIRST_INSTALL_APP_TIME\" INTEGER NOT NULL ," + // 27: user_first_install_app_time
                "\"USER_RATE_US_COUNT\" INTEGER NOT NULL ," + // 28: user_rate_us_count
                "\"USER_FEEDBACK_COUNT\" INTEGER NOT NULL ," + // 29: user_feedback_count
                "\"USER_INTERSTITIAL_AD_COUNT\" INTEGER NOT NULL ," + // 30: user_interstitialAd_count
                "\"BEPIXEL_UPDATE_ARTWORK_ONCE\" INTEGER NOT NULL ," + // 31: bepixel_update_artwork_once
                "\"USER_TAP_VOXEL\" INTEGER NOT NULL ," + // 32: user_tap_voxel
                "\"HINT_OLD_USER\" INTEGER NOT NULL ," + // 33: hint_old_user
                "\"TOKEN_REQUEST_TIME\" INTEGER NOT NULL ," + // 34: tokenRequestTime
                "\"IS_OLD_USER\" INTEGER NOT NULL ," + // 35: isOldUser
                "\"IS_CHECK_OLD_USER_ONCE\" INTEGER NOT NULL ," + // 36: isCheckOldUserOnce
                "\"IS_SHOULD_SHOW_NEW_REWARD_POPUP_WINDOW\" INTEGER NOT NULL ," + // 37: isShouldShowNewRewardPopupWindow
                "\"IS_HAVE_WATCH_NEW_REWARD_VIDEO\" INTEGER NOT NULL ," + // 38: isHaveWatchNewRewardVideo
                "\"IS_HAVE_CLICK_BOUNDS\" INTEGER NOT NULL ," + // 39: isHaveClickBounds
                "\"IS_HAVE_CLICK_FEATURE\" INTEGER NOT NULL ," + // 40: isHaveClickFeature
                "\"ANDROID_AD_BANNER_SWITCH\" INTEGER NOT NULL ," + // 41: android_ad_banner_switch
                "\"ANDROID_AD_CARD_TAP\" INTEGER NOT NULL ," + // 42: android_ad_card_tap
                "\"ANDROID_TOOL_HELP\" INTEGER NOT NULL ," + // 43: android_tool_help
                "\"ANDROID_AD_BANNER\" INTEGER NOT NULL ," + // 44: android_ad_banner
                "\"ANDROID_AD_REST\" INTEGER NOT NULL ," + // 45: android_ad_rest
                "\"ANDROID_AD_BANNER_STYLE\" INTEGER NOT NULL ," + // 46: android_ad_banner_style
                "\"ANDROID_DOUBLETAP\" INTEGER NOT NULL ," + // 47: android_doubletap
                "\"IS_UPDATE_OFFLINE_ONCE\" INTEGER NOT NULL ," + // 48: isUpdateOfflineOnce
                "\"IS_UPDATE_ONLINE_ONCE\" INTEGER NOT NULL ," + // 49: isUpdateOnlineOnce
                "\"ANDROID_PLAY_VIDEO_INTERVAL_COUNT\" INTEGER NOT NULL ," + // 50: android_play_video_interval_count
                "\"ANDROID_PURCHASE_TEMPLATE_CONFIG\" INTEGER NOT NULL ," + // 51: android_purchase_template_config
                "\"ANDROID_SHOW_AD_INTERVAL_COUNT\" INTEGER NOT NULL ," + // 52: android_show_ad_interval_count
                "\"IS_FIRST_INSTALL_FOR_REWARD_POPUP_WINDOW\" INTEGER NOT NULL ," + // 53: isFirstInstallForRewardPopupWindow
                "\"ANDROID_REWARD_SLOT\" INTEGER NOT NULL ," + // 54: android_reward_slot
                "\"ANDROID_USER_WATCH_VIDEO_COUNT_TODAY\" INTEGER NOT NULL );"); // 55: android_user_watch_video_count_today
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is a bare DROP TABLE, which fails if the table is
        // absent; with true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAR_COLORING_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared INSERT or UPDATE statement from the entity for greenDAO's Database
     * abstraction; parameter index n carries the column with ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StarColoringInfoBean entity) {
        // Clears first because the same statement object is reused across entities, and null
        // fields below are skipped rather than bound. Without clearing, a null string would
        // silently keep the previous entity's value; after clearing, an unbound parameter is NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, hence NULL, so an insert lets SQLite assign the rowid;
        // a non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Booleans become 1L or 0L, matching the INTEGER NOT NULL column; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(2, entity.getIsUserSubscription() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsUserHaveRateUs() ? 1L: 0L);
        // The int is widened to long for bindLong; the value is unchanged, so a usage count of 5
        // is stored as 5.
        stmt.bindLong(4, entity.getUserUsage());
        stmt.bindLong(5, entity.getIsUserHaveSubscription() ? 1L: 0L);
        stmt.bindLong(6, entity.getNotificationStringIndex());
 
        // Nullable string: bound only when non-null, otherwise index 7 stays NULL from
        // clearBindings and readEntity's isNull check yields null again.
        String curDay = entity.getCurDay();
        if (curDay != null) {
            stmt.bindString(7, curDay);
        }
        stmt.bindLong(8, entity.getUserRewardAdCount());
 
        String christmasFileName = entity.getChristmasFileName();
        if (christmasFileName != null) {
            stmt.bindString(9, christmasFileName);
        }
        // Index 10 carries ordinal 9; long values are bound unchanged.
        stmt.bindLong(10, entity.getFirst_install_time());
        stmt.bindLong(11, entity.getIsOpenVibration() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsOpenNotification() ? 1L: 0L);
        stmt.bindLong(13, entity.getLocation_tip_count());
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(14, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(15, end_time);
        }
        stmt.bindLong(16, entity.getIsDrawBackground() ? 1L: 0L);
        stmt.bindLong(17, entity.getDownLoadFileTime());
 
        String update_start_time = entity.getUpdate_start_time();
        if (update_start_time != null) {
            stmt.bindString(18, update_start_time);
        }
 
        String update_end_time = entity.getUpdate_end_time();
        if (update_end_time != null) {
            stmt.bindString(19, update_end_time);
        }
        stmt.bindLong(20, entity.getShow_ad_time());
        stmt.bindLong(21, entity.getUpdate_online_arts_once() ? 1L: 0L);
 
        // The four status strings follow the same skip-when-null rule, using indexes 22 to 25 in
        // order.
        String user_artwork_status = entity.getUser_artwork_status();
        if (user_artwork_status != null) {
            stmt.bindString(22, user_artwork_status);
        }
 
        String user_payment_status = entity.getUser_payment_status();
        if (user_payment_status != null) {
            stmt.bindString(23, user_payment_status);
        }
 
        String user_reward_ad_status = entity.getUser_reward_ad_status();
        if (user_reward_ad_status != null) {
            stmt.bindString(24, user_reward_ad_status);
        }
 
        String user_share_status = entity.getUser_share_status();
        if (user_share_status != null) {
            stmt.bindString(25, user_share_status);
        }
        // From here to index 31 all values are ints or longs bound directly; none can be null
        // because their getters return primitives.
        stmt.bindLong(26, entity.getUser_watch_reward_ad_count());
        stmt.bindLong(27, entity.getUser_share_count());
        stmt.bindLong(28, entity.getUser_first_install_app_time());
        stmt.bindLong(29, entity.getUser_rate_us_count());
        stmt.bindLong(30, entity.getUser_feedback_count());
        stmt.bindLong(31, entity.getUser_interstitialAd_count());
        stmt.bindLong(32, entity.getBepixel_update_artwork_once() ? 1L: 0L);
        stmt.bindLong(33, entity.getUser_tap_voxel());
        stmt.bindLong(34, entity.getHint_old_user() ? 1L: 0L);
        stmt.bindLong(35, entity.getTokenRequestTime());
        stmt.bindLong(36, entity.getIsOldUser() ? 1L: 0L);
        stmt.bindLong(37, entity.getIsCheckOldUserOnce() ? 1L: 0L);
        stmt.bindLong(38, entity.getIsShouldShowNewRewardPopupWindow() ? 1L: 0L);
        stmt.bindLong(39, entity.getIsHaveWatchNewRewardVideo() ? 1L: 0L);
        stmt.bindLong(40, entity.getIsHaveClickBounds() ? 1L: 0L);
        stmt.bindLong(41, entity.getIsHaveClickFeature() ? 1L: 0L);
        stmt.bindLong(42, entity.getAndroid_ad_banner_switch());
        stmt.bindLong(43, entity.getAndroid_ad_card_tap());
        stmt.bindLong(44, entity.getAndroid_tool_help());
        stmt.bindLong(45, entity.getAndroid_ad_banner());
        stmt.bindLong(46, entity.getAndroid_ad_rest());
        stmt.bindLong(47, entity.getAndroid_ad_banner_style());
        stmt.bindLong(48, entity.getAndroid_doubletap());
        stmt.bindLong(49, entity.getIsUpdateOfflineOnce() ? 1L: 0L);
        stmt.bindLong(50, entity.getIsUpdateOnlineOnce() ? 1L: 0L);
        stmt.bindLong(51, entity.getAndroid_play_video_interval_count());
        stmt.bindLong(52, entity.getAndroid_purchase_template_config());
        stmt.bindLong(53, entity.getAndroid_show_ad_interval_count());
        stmt.bindLong(54, entity.getIsFirstInstallForRewardPopupWindow() ? 1L: 0L);
        stmt.bindLong(55, entity.getAndroid_reward_slot());
        // Final index 56 pairs with ordinal 55; adding a column means adding a bind here and at
        // the end of the SQLiteStatement overload.
        stmt.bindLong(56, entity.getAndroid_user_watch_video_count_today());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; both must
     * bind identical values at identical indexes, or rows written by one path would read back
     * differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StarColoringInfoBean entity) {
        // Cleared for the same reuse reason as in the other overload, so skipped null strings
        // become NULL instead of stale values.
        stmt.clearBindings();
 
        // Unsaved entities with a null id leave index 1 as NULL so SQLite picks the rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsUserSubscription() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsUserHaveRateUs() ? 1L: 0L);
        stmt.bindLong(4, entity.getUserUsage());
        stmt.bindLong(5, entity.getIsUserHaveSubscription() ? 1L: 0L);
        stmt.bindLong(6, entity.getNotificationStringIndex());
 
        // Nullable strings again bound only when present; index numbers here are the same as in
        // the other overload.
        String curDay = entity.getCurDay();
        if (curDay != null) {
            stmt.bindString(7, curDay);
        }
        stmt.bindLong(8, entity.getUserRewardAdCount());
 
        String christmasFileName = entity.getChristmasFileName();
        if (christmasFileName != null) {
            stmt.bindString(9, christmasFileName);
        }
        stmt.bindLong(10, entity.getFirst_install_time());
        stmt.bindLong(11, entity.getIsOpenVibration() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsOpenNotification() ? 1L: 0L);
        stmt.bindLong(13, entity.getLocation_tip_count());
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(14, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(15, end_time);
        }
        stmt.bindLong(16, entity.getIsDrawBackground() ? 1L: 0L);
        stmt.bindLong(17, entity.getDownLoadFileTime());
 
        String update_start_time = entity.getUpdate_start_time();
        if (update_start_time != null) {
            stmt.bindString(18, update_start_time);
        }
 
        String update_end_time = entity.getUpdate_end_time();
        if (update_end_time != null) {
            stmt.bindString(19, update_end_time);
        }
        stmt.bindLong(20, entity.getShow_ad_time());
        stmt.bindLong(21, entity.getUpdate_online_arts_once() ? 1L: 0L);
 
        String user_artwork_status = entity.getUser_artwork_status();
        if (user_artwork_status != null) {
            stmt.bindString(22, user_artwork_status);
        }
 
        String user_payment_status = entity.getUser_payment_status();
        if (user_payment_status != null) {
            stmt.bindString(23, user_payment_status);
        }
 
        String user_reward_ad_status = entity.getUser_reward_ad_status();
        if (user_reward_ad_status != null) {
            stmt.bindString(24, user_reward_ad_status);
        }
 
        String user_share_status = entity.getUser_share_status();
        if (user_share_status != null) {
            stmt.bindString(25, user_share_status);
        }
        stmt.bindLong(26, entity.getUser_watch_reward_ad_count());
        stmt.bindLong(27, entity.getUser_share_count());
        stmt.bindLong(28, entity.getUser_first_install_app_time());
        stmt.bindLong(29, entity.getUser_rate_us_count());
        stmt.bindLong(30, entity.getUser_feedback_count());
        stmt.bindLong(31, entity.getUser_interstitialAd_count());
        stmt.bindLong(32, entity.getBepixel_update_artwork_once() ? 1L: 0L);
        stmt.bindLong(33, entity.getUser_tap_voxel());
        stmt.bindLong(34, entity.getHint_old_user() ? 1L: 0L);
        stmt.bindLong(35, entity.getTokenRequestTime());
        stmt.bindLong(36, entity.getIsOldUser() ? 1L: 0L);
        stmt.bindLong(37, entity.getIsCheckOldUserOnce() ? 1L: 0L);
        stmt.bindLong(38, entity.getIsShouldShowNewRewardPopupWindow() ? 1L: 0L);
        stmt.bindLong(39, entity.getIsHaveWatchNewRewardVideo() ? 1L: 0L);
        stmt.bindLong(40, entity.getIsHaveClickBounds() ? 1L: 0L);
        stmt.bindLong(41, entity.getIsHaveClickFeature() ? 1L: 0L);
        stmt.bindLong(42, entity.getAndroid_ad_banner_switch());
        stmt.bindLong(43, entity.getAndroid_ad_card_tap());
        stmt.bindLong(44, entity.getAndroid_tool_help());
        stmt.bindLong(45, entity.getAndroid_ad_banner());
        stmt.bindLong(46, entity.getAndroid_ad_rest());
        stmt.bindLong(47, entity.getAndroid_ad_banner_style());
        stmt.bindLong(48, entity.getAndroid_doubletap());
        stmt.bindLong(49, entity.getIsUpdateOfflineOnce() ? 1L: 0L);
        stmt.bindLong(50, entity.getIsUpdateOnlineOnce() ? 1L: 0L);
        stmt.bindLong(51, entity.getAndroid_play_video_interval_count());
        stmt.bindLong(52, entity.getAndroid_purchase_template_config());
        stmt.bindLong(53, entity.getAndroid_show_ad_interval_count());
        stmt.bindLong(54, entity.getIsFirstInstallForRewardPopupWindow() ? 1L: 0L);
        stmt.bindLong(55, entity.getAndroid_reward_slot());
        // Last binding, index 56, mirroring the final line of the other overload.
        stmt.bindLong(56, entity.getAndroid_user_watch_video_count_today());
    }

    /**
     * Reads only the key column. offset is the position of this entity's first column in the
     * cursor row, so with offset 0 the id is column 0 and with offset 10 it is column 10. A NULL
     * there gives null instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row starting at offset, reading columns offset + 0
     * through offset + 55.
     */
    @Override
    public StarColoringInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the constructor's parameter
        // list exactly. Booleans come from getShort(...) != 0, so a stored 1 reads as true and 0
        // as false. Nullable TEXT columns and the id are guarded with isNull; the NOT NULL
        // primitive columns are read directly.
        StarColoringInfoBean entity = new StarColoringInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isUserSubscription
            cursor.getShort(offset + 2) != 0, // isUserHaveRateUs
            cursor.getInt(offset + 3), // UserUsage
            cursor.getShort(offset + 4) != 0, // isUserHaveSubscription
            cursor.getInt(offset + 5), // notificationStringIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // curDay
            cursor.getInt(offset + 7), // userRewardAdCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // christmasFileName
            cursor.getLong(offset + 9), // first_install_time
            cursor.getShort(offset + 10) != 0, // isOpenVibration
            cursor.getShort(offset + 11) != 0, // isOpenNotification
            cursor.getInt(offset + 12), // location_tip_count
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // start_time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // end_time
            cursor.getShort(offset + 15) != 0, // isDrawBackground
            cursor.getLong(offset + 16), // downLoadFileTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // update_start_time
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // update_end_time
            cursor.getLong(offset + 19), // show_ad_time
            cursor.getShort(offset + 20) != 0, // update_online_arts_once
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // user_artwork_status
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // user_payment_status
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // user_reward_ad_status
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // user_share_status
            cursor.getInt(offset + 25), // user_watch_reward_ad_count
            cursor.getInt(offset + 26), // user_share_count
            cursor.getLong(offset + 27), // user_first_install_app_time
            cursor.getInt(offset + 28), // user_rate_us_count
            cursor.getInt(offset + 29), // user_feedback_count
            cursor.getInt(offset + 30), // user_interstitialAd_count
            cursor.getShort(offset + 31) != 0, // bepixel_update_artwork_once
            cursor.getInt(offset + 32), // user_tap_voxel
            cursor.getShort(offset + 33) != 0, // hint_old_user
            cursor.getLong(offset + 34), // tokenRequestTime
            cursor.getShort(offset + 35) != 0, // isOldUser
            cursor.getShort(offset + 36) != 0, // isCheckOldUserOnce
            cursor.getShort(offset + 37) != 0, // isShouldShowNewRewardPopupWindow
            cursor.getShort(offset + 38) != 0, // isHaveWatchNewRewardVideo
            cursor.getShort(offset + 39) != 0, // isHaveClickBounds
            cursor.getShort(offset + 40) != 0, // isHaveClickFeature
            cursor.getInt(offset + 41), // android_ad_banner_switch
            cursor.getInt(offset + 42), // android_ad_card_tap
            cursor.getInt(offset + 43), // android_tool_help
            cursor.getInt(offset + 44), // android_ad_banner
            cursor.getInt(offset + 45), // android_ad_rest
            cursor.getInt(offset + 46), // android_ad_banner_style
            cursor.getInt(offset + 47), // android_doubletap
            cursor.getShort(offset + 48) != 0, // isUpdateOfflineOnce
            cursor.getShort(offset + 49) != 0, // isUpdateOnlineOnce
            cursor.getInt(offset + 50), // android_play_video_interval_count
            cursor.getInt(offset + 51), // android_purchase_template_config
            cursor.getInt(offset + 52), // android_show_ad_interval_count
            cursor.getShort(offset + 53) != 0, // isFirstInstallForRewardPopupWindow
            cursor.getInt(offset + 54), // android_reward_slot
            cursor.getInt(offset + 55) // android_user_watch_video_count_today
        );
        // Returns a fresh object each call; this method does no caching or lookup of existing
        // instances.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, including its id, instead of
     * allocating a new one. Offsets and conversions are the same as in the constructor-based
     * overload, so both must be kept in step.
     */
    @Override
    public void readEntity(Cursor cursor, StarColoringInfoBean entity, int offset) {
        // The id is replaced too, so after this call the entity identifies whatever row the cursor
        // points at.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsUserSubscription(cursor.getShort(offset + 1) != 0);
        entity.setIsUserHaveRateUs(cursor.getShort(offset + 2) != 0);
        entity.setUserUsage(cursor.getInt(offset + 3));
        entity.setIsUserHaveSubscription(cursor.getShort(offset + 4) != 0);
        entity.setNotificationStringIndex(cursor.getInt(offset + 5));
        // A NULL column sets the field to null rather than leaving the old value, so no data from
        // the entity's previous state survives.
        entity.setCurDay(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserRewardAdCount(cursor.getInt(offset + 7));
        entity.setChristmasFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirst_install_time(cursor.getLong(offset + 9));
        entity.setIsOpenVibration(cursor.getShort(offset + 10) != 0);
        entity.setIsOpenNotification(cursor.getShort(offset + 11) != 0);
        entity.setLocation_tip_count(cursor.getInt(offset + 12));
        entity.setStart_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEnd_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsDrawBackground(cursor.getShort(offset + 15) != 0);
        entity.setDownLoadFileTime(cursor.getLong(offset + 16));
        entity.setUpdate_start_time(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdate_end_time(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShow_ad_time(cursor.getLong(offset + 19));
        entity.setUpdate_online_arts_once(cursor.getShort(offset + 20) != 0);
        entity.setUser_artwork_status(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUser_payment_status(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUser_reward_ad_status(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUser_share_status(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUser_watch_reward_ad_count(cursor.getInt(offset + 25));
        entity.setUser_share_count(cursor.getInt(offset + 26));
        entity.setUser_first_install_app_time(cursor.getLong(offset + 27));
        entity.setUser_rate_us_count(cursor.getInt(offset + 28));
        entity.setUser_feedback_count(cursor.getInt(offset + 29));
        entity.setUser_interstitialAd_count(cursor.getInt(offset + 30));
        entity.setBepixel_update_artwork_once(cursor.getShort(offset + 31) != 0);
        entity.setUser_tap_voxel(cursor.getInt(offset + 32));
        entity.setHint_old_user(cursor.getShort(offset + 33) != 0);
        entity.setTokenRequestTime(cursor.getLong(offset + 34));
        entity.setIsOldUser(cursor.getShort(offset + 35) != 0);
        entity.setIsCheckOldUserOnce(cursor.getShort(offset + 36) != 0);
        entity.setIsShouldShowNewRewardPopupWindow(cursor.getShort(offset + 37) != 0);
        entity.setIsHaveWatchNewRewardVideo(cursor.getShort(offset + 38) != 0);
        entity.setIsHaveClickBounds(cursor.getShort(offset + 39) != 0);
        entity.setIsHaveClickFeature(cursor.getShort(offset + 40) != 0);
        entity.setAndroid_ad_banner_switch(cursor.getInt(offset + 41));
        entity.setAndroid_ad_card_tap(cursor.getInt(offset + 42));
        entity.setAndroid_tool_help(cursor.getInt(offset + 43));
        entity.setAndroid_ad_banner(cursor.getInt(offset + 44));
        entity.setAndroid_ad_rest(cursor.getInt(offset + 45));
        entity.setAndroid_ad_banner_style(cursor.getInt(offset + 46));
        entity.setAndroid_doubletap(cursor.getInt(offset + 47));
        entity.setIsUpdateOfflineOnce(cursor.getShort(offset + 48) != 0);
        entity.setIsUpdateOnlineOnce(cursor.getShort(offset + 49) != 0);
        entity.setAndroid_play_video_interval_count(cursor.getInt(offset + 50));
        entity.setAndroid_purchase_template_config(cursor.getInt(offset + 51));
        entity.setAndroid_show_ad_interval_count(cursor.getInt(offset + 52));
        entity.setIsFirstInstallForRewardPopupWindow(cursor.getShort(offset + 53) != 0);
        entity.setAndroid_reward_slot(cursor.getInt(offset + 54));
        // Last offset, + 55, matching ordinal 55 and bind index 56.
        entity.setAndroid_user_watch_video_count_today(cursor.getInt(offset + 55));
     }
    
    /**
     * After an insert, stores the row id SQLite assigned into the entity and returns it boxed as
     * the key. Because _id aliases the rowid, an insert with a null id that gets rowid 7 leaves
     * entity.getId() equal to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(StarColoringInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity not yet saved, since an unsaved
     * entity's id is null.
     */
    @Override
    public Long getKey(StarColoringInfoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once the entity has an id, for example after insert set it via
     * updateKeyAfterInsert. Unlike getKey there is no null check on the entity, so callers must
     * pass a non-null one.
     */
    @Override
    public boolean hasKey(StarColoringInfoBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows the base class to run updates and refreshes on these entities, which
     * use the bindValues and in-place readEntity paths above.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
