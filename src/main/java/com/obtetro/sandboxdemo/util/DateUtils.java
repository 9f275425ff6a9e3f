package com.obtetro.sandboxdemo.util;

import android.content.Context;
import android.util.Log;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * "yyyy-MM-dd" in the device time zone.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * Start of a "yyyy-MM-dd" day in the device time zone, or 0 if the value is missing or cannot
     * be parsed.
     */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (Exception e) {
            Log.d("cjy==time", "" + e.getMessage());
        }
        return 0;
    }

    /**
     * Start of the stored end date, or 0 when there is none.
     */
    public static long getEndDate() {
        return parseDate(GreenDaoUtils.queryStarColoringInfoBean().getEnd_time());
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * The work id of a template: the first five characters of its name, so "12345_cat" gives
     * "12345". Shorter names throw StringIndexOutOfBoundsException.
     */
    public static String getWorkId(String fileName) {
        return fileName.substring(0, 5);
    }

    /**
     * The GIF mark animation, made from the drawables ani_1 to ani_8 and kept on the application.
     */
    public static byte[] initGifMark(Context context) {
        byte[] gifMarkBytes = GifExporter.encodeAssetFrames(context, Arrays.asList("ani_1", "ani_2", "ani_3", "ani_4", "ani_5", "ani_6", "ani_7", "ani_8"), 200);
        SandBoxDemoApplication.getInstance().setGifMarkBytes(gifMarkBytes);
        return gifMarkBytes;
    }
}
