/*
 * Static helpers that pick and persist template file names, build GIF byte arrays, reorder the
 * online template list and convert date strings. Picks are stored in SandBoxRewardSPF as a single
 * string of names separated by spaces, so later calls read the stored choice back instead of
 * choosing again. For that reason, names must not contain spaces. The GIF helpers fill caches on
 * the application object through GifUtils. The date helpers use SimpleDateFormat with the default
 * time zone.
 */
package com.obtetro.sandboxdemo.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * random offline unlock template
     *
     * @return offline file name
     */
    public static ArrayList<String> chooseOfflineRewardTemplate(ArrayList<UserOfflineWork> mUserOfflineWorkArrayList) {
        ArrayList<String> rewardUserOfflineWorkNameList;
        // A non-empty stored value means a choice was already made, so it is reused unchanged and
        // the argument list is not consulted.
        if (!TextUtils.isEmpty(SandBoxRewardSPF.getInstance().getOfflineRewardFileName())) {
            rewardUserOfflineWorkNameList = new ArrayList<>();
            // trim drops the trailing space that the writer appends after each name before the
            // string is split on single spaces.
            String[] storedNames = SandBoxRewardSPF.getInstance().getOfflineRewardFileName().trim().split(" ");
            for (int i = 0; i < storedNames.length; i++) {
                rewardUserOfflineWorkNameList.add(storedNames[i]);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            int userOfflineListSize = mUserOfflineWorkArrayList.size();
            ArrayList<String> saleUserOfflineWorkNameList = new ArrayList<>();
            for (int i = 0; i < userOfflineListSize; i++) {
                if (mUserOfflineWorkArrayList.get(i).getIsforsale()) {
                    saleUserOfflineWorkNameList.add(mUserOfflineWorkArrayList.get(i).getFilename());
                }
            }
            // Eighty percent of the for-sale templates, truncated. For example, 10 gives 8 and 3
            // gives 2. With just 1, the count is 0, an empty string is stored, and the next call
            // chooses again.
            int rewardCount = (int) (saleUserOfflineWorkNameList.size() * 0.8);
            rewardUserOfflineWorkNameList = new ArrayList<>();
            for (int i = 0; i < rewardCount; i++) {
                // Draws a random index. If the name was already picked, i-- repeats the iteration,
                // so the loop ends holding rewardCount distinct names.
                int index = (int) (Math.random() * saleUserOfflineWorkNameList.size());
                if (rewardUserOfflineWorkNameList.contains(saleUserOfflineWorkNameList.get(index))) {
                    i--;
                } else {
                    rewardUserOfflineWorkNameList.add(saleUserOfflineWorkNameList.get(index));
                    // Each name is followed by a space, matching the split on reading.
                    sb.append(saleUserOfflineWorkNameList.get(index) + " ");
                }
            }
            SandBoxRewardSPF.getInstance().setOfflineRewardFileName(sb.toString());
        }
        return rewardUserOfflineWorkNameList;
    }

    /**
     * store the online file names, only the new ones when the list changed
     */
    public static void chooseOnlineFileName(ArrayList<PageBean> userOnlineWorksList) {
        // On the first run, every current name is stored.
        if (TextUtils.isEmpty(SandBoxRewardSPF.getInstance().getOnLineFileName())) {
            StringBuilder onLineFileName = new StringBuilder();
            for (int i = 0; i < userOnlineWorksList.size(); i++) {
                onLineFileName.append(userOnlineWorksList.get(i).getName() + " ");
                if (userOnlineWorksList.get(i).getGifUrl() != null
                        && !TextUtils.isEmpty(userOnlineWorksList.get(i).getGifUrl())) {
                    // Each item with a non-empty GIF URL passes its name, with a trailing space,
                    // to SandboxSPF.
                    SandboxSPF.getInstance().setGifFileName(userOnlineWorksList.get(i).getName() + " ");
                }
            }
            SandBoxRewardSPF.getInstance().setOnLineFileName(onLineFileName.toString());
        } else {
            String[] onLineListString = SandBoxRewardSPF.getInstance().getOnLineFileName().trim().split(" ");
            int preOnLineWorkListSize = onLineListString.length;
            // Changes are detected by count alone. A current list of the same size is left as
            // stored, even if the names differ.
            if (preOnLineWorkListSize != userOnlineWorksList.size()) {
                ArrayList<String> preOnLineFileNameList = new ArrayList<>();
                ArrayList<PageBean> newOnLineWorkList = new ArrayList<>();
                for (int i = 0; i < onLineListString.length; i++) {
                    preOnLineFileNameList.add(onLineListString[i]);
                }
                for (int i = 0; i < userOnlineWorksList.size(); i++) {
                    if (!preOnLineFileNameList.contains(userOnlineWorksList.get(i).getName())) {
                        newOnLineWorkList.add(userOnlineWorksList.get(i));
                    }
                }
                StringBuilder onLineFileName = new StringBuilder();
                for (int i = 0; i < newOnLineWorkList.size(); i++) {
                    onLineFileName.append(newOnLineWorkList.get(i).getName() + " ");
                    if (newOnLineWorkList.get(i).getGifUrl() != null
                            && !TextUtils.isEmpty(newOnLineWorkList.get(i).getGifUrl())) {
                        SandboxSPF.getInstance().setGifFileName(newOnLineWorkList.get(i).getName() + " ");
                    }
                }
                // setOnLineFileName appends, so the new names join the stored ones. For example, 5
                // stored and 7 current with 2 new stores 7, so the next count compares against 7.
                SandBoxRewardSPF.getInstance().setOnLineFileName(onLineFileName.toString());
            }
        }
    }

    /**
     * initial Gif bytes
     *
     * @param context
     * @param gifFileName
     */
    public static void initGifBytes(Context context, String gifFileName) {
        // The cache is keyed by GIF file name. An entry is added only when the matching cache
        // sub-folder exists and holds at least one file.
        HashMap<String, byte[]> gifFinishHashMap = SandBoxDemoApplication.getInstance().getGifThumbnailCache();
        if (!TextUtils.isEmpty(gifFileName)) {
            File file = new File(context.getCacheDir().getAbsolutePath() + "/"
                    + gifFileName);
            if (file != null && file.exists()) {
                if (file.listFiles() != null && file.listFiles().length > 0) {
                    // The frames are the folder's files in listFiles order, which the platform
                    // does not guarantee.
                    gifFinishHashMap.put(gifFileName, GifUtils.createGif(context,
                            100,
                            -1,
                            file.listFiles(), 100));
                }
            }
        }
    }

    /**
     * get the template id by the template name
     *
     * @param fileName template name
     * @return template id
     */
    public static String getIdByFileName(String fileName) {
        // Takes the first five characters, so "12345_abc" gives "12345". A name shorter than five
        // characters throws StringIndexOutOfBoundsException.
        return fileName.substring(0, 5);
    }

    /**
     * get the water mark for Gif
     *
     * @param context
     * @return water mark bytes
     */
    public static byte[] initGifMark(Context context) {
        // Resource names ani_1 through ani_8 are passed in order to GifUtils. The result is both
        // cached on the application and returned.
        ArrayList<String> gifMarkStringList = new ArrayList<>();
        gifMarkStringList.add("ani_1");
        gifMarkStringList.add("ani_2");
        gifMarkStringList.add("ani_3");
        gifMarkStringList.add("ani_4");
        gifMarkStringList.add("ani_5");
        gifMarkStringList.add("ani_6");
        gifMarkStringList.add("ani_7");
        gifMarkStringList.add("ani_8");
        byte[] gifMarkBytes = GifUtils.createGif(context, gifMarkStringList, 200);
        SandBoxDemoApplication.getInstance().setGifMarkBytes(gifMarkBytes);
        return gifMarkBytes;
    }

    /**
     * Moves the first template that has a non-empty voxel URL to the front of the list in place,
     * enables voxel mode, and records that template's name as the GIF to promote.
     */
    public static void chooseVixelGifTemplate(List<PageBean> mUserOnlineWorkList) {
        ArrayList<PageBean> sortPageBeanList = new ArrayList<>();
        for (int i = 0; i < mUserOnlineWorkList.size(); i++) {
            if (mUserOnlineWorkList.get(i).getVoxelUrl() != null
                    && !TextUtils.isEmpty(mUserOnlineWorkList.get(i).getVoxelUrl())) {
                sortPageBeanList.add(mUserOnlineWorkList.get(i));
            }
        }
        // nothing to promote without a voxel template
        if (sortPageBeanList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mUserOnlineWorkList.size(); i++) {
            // Name matching ignores case, so any item whose name equals the chosen one in a
            // different case is also moved.
            if (mUserOnlineWorkList.get(i).getName().equalsIgnoreCase(sortPageBeanList.get(0).getName())) {

                // Inserting at 0 shifts the match to i + 1, which is then removed. For example,
                // [A, B, C] with C matching becomes [C, A, B, C], then [C, A, B].
                mUserOnlineWorkList.add(0, mUserOnlineWorkList.get(i));
                mUserOnlineWorkList.remove(i + 1);

                SandBoxDemoApplication.getInstance().setVoxelEnabled(true);
                SandboxSPF.getInstance().setShowPromoteGifFileName(sortPageBeanList.get(0).getName());

            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. A string that does not parse yields
     * 0.
     */
    public static long transDateToMillisecond(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long mills = 0;
        try {
            Date date = format.parse(time);
            mills = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    /**
     * Formats the instant as "yyyy-MM-dd" in the default time zone, so the same millis can give a
     * different day on devices in different zones.
     */
    public static String getCurDate(long millis) {
        String strDate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curDate = new Date(millis);
            strDate = formatter.format(curDate);
        } catch (Exception e) {
            Log.d("cjy==time", "" + e.getMessage());
        }
        return strDate;
    }

    /**
     * Parses the stored end day as local midnight. A missing or malformed value is logged and
     * yields 0.
     */
    public static long getEndCurMillis() {
        long endMillis = 0;
        String date = SandboxSPF.getInstance().getEndTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            endMillis = simpleDateFormat.parse(date).getTime();
        } catch (Exception e) {
            Log.d("cjy==time", "" + e.getMessage());
        }
        return endMillis;
    }

    /**
     * Returns only the language code of the app's resource locale, such as "en", without the
     * country.
     */
    public static String getLanguage() {
        Locale locale = SandBoxDemoApplication.getInstance().getResources().getConfiguration().locale;
        return locale.getLanguage();
    }
}
