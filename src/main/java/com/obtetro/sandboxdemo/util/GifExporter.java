/*
 * Builds looping animated GIFs in memory with Glide's AnimatedGifEncoder. Frames come from asset
 * paths, drawable resource ids, or pixel-art assets enlarged cell by cell. Each encode method runs
 * the same sequence: start on a ByteArrayOutputStream, setRepeat(0), setDelay, addFrame for each
 * bitmap, finish, then return the buffer's bytes. encodeAnimation takes its frames from
 * loadScaledPixelBitmap, which keeps its own file cache, and also stores the finished GIF in the
 * application's thumbnail cache under gifName.
 */
package com.obtetro.sandboxdemo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class GifExporter {

    /**
     * Each asset path is decoded by BitmapUtils.decodeSampledResource with a 30dp size argument.
     * delay is the time each frame is shown, in milliseconds.
     */
    public static byte[] encodeAssetFrames(Context context, List<String> assets, int delay) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        // A repeat count of 0 makes the GIF loop forever.
        encoder.setRepeat(0);
        encoder.setDelay(delay);
        for (int i = 0; i < assets.size(); i++) {
            encoder.addFrame(BitmapUtils.decodeSampledResource(context, assets.get(i), AppUtils.dpToPx(30.0F)));
        }
        // finish writes the GIF trailer and flushes the encoder. Without it the bytes do not form
        // a complete GIF.
        encoder.finish();
        return bos.toByteArray();
    }

    /**
     * Frames are full-size decodes of drawable resources, shown 200 ms each.
     */
    public static byte[] encodeResourceFrames(Context context, List<Integer> resourceIds) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        encoder.setRepeat(0);
        encoder.setDelay(200);
        for (int i = 0; i < resourceIds.size(); i++) {
            encoder.addFrame(BitmapFactory.decodeResource(context.getResources(), resourceIds.get(i)));
        }
        encoder.finish();
        return bos.toByteArray();
    }

    /**
     * Frames come from pixel-art assets under offlinework/<gifName>/, and any that fail to load are
     * skipped. Any exception returns null and nothing is cached.
     */
    public static byte[] encodeAnimation(int size, Context context, String gifName, String[] bitmapArray, int delay) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(bos);
            encoder.setRepeat(0);
            encoder.setDelay(delay);
            // Frames that fail to load come back as null and are skipped. The GIF can therefore
            // have fewer frames than bitmapArray has entries.
            for (int i = 0; i < bitmapArray.length; i++) {
                Bitmap bitmap = GifExporter.loadScaledPixelBitmap(context, gifName, bitmapArray[i], size);
                if (bitmap != null) {
                    encoder.addFrame(bitmap);
                }
            }
            encoder.finish();
            byte[] bitmapBytes = bos.toByteArray();
            // The cache is written only after every frame has been added, so a partial result is
            // not stored under gifName.
            SandBoxDemoApplication.getInstance().getGifThumbnailCache().put(gifName, bitmapBytes);
            return bitmapBytes;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns a dataSize by dataSize enlargement of a pixel-art asset, or null on any failure. The
     * result is saved as gifName + "_" + fileName + dataSize, e.g. "cat", "1.png" with 64 gives
     * "cat_1.png64", and later calls read that file instead of redrawing.
     */
    public static Bitmap loadScaledPixelBitmap(Context context, String gifName, String fileName, int dataSize) {
        try {
            String cacheName = gifName + "_" + fileName + dataSize;
            // On a cache hit, the saved file is decoded and returned, and the asset is neither
            // read nor redrawn.
            if (FileUtils.fileExists(context, cacheName)) {
                return BitmapUtils.decodeSampledFile(cacheName, context, 0);
            }
            InputStream asset = context.getAssets().open("offlinework/" + gifName + '/' + fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(asset);
            asset.close();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Each source pixel becomes a rate-by-rate square. For example, a 16-pixel-wide asset
            // with dataSize 64 gives a rate of 4, so pixel (2,3) fills the square from (8,12) to
            // (12,16). Rows use the same rate, taken from the width.
            float rate = (float) dataSize / w;
            int[] pixels = BitmapUtils.getPixels(bitmap);

            Paint paint = new Paint();

            Bitmap newBmp = Bitmap.createBitmap(dataSize, dataSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBmp);
            // The white fill shows through wherever a source pixel is transparent, because drawing
            // a transparent color on top changes nothing.
            canvas.drawColor(Color.WHITE);

            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    // Pixels are stored row by row, so (i, j) sits at j * w + i.
                    int index = j * w + i;
                    paint.setColor(pixels[index]);
                    float l = i * rate;
                    float t = j * rate;
                    canvas.drawRect(l, t, l + rate, t + rate, paint);
                }
            }

            if (newBmp != null) {
                if (newBmp.getWidth() > dataSize) {
                    newBmp = Bitmap.createScaledBitmap(newBmp, dataSize, dataSize, true);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) dataSize / newBmp.getWidth(), (float) dataSize / newBmp.getHeight());
                    newBmp = Bitmap.createBitmap(newBmp, 0, 0, newBmp.getWidth(), newBmp.getHeight(), matrix, true);
                }

                // The file is saved under cacheName so the fileExists check above finds it on
                // later calls.
                if (context != null)
                    BitmapUtils.saveBitmap(context, cacheName, newBmp);
                else
                    BitmapUtils.saveBitmap(SandBoxDemoApplication.getInstance(), cacheName, newBmp);

            }

            return newBmp;
        } catch (Exception e) {
            // Any failure, such as a missing asset or an I/O error, is logged and the method
            // returns null.
            Log.d("cjy==gif", "" + e.getMessage());
        }
        return null;
    }
}
