/*
 * Static helpers backed by the application singleton and the SDKs it uses. Display size and dp
 * conversion come from the application's display metrics; the layout managers rely on them. Other
 * helpers read asset text, build share and email intents, and save a bitmap to external storage
 * and the gallery. The rest send analytics to the app's analytics object, Facebook app events and
 * Adjust, and decide whether to show an interstitial ad from the record returned by GreenDaoUtils.
 */
package com.obtetro.sandboxdemo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.starcoloring.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    public static int getScreenWidth() {
        return SandBoxDemoApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return SandBoxDemoApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(final float dp) {
        final float scale = SandBoxDemoApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Each line is trimmed. On an IOException, the lines read so far are returned, possibly none,
     * so the result is never null. The asset is closed either way.
     */
    public static List<String> readAssetLines(Context context, String fileName){
        List<String> lineList = new ArrayList();
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            // No charset is given, so bytes are decoded with the platform default charset.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while((line = bufferedReader.readLine()) != null){
                lineList.add(line.trim());
            }
        } catch (IOException e) {
            Log.d("app==rewardString", "" + e.getMessage());
        }
        return lineList;
    }

    public static void shareVideo(Context context, String title, String content, String videoPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        File video = new File(videoPath);
        Uri videoUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(context,
                    "com.obtetro.starcoloring", video);
        } else {
            videoUri = Uri.fromFile(video);
        }
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // FLAG_ACTIVITY_NEW_TASK is set on the chooser as well, because the chooser is what gets
        // started. The flag lets context be a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.tell_friend_text));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }


    /**
     * 发送邮件
     */
    public static void sendEmail(Context context, String title, String content, String address, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-empty body marks the mail as HTML; otherwise the generic binary type is used.
        if (content != null && !content.equals("")) {
            intent.setType("text/html");
        } else {
            intent.setType("application/octet-stream");
        }
        if (address != null && !address.equals("")) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A null body becomes an empty string before it is parsed as HTML.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content != null ? content : ""));
        // An attachment is added only when the URI's string form is non-empty.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        context.startActivity(Intent.createChooser(intent, "Please choose you client to send!"));
    }


    /**
     * Sends one event with a single string parameter through the application's analytics object.
     */
    public static void logEventWithParam(String eventName, String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        SandBoxDemoApplication.getInstance().getAnalytics().logEvent(eventName, bundle);
    }

    public static void logEvent(String eventName, Bundle bundle) {
        SandBoxDemoApplication.getInstance().getAnalytics().logEvent(eventName, bundle);
    }

    public static void setUserProperty2(String userPropertyName, String userPropertyValue) {
        SandBoxDemoApplication.getInstance().getAnalytics().setUserProperty(userPropertyName, userPropertyValue);
    }

    /**
     * Formats the current time in the default locale and time zone as a four-digit year, month and
     * day, separated by slashes.
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }


    /**
     * Scans the full installed-package list and returns on the first name that matches, ignoring
     * case.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages( 0);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 保存图片到系统相册
     * Returns false, with nothing added to the gallery, when the file cannot be written.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), context.getString(com.obtetro.billing.R.string.app_name));
        // If mkdir fails, the failure shows up later as a FileNotFoundException when the stream is
        // opened, and the method returns false.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            if (!file.exists())
                file.createNewFile();
            fos = new FileOutputStream(file);
            // 通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The bitmap is recycled right after compressing, so callers must not use bmp after
            // this call.
            bmp.recycle();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Flush and close run even after a write error, and any exception they throw is
            // ignored.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {

                }
            }
        }
        // 其次把文件插入到系统图库
        try {
            // A failure to insert into MediaStore is only logged; the method still returns true.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        // The media scanner takes the file's path as a file:// URI on every API level.
        Uri imageUri = Uri.fromFile(file);
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
        return true;
    }

    /**
     * Each call creates a new logger bound to the given activity.
     */
    public static void logFacebookEvent(Activity activity, String eventName, Bundle bundle) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent(eventName, bundle);
    }

    public static void logPurchaseEvent(Activity activity){
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // Logs a purchase event with a fixed value of 5.99 and no currency.
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, 5.99);
    }

    public static void setFacebookUserProperty(String userPropertyName, String userPropertyValue) {
        try {
            // Each call sets a freshly generated random user ID. So the Facebook user ID changes
            // every time a property is set.
            AppEventsLogger.setUserID(generateUUID());
        } catch (Exception e) {
            Log.d("app==id", "" + e.getMessage());
        }

        Bundle parameters = new Bundle();
        parameters.putString(userPropertyName, userPropertyValue);
        // The callback is empty, so the result of the update is ignored.
        AppEventsLogger.updateUserProperties(parameters, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
            }
        });
    }

    /**
     * Sends the same property name and value to both Facebook and the app's analytics object.
     */
    public static void setAllUserProperties(String userPropertyName, String userPropertyValue) {
        setFacebookUserProperty(userPropertyName, userPropertyValue);
        setUserProperty2(userPropertyName, userPropertyValue);
    }


    /**
     * 展现插屏广告
     */
    public static void showIntervalAd(Activity activity) {
        // Subscribed users never reach the ad logic, and their visit counter is not incremented.
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription()) {
            return;
        }

        // The counter is incremented before the check, so this call counts as a visit. For
        // example, an interval count of 2 shows an ad on visits 3, 6 and 9. An interval count of 0
        // shows an ad on every call.
        SandBoxDemoApplication.getInstance().setVisitCount(SandBoxDemoApplication.getInstance().getVisitCount() + 1);
        int currVisitCount = SandBoxDemoApplication.getInstance().getVisitCount();

        // 展现插屏广告
        if (GreenDaoUtils.queryStarColoringInfoBean().getAndroid_show_ad_interval_count() == 0 ||
                (currVisitCount != 0 &&
                        currVisitCount % (GreenDaoUtils.queryStarColoringInfoBean().getAndroid_show_ad_interval_count() + 1) == 0)) {
            InterstitialAdManager.show();
        }
    }

    /**
     * 按照时间间隔展现广告
     */
    public static void showAdAfterTimeout(Activity activity) {
        if (GreenDaoUtils.queryStarColoringInfoBean().getIsUserSubscription()) {
            return;
        }

        // A stored show_ad_time of 0 blocks the ad. Otherwise the elapsed milliseconds are
        // compared with getAdIntervalTime() seconds times 1000. For example, an interval of 60
        // needs more than 60000 ms to have passed.
        if (GreenDaoUtils.queryStarColoringInfoBean().getShow_ad_time() != 0
                && System.currentTimeMillis() - GreenDaoUtils.queryStarColoringInfoBean().getShow_ad_time() > SandBoxDemoApplication.getInstance().getAdIntervalTime() * 1000) {
            InterstitialAdManager.show();
        }
    }



    public static String generateUUID() {
        // Returns a random 36-character UUID string.
        return UUID.randomUUID().toString();
    }


    public static void trackAdjustEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        try {
            // Revenue is attached only for this one token, compared ignoring case. If the token is
            // null, equalsIgnoreCase throws and the empty catch swallows it, so the event is still
            // tracked without revenue.
            if (eventToken.equalsIgnoreCase("erhsl2")) {
                adjustEvent.setRevenue(5.99, "USD");
            }

        } catch (Exception e) {

        }
        Adjust.trackEvent(adjustEvent);
    }
}
