package com.obtetro.billing.httputils;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient of the billing library; initOkHttpClient creates it.
 */
public class OkhttpClientManager {

    private static OkhttpClientManager instance = new OkhttpClientManager();
    private OkHttpClient okHttpClient;

    public static OkhttpClientManager getInstance() {
        return instance;
    }

    public void initOkHttpClient() {
        okHttpClient = new OkHttpClient();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
