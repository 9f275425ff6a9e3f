/*
 * Builds animated GIF data in memory with Glide's AnimatedGifEncoder and returns the encoded
 * bytes. One path turns named pictures into frames. The other reads text files of hex colour
 * values and draws each file as a square grid of coloured cells through generateGifOtherFrame. It
 * caches each drawn bitmap under a name, so later calls decode it instead of redrawing. Both paths
 * start the encoder on a byte stream, add frames and finish it before reading the bytes. Both loop
 * forever with the same delay between every frame.
 */
package com.obtetro.sandboxdemo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 创建 gif 的工具类
 *
 */
public class GifUtils {

    /**
     * 创建 gif(单位为 dp)
     *
     * @param pics       图片文件名列表
     * @param durationMS gif 间隔时间
     * @return byte
     */
    public static byte[] createGif(Context context, List<String> pics, int durationMS) {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(gif);
        // A repeat count of 0 makes the GIF loop endlessly, and setDelay applies the same
        // millisecond pause to every frame.
        encoder.setRepeat(0);
        encoder.setDelay(durationMS);
        for (int i = 0; i < pics.size(); i++) {
            // Frames are added in list order, each picture decoded through BitmapUtils with a
            // dpToPx(30) size argument.
            encoder.addFrame(BitmapUtils.decodeSampledResource(context, pics.get(i), AppUtils.dpToPx(30.0f)));
        }
        // finish writes the end of the GIF into the stream, so the byte array must be taken after
        // it.
        encoder.finish();
        return gif.toByteArray();
    }

    /**
     * 创建逐帧 gif(单位为 px)
     *
     * @param col        每行多少个方格(分辨率)
     * @param squareSize 每个方格大小(-1自动生成)
     * @param pics       生成帧的图片数据
     * @param durationMS gif 间隔时间
     * @return byte
     */
    public static byte[] createGif(Context context, int col, int squareSize, File[] pics, int durationMS) {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(gif);
        encoder.setRepeat(0);
        encoder.setDelay(durationMS);

        // With -1 the cell size fills half of the screen width left after a 30 dp margin. For
        // example, a 1080 px screen, a 90 px margin and 10 columns give 990 / 10 / 2 = 49.5,
        // truncated to 49.
        if (squareSize == -1) {
            int leftOver = AppUtils.getScreenWidth() - AppUtils.dpToPx(30.0f);
            squareSize = (int) ((float) leftOver / col / 2f);
        }

        for (int i = 0; i < pics.length; i++) {
            String[] dataPixels = getPixelFromFile(pics[i]);
            // A frame file that cannot be read adds no frame.
            if (dataPixels == null) {
                continue;
            }
            // The values are treated as a square grid: 100 values give 10 rows, and the same
            // number is used as the row length when drawing.
            int row = (int) Math.sqrt(dataPixels.length);
            // The cache name combines folder name, file name, row and square size, so a cached frame
            // is reused only for the same GIF, grid and square size.
            String cacheName = pics[i].getParentFile().getName() + "_" + pics[i].getName() + row + squareSize;
            // A cached frame is decoded instead of redrawn; this check comes before the "._" test,
            // so a cached name is still added.
            if (FileUtils.fileExists(context, cacheName)) {
                encoder.addFrame(BitmapUtils.decodeSampledFile(cacheName, context, 0));
            } else {
                // Files whose names start with "._" add no frame when nothing is cached for them.
                if (!pics[i].getName().startsWith("._")) {
                    Bitmap frame = generateGifOtherFrame(dataPixels, row, squareSize);
                    encoder.addFrame(frame);
                    // Without a context, the application instance is used to write the cache file.
                    if (context != null) {
                        BitmapUtils.saveBitmap(context, cacheName, frame);
                    } else {
                        BitmapUtils.saveBitmap(SandBoxDemoApplication.getInstance(), cacheName, frame);
                    }
                }
            }
        }

        encoder.finish();
        return gif.toByteArray();
    }

    /**
     * Draws one cell per value on a white square bitmap row * pixSize wide, filling each row left
     * to right before the next. With row 10 and pixSize 49, value 23 lands in cell (3, 2), a
     * rectangle from (147, 98) to (196, 147). Null data leaves an all-white bitmap.
     */
    public static Bitmap generateGifOtherFrame(String[] dataPixels, int row, int pixSize) {
        Bitmap outBitmap = Bitmap.createBitmap(row * pixSize, row * pixSize, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(Color.WHITE);

        if (dataPixels != null) {
            for (int i = 0; i < dataPixels.length; i++) {
                // Each value must be a hex colour that Color.parseColor accepts after the "#",
                // i.e. RRGGBB or AARRGGBB.
                paint.setColor(Color.parseColor("#" + dataPixels[i]));
                int cellX = i % row;
                int cellY = i / row;
                canvas.drawRect(cellX * pixSize, cellY * pixSize,
                        (cellX) * pixSize + pixSize,
                        (cellY) * pixSize + pixSize, paint);
            }
        }
        return outBitmap;
    }

    /**
     * Reads one colour per line. A line of 8 or more characters has everything after its sixth
     * character moved to the front, turning RRGGBBAA into AARRGGBB, e.g. "FF000080" becomes
     * "80FF0000"; shorter lines pass through unchanged. Returns null if the file cannot be opened
     * or read.
     */
    public static String[] getPixelFromFile(File file) {
        String line;
        StringBuilder sb = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            while ((line = reader.readLine()) != null) {
                if (line.length() >= 8) {
                    String alphaString = line.substring(6);
                    String colorString = line.substring(0, 6);
                    sb.append(alphaString).append(colorString).append(" ");
                } else {
                    sb.append(line).append(" ");
                }
            }
            // Values are joined with spaces and split again; trim drops the trailing space first
            // so the last value is not followed by an empty entry.
            return sb.toString().trim().split(" ");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on both the success and failure paths, and a failure while
            // closing is only logged.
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
