/*
 * Checks ThemeActivity for theme id 1: its pictures unlock in order, and a fully finished theme
 * can be exported as a video that is written to external storage and handed to ShareActivity. It
 * also checks that PageCurlController cycles through its pages. Each test starts from six
 * unfinished ThemeBean rows inserted by seedCandyTheme. finish marks a row done through
 * GreenDaoUtils before the activity is opened, and openCandy idles the main looper so the list is
 * bound before cell looks up view holders. The video test waits in real time for the encoder, then
 * reads private encoder fields by reflection to check frame counts and timing.
 */
package com.obtetro.sandboxdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.bean.ThemeBean;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.pageTransform.PageCurlController;
import com.obtetro.starcoloring.R;
import com.obtetro.video.VideoEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Before
    public void seedCandyTheme() {
        // The candy theme's rows as SplashActivity seeds them.
        List<ThemeBean> list = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Each row gets theme id 1 and starts unfinished; the six names run candy1.png to
            // candy6.png.
            list.add(new ThemeBean("candy" + i + ".png", "candy" + i + ".png", 1, false, "", ""));
        }
        GreenDaoUtils.insertThemeBean(list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void finish(String fileName) {
        ThemeBean page = GreenDaoUtils.queryThemeBeanByName(fileName);
        page.setIsFinish(true);
        GreenDaoUtils.updateThemeBean(page);
    }

    private static ThemeActivity openCandy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("theme_id", 1);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        idle();
        return theme;
    }

    private static View cell(ThemeActivity theme, int position, int id) {
        RecyclerView list = theme.findViewById(R.id.theme_list_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // cell only works after openCandy's idle has bound the list.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void secondPictureStaysLockedUntilTheFirstIsFinished() {
        ThemeActivity theme = openCandy();
        // Position 1 is candy2.png. With candy1 unfinished its holder view is visible, and tapping
        // the thumbnail only toasts finish_the_previous and starts nothing.
        assertEquals(View.VISIBLE, cell(theme, 1, R.id.theme_holder_view).getVisibility());
        cell(theme, 1, R.id.theme_thumbnail_cv).performClick();
        assertEquals(theme.getString(R.string.finish_the_previous), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(theme).getNextStartedActivity());

        finish("candy1.png");
        // A fresh ThemeActivity is built so the finish state is read from the database again.
        theme = openCandy();
        assertEquals(View.GONE, cell(theme, 1, R.id.theme_holder_view).getVisibility());
        cell(theme, 1, R.id.theme_thumbnail_cv).performClick();
        Intent editor = shadowOf(theme).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("candy2.png", editor.getStringExtra("file_name"));
        assertEquals(1, editor.getIntExtra("theme_id", 0));
        // The editor intent carries the file name, the theme id and the is_theme flag.
        assertTrue(editor.getBooleanExtra("is_theme", false));
    }

    @Test
    public void theVideosPageTurnsComeBackToTheFirstPage() {
        List<Bitmap> pages = Arrays.asList(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888));
        PageCurlController controller = new PageCurlController(RuntimeEnvironment.getApplication(), pages);
        List<Bitmap> drawn = new ArrayList<>();
        // The canvas override records each bitmap passed to drawBitmap instead of drawing it, so
        // the order of pages can be compared by identity.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(bitmap);
            }
        };
        // Three draw-and-turn rounds over two pages draw page 0, then page 1, then wrap back to
        // page 0.
        for (int i = 0; i < 3; i++) {
            controller.drawCurrentPage(canvas);
            controller.turnPage();
        }
        assertEquals(Arrays.asList(pages.get(0), pages.get(1), pages.get(0)), drawn);
    }

    /**
     * The timeout bounds the real-time wait loop below, which has no limit of its own.
     */
    @Test(timeout = 120000)
    public void finishedThemesVideoIsWrittenAndShared() throws Exception {
        for (int i = 1; i <= 6; i++) {
            finish("candy" + i + ".png");
        }
        // Granting WRITE_EXTERNAL_STORAGE lets the activity's permission check pass, so the export
        // goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemeActivity theme = openCandy();
        theme.findViewById(R.id.video_iv).performClick();
        // Tapping the video icon shows the author-name input, and confirming it starts the export.
        assertEquals(View.VISIBLE, theme.findViewById(R.id.input_author_name_rl).getVisibility());
        theme.findViewById(R.id.input_confirm_tv).performClick();

        // The encoder runs on its own thread and reports back on the main thread.
        Intent share = null;
        while (share == null) {
            Thread.sleep(100);
            idle();
            share = shadowOf(theme).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("theme_id", 0));
        String video = share.getStringExtra("video");
        // The video name is the candy string resource plus ".mp4", and the file must be non-empty.
        assertEquals(theme.getString(R.string.candy) + ".mp4", video);
        File file = new File(Environment.getExternalStorageDirectory(), "Star Coloring/" + video);
        assertTrue(file.length() > 0);
        // every drawn frame is written, the last ones too, each lasting at least a 48 fps frame
        VideoEncoder encoder = ReflectionHelpers.getField(theme, "videoExporter");
        int drawn = ReflectionHelpers.getField(encoder, "nbDrawn");
        // nbDrawn is compared with getNbEncoded so that no drawn frame is left unencoded at the
        // end.
        assertEquals(drawn, encoder.getNbEncoded());
        // 1000000 / 48 truncates to 20833 µs. With, for example, 96 frames drawn, the last
        // timestamp must be at least 96 × 20833 = 1,999,968 µs.
        assertTrue((long) ReflectionHelpers.getField(encoder, "presentationTimeUs") >= drawn * (1000000L / 48));
    }
}
