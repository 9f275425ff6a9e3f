/*
 * Checks BitmapUtils.countColors and toGrayPixels against the 3 x 2 ARGB_8888 bitmap from board,
 * whose six pixels include white, fully transparent and half-transparent red.
 */
package com.obtetro.sandboxdemo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseIntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    // 3 x 2, row-major: red, red, white / transparent, blue, 50%-alpha red
    private static Bitmap board() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // Offset 0 and stride 3 write the array row by row into the 3 x 2 area at (0, 0).
        bitmap.setPixels(new int[]{Color.RED, Color.RED, Color.WHITE, 0, Color.BLUE, 0x80FF0000}, 0, 3, 0, 0, 3, 2);
        return bitmap;
    }

    @Test
    public void countColorsSkipsWhiteAndTransparent() {
        SparseIntArray counts = BitmapUtils.countColors(board());
        // The three keys are red (2), blue (1) and the half-alpha red as a colour of its own;
        // white and 0 are skipped.
        assertEquals(3, counts.size());
        assertEquals(2, counts.get(Color.RED));
        assertEquals(1, counts.get(Color.BLUE));
    }

    @Test
    public void grayPixelsWeighLuminanceAndKeepAlphaInRowMajorOrder() {
        // Integer weights: 255 * 30 / 100 = 76 for red and 255 * 11 / 100 = 28 for blue; white and
        // 0 stay as they are, and 0x80 alpha is kept on the gray.
        int red = 255 * 30 / 100, blue = 255 * 11 / 100;
        assertArrayEquals(new int[]{Color.rgb(red, red, red), Color.rgb(red, red, red), Color.WHITE,
                0, Color.rgb(blue, blue, blue), Color.argb(0x80, red, red, red)}, BitmapUtils.toGrayPixels(board()));
    }
}
