package com.obtetro.sandboxdemo.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Starts an asynchronous GET of the url. The callback gets the response on an OkHttp thread
     * and writes the file itself.
     */
    public static void download(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
