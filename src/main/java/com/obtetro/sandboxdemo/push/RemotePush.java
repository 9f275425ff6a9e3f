/*
 * Registers this install with the push server. The constructor gathers the device model, OS
 * release, locale, package name, version name and a device id, then immediately posts them as JSON
 * together with the push token. Merely creating an instance triggers the network call, because the
 * constructor calls getBaseInfo, which ends by calling registerDevice. The request is queued on
 * OkHttp's dispatcher. When any HTTP response arrives, the stored tokenRequestTime is reset to 0,
 * while network failures are dropped silently.
 */
package com.obtetro.sandboxdemo.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.sandboxdemo.config.ServerConfig;
import com.obtetro.sandboxdemo.tools.SandboxSPF;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemotePush {

    private String mDeviceId;
    private String mModel;
    private String mDeviceToken;
    private String mLang;
    private String mSdkVersion;
    private String mPackageName;
    private String mVersionName;
    private String mLanguage;
    private String mCountry;
    /**
     * Read by getBaseInfo and getVersionName, so it must be assigned before either of them runs.
     */
    private Context ctx;

    public RemotePush(Context context, String deviceToken) {
        ctx = context;
        mDeviceToken = deviceToken;
        // Runs last in the constructor because it reads ctx and the token assigned just above.
        getBaseInfo();
    }


    public void getBaseInfo() {
        mDeviceId = getDeviceId(ctx);
        mModel = android.os.Build.MODEL;
        mSdkVersion = Build.VERSION.RELEASE;
        mLanguage = ctx.getResources().getConfiguration().locale.getLanguage();
        mCountry = ctx.getResources().getConfiguration().locale.getCountry();
        // For example, language "en" and country "US" give "en_US". A locale with no country gives
        // "en_".
        mLang = mLanguage + "_" + mCountry;
        mPackageName = ctx.getPackageName();
        // If the package lookup fails, mVersionName stays null and the request still goes out with
        // productVersion null.
        try {
            mVersionName = getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because registration is chained here, every call to getBaseInfo sends another request.
        registerDevice();
    }


    public void registerDevice() {
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setClientDeviceId(mDeviceId);
        deviceBean.setClientDeviceName(mModel);
        deviceBean.setClientDeviceToken(mDeviceToken);
        deviceBean.setClientLang(mLang);
        deviceBean.setClientOS(mSdkVersion);
        deviceBean.setProductID(mPackageName);
        deviceBean.setProductVersion(mVersionName);
        OkHttpClient client = new OkHttpClient();
        String json = null;
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            // Jackson reads the values through the DeviceBean getters, so unset properties are
            // written as JSON nulls.
            json = objectMapper.writeValueAsString(deviceBean);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().post(requestBody).url(ServerConfig.url("http://push.example/api/sessions?platform=Android")).build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse fires for any HTTP status, including error codes, so the reset does
                // not depend on success. Closing the response releases the connection.
                SandboxSPF.getInstance().putLong("tokenRequestTime", 0L);
                response.close();
            }
        });
    }


    /**
     * The type has no charset, so OkHttp encodes the body string as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json");


    /**
     * Tries the ANDROID_ID first. Only if that throws or comes back null or empty does it fall
     * back to the Wi-Fi MAC with colons removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". If
     * both fail, the result is null or empty.
     */
    public String getDeviceId(Context context) {
        String deviceId = "";
        if (deviceId == null || "".equals(deviceId)) {
            try {
                deviceId = getAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceId == null || "".equals(deviceId)) {
                try {
                    deviceId = getLocalMac(context).replace(":", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceId;
    }


    private String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }


    /**
     * Any null service or connection info throws here, and the catch in getDeviceId handles it.
     */
    private String getLocalMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


    private String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * getPackageInfo throws NameNotFoundException if the package is not found. Flag 0 requests no
     * extra package details.
     */
    private String getVersionName() throws Exception {

        PackageManager packageManager = ctx.getPackageManager();

        PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);

        return packInfo.versionName;

    }

}
