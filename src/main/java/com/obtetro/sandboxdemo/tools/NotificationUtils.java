/*
 * Reads a text file from the app's assets line by line and returns the lines in order. It returns
 * null when the asset cannot be opened or read, and an empty file gives an empty list.
 */
package com.obtetro.sandboxdemo.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NotificationUtils {

    public static ArrayList<String> getNotificationString(Context context, String fileName) {
        String line;

        ArrayList<String> arrayList = new ArrayList<>();

        BufferedReader reader = null;
        try {
            // The name is resolved inside the assets folder, not the file system; the finally
            // block closes the reader even after a failure.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));

            while ((line = reader.readLine()) != null) {
                arrayList.add(line);
            }

            return arrayList;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
