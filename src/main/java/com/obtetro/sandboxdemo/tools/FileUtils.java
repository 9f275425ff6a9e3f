package com.obtetro.sandboxdemo.tools;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Counts the file as present only if it opens from app-private storage. Any failure to open
     * counts as missing.
     */
    public static boolean isFileExist(Context context, String fileName) {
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

    /**
     * MODE_PRIVATE replaces existing content. The bytes use the platform default charset, and
     * errors are only logged.
     */
    public static void writeData2File(Context context, String fileName, String fileData) {
        FileOutputStream fOut = null;
        try {
            fOut = context.openFileOutput(fileName, context.MODE_PRIVATE);
            byte[] bytes = fileData.getBytes();
            fOut.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
