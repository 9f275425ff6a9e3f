/*
 * Sends a JSON string as the body of an asynchronous POST through the shared OkHttp client; the
 * result arrives on the given Callback, not as a return value.
 */
package com.obtetro.billing.httputils;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class OkhttpRequestUtils {

    private static String TAG = OkhttpRequestUtils.class.getSimpleName();
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    public static void doGetauthtokenPostRequest(String url, final String data, Callback callback) throws Exception {

        // The body writes data as UTF-8 each time OkHttp asks for it and labels it
        // application/json.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MEDIA_TYPE_JSON;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(data);
            }
        };

        // If building or enqueuing fails, for example on a malformed URL, the exception is printed
        // and swallowed, so the callback is never invoked.
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Length", String.valueOf(data.length()))
                    .build();

            OkhttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

}
