/*
 * Splash screen that prepares local data and then opens MainActivity once three startup tasks have
 * reported, whether each succeeded or failed. The first onResume posts a delayed message, and the
 * handler then runs initData. initData seeds theme rows, clears stored artwork when a flag asks
 * for it, and starts the blocked-template and online-item requests on OkHttp. It also loads
 * offline works from assets on the main thread. Each task posts a result code back to
 * splashHandler, which sets completion flags on the main thread and opens MainActivity when the
 * online, offline and blocked-template flags are all true.
 */
package com.obtetro.sandboxdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.bean.UserOnlineWork;
import com.obtetro.sandboxdemo.config.ServerConfig;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.util.DateUtils;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.starcoloring.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class SplashActivity extends BaseActivity {

    /**
     * Each flag means one startup task has reported, not that it succeeded. A failure sets the
     * same flag as a success, so a network error delays startup but never blocks it.
     */
    private boolean netDataDone = false;
    private boolean categoryDone = false;
    private boolean offlineDone = false;
    private boolean updateDone = false;
    private boolean forbiddenConfigDone = false;

    /**
     * Loaded in initData before any other step reads it; the online-items callback later writes
     * download time, dates and update flags into it.
     */
    private StarColoringInfoBean coloringInfo;
    private ArrayList<String> blockedTemplates;

    /**
     * Kept only so onDestroy can cancel requests still in flight.
     */
    private Call itemsCall, blockedTemplatesCall;
    /**
     * Guards against a second delayed start when onResume runs again, for example after returning
     * from another app.
     */
    private boolean initScheduled = false;

    /**
     * Created with no Looper argument while the activity is being built, so it runs on the main
     * thread. Flags posted from OkHttp callback threads are read and written only here, which is
     * why they need no locking.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A call that ends after onDestroy still posts its result; a destroyed splash ignores it.
            if (isDestroyed()) {
                return;
            }
            // Codes 107/108 come from the online-items request, 113 when that request is skipped,
            // 111/112 from the offline load, and 116/117 from the blocked-templates request.
            switch (msg.what) {
                case 107:
                    Log.d("dev==cate", "REQUEST_NET_DATA_ERROR");
                    netDataDone = true;
                    if (offlineDone && forbiddenConfigDone) {
                        openMainActivity();
                    }
                    break;
                case 108:
                    Log.d("dev==cate", "REQUEST_NET_DATA_SUCCESS");
                    netDataDone = true;
                    if (offlineDone && forbiddenConfigDone) {
                        openMainActivity();
                    }
                    break;
                case 109:
                    Log.d("dev==cate", "REQUEST_NET_CATEGORY_SUCCESS");
                    categoryDone = true;
                    if (netDataDone && offlineDone) {
                        openMainActivity();
                    }
                    break;
                case 110:
                    Log.d("dev==cate", "REQUEST_NET_CATEGORY_ERROR");
                    categoryDone = true;
                    if (netDataDone && offlineDone) {
                        openMainActivity();
                    }
                    break;
                case 111:
                    Log.d("dev==cate", "REQUEST_OFFLINE_SUCCESS");
                    offlineDone = true;
                    if (netDataDone && forbiddenConfigDone) {
                        openMainActivity();
                    }
                    break;
                case 112:
                    Log.d("dev==cate", "REQUEST_OFFLINE_FAILED");
                    offlineDone = true;
                    if (netDataDone && forbiddenConfigDone) {
                        openMainActivity();
                    }
                    break;
                case 113:
                    Log.d("dev==cate", "DONT_NEED_REQUEST");
                    // Skipping the online request counts as done, so on a launch within 24 hours
                    // only the offline load and blocked-templates request are waited on.
                    netDataDone = true;
                    categoryDone = true;
                    if (offlineDone && forbiddenConfigDone) {
                        openMainActivity();
                    }
                    break;
                case 114:
                    Log.d("dev==cate", "REQUEST_UPDATE_SUCCESS");
                    updateDone = true;
                    if (netDataDone && offlineDone) {
                        openMainActivity();
                    }
                    break;
                case 115:
                    Log.d("dev==cate", "REQUEST_UPDATE_FAILED");
                    updateDone = true;
                    if (netDataDone && offlineDone) {
                        openMainActivity();
                    }
                    break;
                case 116:
                    Log.d("dev==cate", "REQUEST_FORBIDDEN_CONFIG_SUCCESS");
                    forbiddenConfigDone = true;
                    if (offlineDone && netDataDone) {
                        openMainActivity();
                    }
                    break;
                case 117:
                    Log.d("dev==cate", "REQUEST_FORBIDDEN_CONFIG_FAILED");
                    forbiddenConfigDone = true;
                    if (offlineDone && netDataDone) {
                        openMainActivity();
                    }
                    break;
                // delayed start of initialization, sent from the first onResume
                case 9999:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void refreshPageState() {

    }

    @Override
    public void onPurchaseSucceeded() {

    }

    @Override
    public void onPurchaseFailed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode and hidden system bars are set before the layout is inflated, so the
        // splash is first drawn without bars.
        enableFullscreen();
        hideSystemUi();
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only. The 1000 ms delay keeps the splash layout visible before
        // initialization starts.
        if (!initScheduled) {
            initScheduled = true;
            splashHandler.sendEmptyMessageDelayed(9999, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Backing out cancels the requests and the delayed start, so nothing opens MainActivity.
        if (itemsCall != null) {
            itemsCall.cancel();
        }
        if (blockedTemplatesCall != null) {
            blockedTemplatesCall.cancel();
        }
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void handleBillingMessage(android.os.Message msg) {
    }

    @Override
    public void onBannersReady() {
    }

    @Override
    public void onBannerLoad() {
    }

    @Override
    public void onBannerRefresh() {
    }

    @Override
    public void openBonusPage() {
    }

    @Override
    public void openFeaturedPage() {
    }

    @Override
    public void showFallbackAd() {
    }

    private void initData() {
        // Must run first: resetOldArtwork and requestOnlineWorks both read coloringInfo.
        coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
        // Created before the request starts because the response callback appends to this list.
        blockedTemplates = new ArrayList<>();
        requestBlockedTemplates();

        // init theme bean table on SQLiteDB
        if (!GreenDaoUtils.isThemeBeanExist(1)) {
            List<ThemeBean> list = new ArrayList<>();
            list.add(new ThemeBean("candy1.png", "candy1.png", 1, false, "", ""));
            list.add(new ThemeBean("candy2.png", "candy2.png", 1, false, "", ""));
            list.add(new ThemeBean("candy3.png", "candy3.png", 1, false, "", ""));
            list.add(new ThemeBean("candy4.png", "candy4.png", 1, false, "", ""));
            list.add(new ThemeBean("candy5.png", "candy5.png", 1, false, "", ""));
            list.add(new ThemeBean("candy6.png", "candy6.png", 1, false, "", ""));
            list.add(new ThemeBean("cat1.png", "cat1.png", 2, false, "", ""));
            list.add(new ThemeBean("cat2.png", "cat2.png", 2, false, "", ""));
            list.add(new ThemeBean("cat3.png", "cat3.png", 2, false, "", ""));
            list.add(new ThemeBean("cat4.png", "cat4.png", 2, false, "", ""));
            list.add(new ThemeBean("cat5.png", "cat5.png", 2, false, "", ""));
            list.add(new ThemeBean("cat6.png", "cat6.png", 2, false, "", ""));
            GreenDaoUtils.insertThemeBean(list);
        }

        // Runs before the online and offline loads, so any wipe of categories and works happens
        // before new rows are inserted.
        resetOldArtwork();
        requestOnlineWorks();
        loadOfflineWorks();

        // 通知栏点击启动时打点
        Intent intent = getIntent();
        boolean startWithNotification = intent != null && intent.getBooleanExtra("start_with_notification", false);
        if (startWithNotification) {
            AppUtils.logEventWithParam("notification_start_app", "start_with_notification", "true");
        }
        AppUtils.logEventWithParam("splash_enter_event", "splash", "enter");
    }

    private void openMainActivity() {
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here. overridePendingTransition(0, 0) turns off the switch animation.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void requestBlockedTemplates() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(ServerConfig.url("https://templates.app.example/config/blockedTemplates.json")).build();
        blockedTemplatesCall = okHttpClient.newCall(request);
        // Every path in this callback posts one 116 or 117 message, so the handler's wait on this
        // task always ends.
        blockedTemplatesCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                splashHandler.sendEmptyMessage(117);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response == null || !response.isSuccessful()) {
                        splashHandler.sendEmptyMessage(117);
                        return;
                    }

                    String jsonString = response.body().string();
                    // The body must be a JSON array of strings. A non-string element makes the
                    // cast throw and lands in the catch. Entries added before it stay in
                    // blockedTemplates but are not passed to the application.
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        blockedTemplates.add((String) jsonArray.get(i));
                    }
                    SandBoxDemoApplication.getInstance().setBlockedFileNames(blockedTemplates);
                    splashHandler.sendEmptyMessage(116);
                } catch (Exception e) {
                    Log.d("dev==cate", "" + e.getMessage());
                    splashHandler.sendEmptyMessage(117);
                }
            }
        });
    }

    private void resetOldArtwork() {
// 重置SQLite中保存的作品
        if (coloringInfo.getBepixel_update_artwork_once()) {
            coloringInfo.setBepixel_update_artwork_once(false);
            GreenDaoUtils.deleteCategory();
            GreenDaoUtils.deleteAllWork();
        }
    }

    private void requestOnlineWorks() {
// 请求在线作品,24小时更新一次
        final long now = System.currentTimeMillis();
        // updateOnline is true when the online items have never been fetched successfully.
        boolean updateOnline = !coloringInfo.getIsUpdateOnlineOnce();
        // 24*60*60*1000 is 86,400,000 ms. A last download 20 hours ago (72,000,000 ms) with a
        // prior successful update posts 113 and sends no request.
        if (!updateOnline && now - coloringInfo.getDownLoadFileTime() <= 24 * 60 * 60 * 1000) {
            splashHandler.sendEmptyMessage(113);
        } else {
            if (coloringInfo == null) {
                coloringInfo = GreenDaoUtils.queryStarColoringInfoBean();
            }
// 把今天看视频次数统计字段清零
            coloringInfo.setAndroid_user_watch_video_count_today(0);
            String address;
            if (!TextUtils.isEmpty(coloringInfo.getStart_time())) {
                // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int. Example: if now minus
                // getEndDate is 3 days, the start time becomes the date 7 days before now. Past 7
                // days, the stored start time is kept.
                if (now - DateUtils.getEndDate() > 7 * 24 * 60 * 60 * 1000) {
                    coloringInfo.setStart_time(coloringInfo.getStart_time());
                } else {
                    coloringInfo.setStart_time(DateUtils.formatDate(now - 7 * 24 * 60 * 60 * 1000));
                }
                // Clamps the window so it never starts before 2018-4-10. A start time of 2018-1-1
                // is replaced by that date.
                if (DateUtils.parseDate(coloringInfo.getStart_time()) < DateUtils.parseDate("2018-4-10")) {
                    coloringInfo.setStart_time("2018-4-10");
                }
                address = "https://config.app.example/services/sandbox/items" +
                        "?endCursor=&" +
                        "pageSize=2000&" +
                        "platform=Android&" +
                        "startActiveTime=" + coloringInfo.getStart_time() + "&" +
                        "endActiveTime=" + DateUtils.formatDate(System.currentTimeMillis());
            } else {
                // With no stored start time, the request covers the full range from 2018-4-10 up
                // to today.
                address = "https://config.app.example/services/sandbox/items" +
                        "?endCursor=&" +
                        "pageSize=2000&" +
                        "platform=Android&" +
                        "startActiveTime=2018-4-10&" +
                        "endActiveTime=" + DateUtils.formatDate(System.currentTimeMillis());
            }

            // A never-completed first update overrides the date window above and asks for the full
            // range.
            if (updateOnline) {
                address = "https://config.app.example/services/sandbox/items" +
                        "?endCursor=&" +
                        "pageSize=2000&" +
                        "platform=Android&" +
                        "startActiveTime=2018-4-10&" +
                        "endActiveTime=" + DateUtils.formatDate(System.currentTimeMillis());
            }
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            // The update_online_arts_once flag also forces the full range, whatever the branches
            // above chose.
            if (coloringInfo.getUpdate_online_arts_once()) {
                address = "https://config.app.example/services/sandbox/items" +
                        "?endCursor=&" +
                        "pageSize=2000&" +
                        "platform=Android&" +
                        "startActiveTime=2018-4-10&" +
                        "endActiveTime=" + DateUtils.formatDate(System.currentTimeMillis());
            }
            Request request = new Request.Builder().url(ServerConfig.url(address)).build();
            itemsCall = okHttpClient.newCall(request);
            // Every path in this callback posts 107 or 108 for the handler.
            itemsCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("dev==cate1111", "" + e.getMessage());
                    splashHandler.sendEmptyMessage(107);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response == null || !response.isSuccessful()) {
                            splashHandler.sendEmptyMessage(107);
                            return;
                        }

                        String jsonString = response.body().string();
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Lets the response carry fields that UserOnlineWork does not declare
                        // without failing the parse.
                        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        UserOnlineWork userOnlineWork = objectMapper.readValue(jsonString, UserOnlineWork.class);
                        // Rows are inserted in the reverse of the order the server returned them.
                        Collections.reverse(userOnlineWork.getPage());
                        GreenDaoUtils.insertOrUpdateOnlineBean(userOnlineWork.getPage());
                        // Recording now as the download time starts the 24-hour window checked on
                        // the next launch.
                        coloringInfo.setDownLoadFileTime(now);
                        coloringInfo.setStart_time(DateUtils.formatDate(now));
                        coloringInfo.setEnd_time(DateUtils.formatDate(now));
                        splashHandler.sendEmptyMessage(108);
                        coloringInfo.setUpdate_online_arts_once(false);
                        coloringInfo.setIsUpdateOnlineOnce(true);
                    } catch (Exception e) {
                        Log.d("dev==cate", "" + e.getMessage());
                        splashHandler.sendEmptyMessage(107);
                    }
                }
            });
        }
    }

    private void loadOfflineWorks() {
// 更新离线作品,仅更新一次
        ArrayList<UserOfflineWork> userOfflineWorks = GreenDaoUtils.queryOfflineWork(1);
        // Skipping needs both the stored flag and at least one offline row, so an empty table
        // triggers a reload even when the flag is set.
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUpdateOfflineOnce() && userOfflineWorks != null && userOfflineWorks.size() > 0) {
            splashHandler.sendEmptyMessage(111);
            return;
        }
        // The flag is set before parsing, so a failed parse still leaves it set. A later launch
        // reloads only if the offline query still returns no rows.
        GreenDaoUtils.queryStarColoringInfoBean().setIsUpdateOfflineOnce(true);
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            InputStream offlineWorksJson = getAssets().open("tiger.json");
            // The collection type is needed because Jackson cannot see the element type of a plain
            // ArrayList.class, and without it would return maps instead of UserOfflineWork
            // objects.
            ArrayList<UserOfflineWork> works = objectMapper.readValue(
                    offlineWorksJson,
                    TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, UserOfflineWork.class));
            GreenDaoUtils.insertOfflineBean(works);
            // Bonus templates listed line by line in bonus.txt are applied only for users not
            // marked as old users.
            if (!coloringInfo.getIsOldUser()) {
                List<String> bonusList = AppUtils.readAssetLines(SplashActivity.this, "bonus.txt");
                GreenDaoUtils.updateTemplate(bonusList);
            }
            splashHandler.sendEmptyMessage(111);
        } catch (Exception e) {
            // Any failure opening or parsing tiger.json, or in the inserts, still counts the
            // offline task as done.
            splashHandler.sendEmptyMessage(112);
        }
    }
}
