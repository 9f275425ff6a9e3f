package com.obtetro.sandboxdemo.tools;

import android.os.Environment;

import com.obtetro.sandboxdemo.constants.FilePathConstants;

import java.io.File;

public class BitmapCache {

    /**
     * Video save path
     */
    public static void initVideoSavePath() {
        // Errors are swallowed, so the directory may still be missing afterwards.
        try {
            File sdDir = Environment.getExternalStorageDirectory();
            File temp = new File(sdDir + FilePathConstants.VIDEO_SAVE_PATH);
            if (!temp.exists()) {
                // mkdir creates only the last level, so the parent of VIDEO_SAVE_PATH must already
                // exist.
                temp.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cache directories on external storage
     */
    public static void initBitmapCache() {
        // mkdir creates one level at a time, so each parent comes before its child. With a
        // different order the deeper mkdir fails silently.
        try {
            File sdDir = Environment.getExternalStorageDirectory();
            File temp = new File(sdDir + "/Android/");
            if (!temp.exists()) {
                temp.mkdir();
            }
            temp = new File(sdDir + "/Android/data/");
            if (!temp.exists()) {
                temp.mkdir();
            }
            temp = new File(sdDir + "/Android/data/com.gpowers.starcoloring/");
            if (!temp.exists()) {
                temp.mkdir();
            }
            temp = new File(sdDir + "/Android/data/com.gpowers.starcoloring/cache/");    //cache documents
            if (!temp.exists()) {
                temp.mkdir();
            }
            temp = new File(sdDir + "/Android/data/com.gpowers.starcoloring/cache/video/");    //cache documents
            if (!temp.exists()) {
                temp.mkdir();
            }
        } catch (Exception e) {
        }
    }
}
