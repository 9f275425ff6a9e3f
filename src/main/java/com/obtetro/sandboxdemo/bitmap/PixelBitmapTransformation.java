/*
 * Glide transformation that redraws a bitmap as a grid of enlarged squares on white, one square
 * per source pixel, using the grey values from BitmapUtils.toGrayPixels. The square size comes
 * from the screen width and the source width. When a file name is given and no file with that name
 * exists yet, it also stores a copy of the source through BitmapUtils.saveBitmap.
 */
package com.obtetro.sandboxdemo.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.FileUtils;

public class PixelBitmapTransformation extends BitmapTransformation {

    private String fileName;
    private Context context;

    public PixelBitmapTransformation(Context context, String fileName) {
        super(context);
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        return pixelate(pool, toTransform);
    }

    private Bitmap pixelate(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output is square, with the shorter source side times squareSize on each side.
        int size = Math.min(source.getWidth(), source.getHeight());

        // Side length of one drawn square per source pixel, at least 1 px for a wide source
        int squareSize = Math.max(1, (int) ((float) (AppUtils.getScreenWidth() - AppUtils.dpToPx(30f)) / source.getWidth() / 2f));

        // Example: device width 1080 px and dpToPx(30) = 90 give 990 / 99 / 2 = 5 for a 99 px wide
        // source, so the output is 495 x 495.
        Bitmap finalImage = pool.get(size * squareSize, size * squareSize, Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of this size to reuse, and then a new one is made.
        if (finalImage == null) {
            finalImage = Bitmap.createBitmap(size * squareSize, size * squareSize, Bitmap.Config.ARGB_8888);
        }

        Paint squareFillPaint = new Paint();
        squareFillPaint.setStyle(Paint.Style.FILL);
        int widthOriginal = source.getWidth();
        int heightOriginal = source.getHeight();

        int pixel;
        Canvas canvas = new Canvas(finalImage);
        // A reused pool bitmap can still hold old pixels, so the whole canvas is painted white
        // first.
        canvas.drawColor(Color.WHITE);
        int[] pixels = BitmapUtils.toGrayPixels(source);

        for (int x = 0; x < widthOriginal; x++) {
            for (int y = 0; y < heightOriginal; y++) {
                // Indexed row by row, so the array must hold width times height entries.
                pixel = pixels[x + y * widthOriginal];
                // White needs no square on the white background. Every other pixel is drawn
                // slightly translucent, at alpha 240.
                if (pixel != Color.WHITE) {
                    squareFillPaint.setColor(pixel);
                    squareFillPaint.setAlpha(240);
                    canvas.drawRect(x * squareSize, y * squareSize, x * squareSize + squareSize, y * squareSize + squareSize, squareFillPaint);
                }
            }
        }

        if (!TextUtils.isEmpty(fileName)) {

            // Only the first load of a name writes the copy; later loads find the file and skip
            // it.
            if (!FileUtils.fileExists(context, fileName)) {
                Bitmap saveBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                BitmapUtils.saveBitmap(context, fileName, saveBitmap);
            }
        }
        return finalImage;
    }

    @Override
    public String getId() {
        // The cache key is the class name alone, the same for every fileName.
        return getClass().getName();
    }
}
