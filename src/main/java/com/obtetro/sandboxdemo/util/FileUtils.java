/*
 * Reports whether a file exists in the app's private files directory by trying to open it. Any
 * exception from openFileInput yields false, and a stream that opens is closed before true is
 * returned.
 */
package com.obtetro.sandboxdemo.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean fileExists(Context context, String fileName) {
        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
