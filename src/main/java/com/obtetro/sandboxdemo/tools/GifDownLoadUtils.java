/*
 * Starts an asynchronous download of the GIF URL of the application's currently selected item and
 * hands the outcome to the caller's Callback on an OkHttp thread. Nothing is requested unless the
 * selected item is a PageBean with a non-null GIF URL.
 */
package com.obtetro.sandboxdemo.tools;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.PageBean;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GifDownLoadUtils {
    public static void downloadGifText(PageBean page, Callback callBack) {
        // instanceof is false for null, so a missing selection is skipped here as well.
        if (SandBoxDemoApplication.getInstance().getSelectedItem() instanceof PageBean) {
            OkHttpClient client = new OkHttpClient();
            PageBean pageBean = (PageBean) SandBoxDemoApplication.getInstance().getSelectedItem();
            if (pageBean != null && pageBean.getGifUrl() != null) {
                Request request = new Request.Builder()
                        .url(pageBean.getGifUrl())
                        .build();
                try {
                    client.newCall(request).enqueue(callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
