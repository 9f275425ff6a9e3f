/*
 * Creates the app's folders on external storage with single-level mkdir calls and catches every
 * exception silently, so storage that is missing or denied leaves the folders absent with no
 * report.
 */
package com.obtetro.sandboxdemo.util;

import android.os.Environment;

import com.obtetro.sandboxdemo.config.StoragePaths;

import java.io.File;

public class ExternalDirectories {

    /**
     * The app's folders on external storage: the root path (saved works and editor videos) and
     * "Star Coloring" (theme videos)
     */
    public static void createAppDir() {
        try {
            File sdDir = Environment.getExternalStorageDirectory();
            // Each path is joined to the storage root as plain text, so it must begin with a slash
            // to form a child path.
            for (String path : new String[]{StoragePaths.rootPath, "/Star Coloring"}) {
                File dir = new File(sdDir + path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cache directories on external storage
     */
    public static void createCacheDirs() {
        try {
            File sdDir = Environment.getExternalStorageDirectory();
            // mkdir creates only the last element and fails when its parent is absent, so the
            // cache path is built one level at a time, from /Android/ down to cache/video/, in
            // this order.
            File dir = new File(sdDir + "/Android/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir = new File(sdDir + "/Android/data/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir = new File(sdDir + "/Android/data/com.gpowers.starcoloring/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir = new File(sdDir + "/Android/data/com.gpowers.starcoloring/cache/");    //cache documents
            if (!dir.exists()) {
                dir.mkdir();
            }
            dir = new File(sdDir + "/Android/data/com.gpowers.starcoloring/cache/video/");    //cache documents
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
        }
    }
}
