/*
 * Keeps reward-related file names as strings in one private SharedPreferences file. It does so
 * through a single instance created on first use from the application context. Two setters
 * overwrite their value, while setHaveRewardFileName and setOnLineFileName append to what is
 * already stored. Every getter returns an empty string when nothing has been stored.
 */
package com.obtetro.sandboxdemo.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;

public class SandBoxRewardSPF {
    private static SandBoxRewardSPF instance = null;
    private SharedPreferences sharedPreferences = null;

    private String SANDBOX_REWARD_SPF_NAME = "Sandbox_REWARD_SPF";
    private String REWARD_OFFLINE_FILE_NAME = "offline_reward_file_name";
    private String REWARD_ON_LINE_FILE_NAME = "online_reward_file_name";
    private String HAVE_REWARD_FILE_NAME = "have_reward_file_name";
    private String ON_LINE_FILE_NAME = "on_line_file_name_new";

    private SandBoxRewardSPF() {
        sharedPreferences = SandBoxDemoApplication.getInstance().getSharedPreferences(SANDBOX_REWARD_SPF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance is created on the first call and reused afterwards, so all callers share one
     * preferences handle.
     */
    public static SandBoxRewardSPF getInstance() {
        if (instance == null) {
            instance = new SandBoxRewardSPF();
        }
        return instance;
    }

    public String getOfflineRewardFileName() {
        return sharedPreferences.getString(REWARD_OFFLINE_FILE_NAME, "");
    }

    public void setOfflineRewardFileName(String offlineFileName) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        sharedPreferences.edit().putString(REWARD_OFFLINE_FILE_NAME, offlineFileName).apply();
    }


    public String getOnlineRewardFileName() {
        return sharedPreferences.getString(REWARD_ON_LINE_FILE_NAME, "");
    }

    public void setOnlineRewardFileName(String onlineFileName) {
        sharedPreferences.edit().putString(REWARD_ON_LINE_FILE_NAME, onlineFileName).apply();
    }


    public String getHaveRewardFileName() {
        return sharedPreferences.getString(HAVE_REWARD_FILE_NAME, "");
    }

    /**
     * The new name is appended to the stored text with no separator: storing "a" then "b" leaves
     * "ab", and nothing here removes entries.
     */
    public void setHaveRewardFileName(String haveRewardFileName) {
        StringBuilder sb = new StringBuilder(getHaveRewardFileName());
        sb.append(haveRewardFileName);
        sharedPreferences.edit().putString(HAVE_REWARD_FILE_NAME, sb.toString()).apply();
    }



    /**
     * Appends the same way as setHaveRewardFileName, but under its own key.
     */
    public void setOnLineFileName(String onLineFileName) {
        StringBuilder sb = new StringBuilder(getOnLineFileName());
        sb.append(onLineFileName);
        sharedPreferences.edit().putString(ON_LINE_FILE_NAME, sb.toString()).apply();
    }

    public String getOnLineFileName() {
        return sharedPreferences.getString(ON_LINE_FILE_NAME, "");
    }
}
