package com.obtetro.sandboxdemo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * A file from the app's files dir, decoded with the given inSampleSize (0 and 1 keep full
     * size). Null when the file is missing.
     */
    public static Bitmap decodeSampledFile(String fileName, Context context, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/" + fileName, options);
    }

    /**
     * An image from the assets, or null when it cannot be read.
     */
    public static Bitmap decodeAsset(String path, Context context) {
        try {
            return BitmapFactory.decodeStream(context.getAssets().open(path));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A drawable by name, downsampled by powers of two while it stays at least reqSize wide. Null
     * when there is no such drawable.
     */
    public static Bitmap decodeSampledResource(Context context, String name, int reqSize) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= Math.max(reqSize, 1)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }

    /**
     * Row-major pixels (index = x + y * width).
     */
    public static int[] getPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Row-major pixels turned to gray by luminance (30% red, 59% green, 11% blue), alpha kept.
     * White stays white and a transparent 0 stays 0.
     */
    public static int[] toGrayPixels(Bitmap bitmap) {
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int gray = (Color.red(pixels[i]) * 30 + Color.green(pixels[i]) * 59 + Color.blue(pixels[i]) * 11) / 100;
            pixels[i] = (pixels[i] & 0xFF000000) | (gray << 16) | (gray << 8) | gray;
        }
        return pixels;
    }

    /**
     * Pixel count per color. White and transparent pixels are background and are not counted.
     */
    public static SparseIntArray countColors(Bitmap bitmap) {
        SparseIntArray counts = new SparseIntArray();
        for (int pixel : getPixels(bitmap)) {
            if (pixel != Color.WHITE && pixel != 0) {
                counts.put(pixel, counts.get(pixel) + 1);
            }
        }
        return counts;
    }

    /**
     * Saves the bitmap as PNG under the name in the app's files dir, replacing any older file.
     * Errors are only logged.
     */
    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) {
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.d("cjy==bitmap", "" + e.getMessage());
        }
    }

    /**
     * The GIF of an offline GIF template, from its frames under assets offlinework/<name>/ at size
     * by size, or null. GifExporter keeps the result in the application's GIF cache.
     */
    public static byte[] loadOfflineBytes(Context context, int size, String name) {
        try {
            return GifExporter.encodeAnimation(size, context, name, context.getAssets().list("offlinework/" + name), 100);
        } catch (Exception e) {
            return null;
        }
    }
}
