/*
 * Opens the pixel editor on a small PNG template, written to the app's files dir before each test,
 * and drives it with synthetic touches. It checks both what is drawn and what is stored. A cell is
 * found by mapping its centre through the editor's private matrix. Colours are read by drawing a
 * view into a bitmap, which is why native graphics mode is on. Main looper time is moved on by
 * hand with idle, so gesture timing and animation frames fall at known points of the clock.
 */
package com.obtetro.sandboxdemo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.databaseAPI.dao.UserColorProperty;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.view.PixelView;
import com.obtetro.starcoloring.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    private static final int RED = Color.RED;
    private static final int BLUE = Color.BLUE;
    private static final int WHITE = Color.WHITE;
    // 4 by 2: three red cells (number 1, the most), two blue (number 2), the rest white
    private static final int[] TEMPLATE = {
            RED, RED, RED, BLUE,
            WHITE, WHITE, BLUE, WHITE};
    /**
     * This name is also the file name the editor is opened with and the prefix of everything it
     * saves.
     */
    private static final String NAME = "two.png";

    @Before
    public void writeTemplate() throws Exception {
        // PixelBoard reads <files dir>/<file_name> before the assets
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(NAME, 0)) {
            // The template has one pixel per cell, 4 by 2, saved lossless so every colour reads
            // back exactly.
            Bitmap.createBitmap(TEMPLATE, 4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static EditActivity open() {
        // The file_name extra tells the editor which template to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("file_name", NAME);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Lets the editor's posted setup run before any cell is looked up.
        idle(100);
        return edit;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs everything that falls due within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down at (x, y) at the given time and up 50 ms later. */
    private static void touch(View view, float x, float y, long time) {
        // Both events carry the same down time, so the view sees them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap at (x, y) in the view; the pause keeps two taps from making a double tap. */
    private static void tap(View view, float x, float y) {
        touch(view, x, y, SystemClock.uptimeMillis());
        // The 500 ms pause is past the 300 ms double-tap timeout that ViewConfiguration gives by
        // default.
        idle(500);
    }

    /** Two taps at (x, y) close enough in time to make a double tap. */
    private static void doubleTap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        touch(view, x, y, time);
        // The second tap starts 150 ms after the first, inside the double-tap timeout.
        touch(view, x, y, time + 150);
        // Leaves a full second of clock for any work the double tap posts.
        idle(1000);
    }

    /** The centre of a template cell on the screen, through the editor's matrix. */
    private static float[] cell(EditActivity edit, int index) {
        // Four columns span the screen width, so a 320 px screen gives 80 px cells.
        float size = AppUtils.getScreenWidth() / 4f;
        // The column is index % 4 and the row is index / 4: cell 5 is column 1, row 1, so with 80
        // px cells it sits at (120, 120) before mapping.
        float[] point = {(index % 4 + 0.5f) * size, (index / 4 + 0.5f) * size};
        ((Matrix) ReflectionHelpers.getField(edit, "matrix")).mapPoints(point);
        return point;
    }

    private static void tapCell(EditActivity edit, int index) {
        float[] point = cell(edit, index);
        tap(edit.findViewById(R.id.edit_pixel_view), point[0], point[1]);
    }

    /** The colour the editor shows at the centre of a cell. */
    private static int shown(EditActivity edit, int index) {
        View view = edit.findViewById(R.id.edit_pixel_view);
        // The bitmap is the view's own size, so the screen coordinates from cell can be used
        // directly as pixel coordinates.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] point = cell(edit, index);
        // The mapped point is truncated to a whole pixel.
        return shot.getPixel((int) point[0], (int) point[1]);
    }

    private static void pickNumberOne(EditActivity edit) {
        RecyclerView palette = edit.findViewById(R.id.edit_color_list);
        // Palette position 0 is number 1, which is red in this template.
        View swatch = palette.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.color_iv);
        tap(swatch, swatch.getWidth() / 2f, swatch.getHeight() / 2f);
    }

    @Test
    public void numberOneFillsOnlyItsCellsAndIsSavedAndRestored() {
        EditActivity edit = open();
        View save = edit.findViewById(R.id.edit_save_tv);
        pickNumberOne(edit);

        tapCell(edit, 3); // blue: number 2
        // With number 1 picked, a cell of another number must not be filled, and saving stays
        // disabled.
        assertNotEquals(BLUE, shown(edit, 3));
        assertFalse(save.isEnabled());
        // Cells 0 and 1 are red, number 1; cell 2 is also red but is left untapped.
        tapCell(edit, 0);
        tapCell(edit, 1);
        assertEquals(RED, shown(edit, 0));
        assertEquals(RED, shown(edit, 1));
        assertNotEquals(RED, shown(edit, 2));
        // Saving becomes enabled after the two correct fills.
        assertTrue(save.isEnabled());

        save.performClick();
        // the picture: a square per cell, filled cells in their colour, the others shaded
        Bitmap picture = BitmapFactory.decodeFile(new File(edit.getFilesDir(), NAME + "finish").getPath());
        // There is one square per template column, so square is width / 4, and the centre of
        // square n on the first row is at x = square * n + square / 2.
        int square = picture.getWidth() / 4;
        assertEquals(RED, picture.getPixel(square / 2, square / 2));
        // Cell 2, red but untapped, is shaded, and cell 3, tapped with the wrong number, is not
        // blue either.
        assertNotEquals(RED, picture.getPixel(square * 2 + square / 2, square / 2));
        assertNotEquals(BLUE, picture.getPixel(square * 3 + square / 2, square / 2));
        // the progress: the row of My Artworks with the cells' colours and the tapped cells
        UserColorProperty work = GreenDaoUtils.findUserWork(NAME + "finish");
        // findUserWork finds the row by the finished name, two.pngfinish, which is also its stored
        // path.
        assertEquals(NAME + "finish", work.getOriginalFilePath());
        // Only the two correct taps are recorded, as indices 0 and 1; the wrong tap on cell 3 is
        // not.
        assertEquals("[0,1]", work.getClickJson());
        // The colour map must give number 1 the red int, and the JSON is shown as the message if
        // it does not.
        assertTrue(work.getColorJson(), work.getColorJson().contains("\"1\":" + RED));
        // Saving returns to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // A second editor on the same file must restore the fills, the tapped list and the enabled
        // save from what was stored.
        EditActivity reopened = open();
        assertEquals(RED, shown(reopened, 0));
        assertEquals(RED, shown(reopened, 1));
        assertNotEquals(RED, shown(reopened, 2));
        assertEquals(Arrays.asList(0, 1), ((PixelView) reopened.findViewById(R.id.edit_pixel_view)).getClickSquareList());
        assertTrue(reopened.findViewById(R.id.edit_save_tv).isEnabled());
    }

    @Test
    public void aPictureWiderThanHalfTheScreenIsSaved() throws Exception {
        // 200 cells wide on a 320 px screen: the saved picture gets 1 px squares
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("wide.png", 0)) {
            // The picture is 200 by 2 and all red.
            Bitmap wide = Bitmap.createBitmap(200, 2, Bitmap.Config.ARGB_8888);
            wide.eraseColor(RED);
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("file_name", "wide.png");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Saved at once, with no cell filled.
        edit.findViewById(R.id.edit_save_tv).performClick();
        // At one pixel per cell, 200 cells give a picture 200 px wide.
        assertEquals(200, BitmapFactory.decodeFile(new File(edit.getFilesDir(), "wide.pngfinish").getPath()).getWidth());
        assertEquals("wide.pngfinish", GreenDaoUtils.findUserWork("wide.pngfinish").getOriginalFilePath());
    }

    @Test
    public void videoExportWritesTheVideoAndSharesIt() throws Exception {
        EditActivity edit = open();
        // The loading view shows while the export is running.
        View loading = edit.findViewById(R.id.edit_loading);
        edit.findViewById(R.id.edit_video_tv).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The export is waited for in real time and clock time together, for at most 400 rounds of
        // 50 ms, about 20 s, stopping as soon as loading hides.
        for (int i = 0; i < 400 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(View.GONE, loading.getVisibility());
        // The video goes to Bixel/<template name>.mp4 on external storage, here Bixel/two.png.mp4.
        File video = new File(Environment.getExternalStorageDirectory(), "Bixel/" + NAME + ".mp4");
        assertTrue(video.length() > 0);
        // The share goes out as a chooser wrapping a send intent, which carries the video type and
        // the file as its stream.
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(video.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void pictureSaveReportsSuccessOnlyWhenThePictureIsWritten() throws Exception {
        EditActivity edit = open();
        View picture = edit.findViewById(R.id.edit_picture_tv);
        // a file where the album folder goes: the picture cannot be written
        File album = new File(Environment.getExternalStorageDirectory(), edit.getString(R.string.app_name));
        new FileOutputStream(album).close();
        picture.performClick();
        // A failed write must show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        // Once the file is gone the folder can be made, so the second save must report success and
        // leave one picture in it.
        album.delete();
        picture.performClick();
        assertEquals(edit.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.listFiles().length);
    }

    @Test
    public void doubleTapInTheOpeningViewZoomsOnlyWhenTheSettingSaysSo() {
        // Mode 0 then mode 1, each with a fresh editor opened after the setting is stored.
        for (int mode = 0; mode <= 1; mode++) {
            GreenDaoUtils.queryStarColoringInfoBean().setAndroid_doubletap(mode);
            EditActivity edit = open();
            // Cell 5 is the second cell of the second row.
            float[] point = cell(edit, 5);
            doubleTap(edit.findViewById(R.id.edit_pixel_view), point[0], point[1]);
            float[] values = new float[9];
            ((Matrix) ReflectionHelpers.getField(edit, "matrix")).getValues(values);
            // Zoom is judged by the x scale passing 1.5, and only mode 1 must zoom.
            assertEquals("mode " + mode, mode == 1, values[Matrix.MSCALE_X] > 1.5f);
        }
    }

    @Test
    public void aSlowDragPansTheZoomedPicture() {
        // Zooms in first with the setting on, so there is room to pan.
        GreenDaoUtils.queryStarColoringInfoBean().setAndroid_doubletap(1);
        EditActivity edit = open();
        View view = edit.findViewById(R.id.edit_pixel_view);
        float[] point = cell(edit, 5);
        doubleTap(view, point[0], point[1]);
        Matrix matrix = ReflectionHelpers.getField(edit, "matrix");
        float[] before = new float[9];
        // Records the matrix values before the drag; only the x translation is compared
        // afterwards.
        matrix.getValues(before);
        // ten moves of 5 px in 200 ms: no single move reaches the drag threshold
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        for (int i = 1; i <= 10; i++) {
            // Move i comes at 20·i ms and 5·i px left of the start, ending 50 px left at 200 ms;
            // no up event is sent.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, point[0] - 5 * i, point[1], 0));
        }
        float[] after = new float[9];
        matrix.getValues(after);
        // The picture must follow the finger 50 px to the left, within 1 px.
        assertEquals(before[Matrix.MTRANS_X] - 50, after[Matrix.MTRANS_X], 1);
    }

    @Test
    public void aFilledCellsOuterBurstFadesAfterItsInnerSquares() {
        // animation frames come only as the clock moves on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        EditActivity edit = open();
        // Number 1 is picked, so the touch on red cell 1 fills it and starts the burst.
        pickNumberOne(edit);
        float[] point = cell(edit, 1);
        touch(edit.findViewById(R.id.edit_pixel_view), point[0], point[1], SystemClock.uptimeMillis());
        // both layers fade out over 500 ms, the outer one 100 ms later: near 450 ms the inner
        // squares are down to about 5 of 255, the outer ones about 30
        for (int i = 0; i < 28; i++) {
            // Twenty-eight frames of 16 ms take the clock to 448 ms, the point near 450 ms
            // described above.
            idle(16);
        }
        View burst = edit.findViewById(R.id.edit_num_view);
        Bitmap shot = Bitmap.createBitmap(burst.getWidth(), burst.getHeight(), Bitmap.Config.ARGB_8888);
        burst.draw(new Canvas(shot));
        // the squares fly out past the cell and its border (at most 30 px wide)
        float reach = AppUtils.getScreenWidth() / 8f + 30;
        // With a 320 px screen, reach is 40 + 30 = 70 px, and only pixels farther than that from
        // the touch on either axis are scanned.
        int alpha = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                if (Math.abs(x - point[0]) > reach || Math.abs(y - point[1]) > reach) {
                    alpha = Math.max(alpha, Color.alpha(shot.getPixel(x, y)));
                }
            }
        }
        // The threshold of 20 lies between the inner squares' 5 and the outer ones' 30, so only
        // the later-fading outer layer can pass it.
        assertTrue("alpha " + alpha, alpha > 20);
    }

    @Test
    public void aThemePictureIsFinishedOnlyWhenItsNumberedCellsAre() {
        // the theme's record brings the white cells back white; they carry no number
        ThemeBean page = new ThemeBean(NAME, NAME, 1, false, "{\"4\":-1,\"5\":-1,\"7\":-1}", "[]");
        GreenDaoUtils.insertThemeBean(Collections.singletonList(page));
        // Marked as the current theme work, so saving goes to the theme's record.
        SandBoxDemoApplication.getInstance().setThemeBean(page);
        SandBoxDemoApplication.getInstance().setThemeWork(true);
        EditActivity edit = open();
        pickNumberOne(edit);
        // Only cells 0 and 1 are filled, while red cell 2 and blue cells 3 and 6 stay unfilled, so
        // the theme must not count as finished.
        tapCell(edit, 0);
        tapCell(edit, 1);
        edit.findViewById(R.id.edit_save_tv).performClick();
        assertFalse(GreenDaoUtils.queryThemeBeanByName(NAME).getIsFinish());
    }
}
