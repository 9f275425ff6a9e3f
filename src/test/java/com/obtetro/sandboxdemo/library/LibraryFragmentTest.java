/*
 * Robolectric tests of the library tabs in MainActivity, on a 360 x 640 dp xhdpi screen. setUp
 * stores five works of category 1 through GreenDaoUtils, and a test may then add online pages or
 * change works before showTab builds the activity. showTab lets the main looper run and keeps the
 * LibraryFragment whose argument names the tab, and card scrolls that tab's list to one work and
 * returns its view. Downloads are answered by a MockWebServer and finish on other threads, so the
 * tests alternate real sleeps with advancing the main looper until a result appears or a limit is
 * hit.
 */
package com.obtetro.sandboxdemo.library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.SandBoxDemoApplication;
import com.obtetro.sandboxdemo.activity.EditActivity;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.starcoloring.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * xhdpi is 2 px per dp, so the screen is 720 px wide, as the thumbnail test assumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryFragmentTest {

    // Shaped like assets/tiger.json: one free work and four for sale ("gift" 1 is stored as 2).
    private static final String WORKS = "["
            + "{\"filename\":\"or8_circle.png\",\"id\":\"1\",\"isforsale\":false,\"gift\":0,\"name\":\"or8_circle\",\"category\":1},"
            + "{\"filename\":\"or8_square.png\",\"id\":\"2\",\"isforsale\":true,\"gift\":0,\"name\":\"or8_square\",\"category\":1},"
            + "{\"filename\":\"or8_triangle.png\",\"id\":\"3\",\"isforsale\":true,\"gift\":0,\"name\":\"or8_triangle\",\"category\":1},"
            + "{\"filename\":\"or8_diamond.png\",\"id\":\"4\",\"isforsale\":true,\"gift\":0,\"name\":\"or8_diamond\",\"category\":1},"
            + "{\"filename\":\"or8_ring.png\",\"id\":\"5\",\"isforsale\":true,\"gift\":1,\"name\":\"or8_ring\",\"category\":1}]";

    /**
     * Set by showTab; tab and list stay as they were, null at first, if no fragment matches the
     * name.
     */
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Keys with no matching property are skipped instead of failing the parse, and the
        // collection type is needed so the elements become UserOfflineWork rather than maps.
        ArrayList<UserOfflineWork> works = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(WORKS, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, UserOfflineWork.class));
        // Stored before any test body runs, so the works are in the database when showTab builds
        // the activity.
        GreenDaoUtils.insertOfflineBean(works);
    }

    /** MainActivity with the tab of this name (e.g. "New", category 1) laid out. */
    private void showTab(int nameId) {
        // With the Choreographer paused and a 16 ms frame delay, frames run only as idle advances
        // the looper clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // setup() drives the activity to resumed; the 500 ms of looper time then runs the work it
        // posted, including the first layout of the tabs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // If no fragment's "fragment_category_name" equals the string of nameId, tab and list are
        // not set and the first use of list throws NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LibraryFragment && main.getString(nameId)
                    .equals(fragment.getArguments().getString("fragment_category_name"))) {
                tab = fragment.getView();
                list = tab.findViewById(R.id.resource_detail_list_view);
            }
        }
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs what falls due; it does not wait for
        // other threads, which is why the polling loops also sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The card of the work with this file name: the adapter puts the header first, then pages, then works. */
    private View card(int pages, String fileName) {
        // The header takes position 0, then come the pages, then the works in queryOfflineWork(1)
        // order: card(1, "or8_circle.png") gives 1 + 1 = 2 and breaks at once. A name that is not
        // found ends past the last work and the holder lookup below gives null.
        int position = 1 + pages;
        for (UserOfflineWork work : GreenDaoUtils.queryOfflineWork(1)) {
            if (work.getFilename().equals(fileName)) break;
            position++;
        }
        // Scrolling and then running the looper lays the item out; without it a work further down
        // has no view holder to find.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static byte[] read(InputStream in) throws Exception {
        // Okio drains the stream to its end and returns all of its bytes.
        return new Buffer().readFrom(in).readByteArray();
    }

    /** A server with the online page "20180501_star" (stored) whose content gets this answer; its thumbnail is not served. */
    private static MockWebServer servePage(MockResponse content) throws Exception {
        MockWebServer server = new MockWebServer();
        // The dispatcher answers every request: the content path gets the given response and any
        // other path, the thumbnail included, gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/content/star.png") ? content : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        PageBean page = new PageBean();
        page.setName("20180501_star");
        page.setContentUrl(server.url("/content/star.png").toString());
        page.setThumbnailUrl(server.url("/thumb/star.png").toString());
        // The stored page is the tab's only online page, so it sits at adapter position 1, right
        // after the header; the tests click that position.
        GreenDaoUtils.insertOrUpdateOnlineBean(Collections.singletonList(page));
        // The caller must shut the server down.
        return server;
    }

    @Test
    public void aFreeWorkOpensInTheEditorWithItsFile() {
        showTab(R.string.category_new);
        // No page is stored here, so the count of pages is 0; this work is not for sale.
        card(0, "or8_circle.png").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("or8_circle.png", started.getStringExtra("file_name"));
        // Opening the editor also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFreeOnlinePageIsDownloadedFirstThenOpened() throws Exception {
        // A real PNG from the assets is served, so the saved file can be compared byte for byte.
        byte[] png = read(RuntimeEnvironment.getApplication().getAssets().open("offlinework/or8_cross.png"));
        MockWebServer server = servePage(new MockResponse().setBody(new Buffer().write(png)));
        showTab(R.string.category_new);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = null;
        // At most 200 rounds of a 50 ms sleep and 50 ms of looper time, about 10 s, since the
        // download runs off the main thread and the editor is started after it. If nothing starts,
        // started stays null and the next line throws.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            idle(50);
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        // The file name is the last path segment of the content URL, and the file under
        // getFilesDir must hold exactly the served bytes.
        assertEquals("star.png", started.getStringExtra("file_name"));
        assertArrayEquals(png, read(new FileInputStream(new File(main.getFilesDir(), "star.png"))));
        server.shutdown();
    }

    @Test
    public void aWorkAfterTheOnlinePagesShowsItsSaleMarkAndIsRememberedByItsPlace() {
        PageBean page = new PageBean();
        page.setName("20180501_star");
        // The thumbnail comes from an asset URL, so no server is needed, and no content URL is
        // set.
        page.setThumbnailUrl("file:///android_asset/offlinework/or8_cross.png");
        GreenDaoUtils.insertOrUpdateOnlineBean(Collections.singletonList(page));
        showTab(R.string.category_new);
        // The stored page takes position 1, so the works start one later; or8_square is for sale
        // and shows the mark.
        assertEquals(View.VISIBLE, card(1, "or8_square.png").findViewById(R.id.sale_mark_iv).getVisibility());
        // adapter position 2: the header, the page, then the work
        card(1, "or8_circle.png").performClick();
        // The remembered value is 1 for the card at adapter position 2.
        assertEquals(1, SandBoxDemoApplication.getInstance().getSelectedPosition());
    }

    @Test
    public void theBonusCountdownRunsOnOneTimerHoweverOftenItIsBound() throws Exception {
        UserOfflineWork bonus = new UserOfflineWork();
        bonus.setName("or8_cross");
        bonus.setFilename("or8_cross.png");
        bonus.setIsShouldHideAsReward(true);
        bonus.setIsUnLock(true);
        // The bonus work is stored hidden as a reward but unlocked, and the flag on the settings
        // row marks a new reward video as watched; the Bounds tab then shows the work with its
        // countdown at position 0.
        GreenDaoUtils.insertOfflineBean(new ArrayList<>(Collections.singletonList(bonus)));
        GreenDaoUtils.queryStarColoringInfoBean().setIsHaveWatchNewRewardVideo(true);
        showTab(R.string.bounds);
        // The count after the first bind is the baseline that rebinding must not raise.
        long timers = timerThreads();
        for (int i = 0; i < 3; i++) {
            // Each notifyDataSetChanged rebinds the visible holders, so a bind that started its
            // own Timer would add a thread every round.
            list.getAdapter().notifyDataSetChanged();
            idle(100);
        }
        // Waits up to 40 rounds of 50 ms for extra Timer threads to end before comparing with the
        // baseline.
        for (int i = 0; i < 40 && timerThreads() > timers; i++) Thread.sleep(50);
        assertEquals(timers, timerThreads());
        // the countdown still ticks
        Thread.sleep(50);
        idle(100);
        TextView hint = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_hint_textView);
        // The hint must read like "23h 59m 59s"; the text itself is the failure message.
        assertTrue(hint.getText().toString(), hint.getText().toString().matches("\\d+h \\d+m \\d+s"));
    }

    private static long timerThreads() {
        // java.util.Timer names its thread "Timer-" and a number by default; all live threads of
        // the JVM are counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aDownloadCutOffMidwayHidesTheProgressAndKeepsNoFile() throws Exception {
        // 64 KiB of zeros, with the socket closed partway through the body, so the client's read
        // fails midway.
        MockWebServer server = servePage(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        showTab(R.string.category_new);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(50);
        // Right after the click the click_holder overlay is shown while the download runs.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.click_holder).getVisibility());
        // Polls up to 100 rounds of 50 ms until the overlay is hidden.
        for (int i = 0; i < 100 && tab.findViewById(R.id.click_holder).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals(View.GONE, tab.findViewById(R.id.click_holder).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.progressbar_star_color).getVisibility());
        // Neither a partial file nor an editor launch may follow the failed download.
        assertFalse(new File(main.getFilesDir(), "star.png").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        server.shutdown();
    }

    /**
     * NATIVE graphics give real pixel data, so compress writes a real PNG that can be decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThumbnailWiderThanHalfTheScreenIsDrawnAndKept() throws Exception {
        // 400 px wide on a 720 px screen: each source pixel gets a 1 px square
        Buffer png = new Buffer();
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        MockWebServer server = new MockWebServer();
        // Only one response is queued, and it goes to the first request the server receives.
        server.enqueue(new MockResponse().setBody(png));
        server.start();
        PageBean page = new PageBean();
        page.setName("20180501_wide");
        page.setContentUrl(server.url("/content/wide.png").toString());
        page.setThumbnailUrl(server.url("/thumb/wide.png").toString());
        GreenDaoUtils.insertOrUpdateOnlineBean(Collections.singletonList(page));
        showTab(R.string.category_new);

        // the transformation keeps the downloaded thumbnail once it has drawn it
        File kept = new File(main.getFilesDir(), "wide.png");
        // Polls up to 200 rounds of 50 ms for the file to appear.
        for (int i = 0; i < 200 && !kept.exists(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(kept.exists());
        server.shutdown();
    }

    @Test
    public void aLockedWorkOffersThePurchaseOrTheShortVideo() {
        List<UserOfflineWork> works = GreenDaoUtils.queryOfflineWork(1);
        // Each work is written back before the activity is built: triangle gets gift 1 and diamond
        // gift 3, while square keeps 0 and ring keeps its stored 2.
        for (UserOfflineWork work : works) {
            if (work.getName().equals("or8_triangle")) work.setGift(1);
            if (work.getName().equals("or8_diamond")) work.setGift(3);
            GreenDaoUtils.updateOfflineWork(work);
        }
        showTab(R.string.category_new);
        // gift 0: the purchase popup alone; gifts 1 and 3: with the offer to unlock by a video
        String[] names = {"or8_square.png", "or8_triangle.png", "or8_diamond.png"};
        int[] videoOffer = {View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < names.length; i++) {
            card(0, names[i]).performClick();
            // The latest popup is the one this click opened, since the previous one is dismissed
            // at the end of each round.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(names[i], popup.isShowing());
            // The work name is the failure message, so a failing round shows which card it was.
            assertEquals(names[i], videoOffer[i], popup.getContentView().findViewById(R.id.purchase_by_watch_video).getVisibility());
            main.dismissPurchasePopup();
        }
        // gift 2: the short-video dialog
        card(0, "or8_ring.png").performClick();
        // The ring opens a dialog instead of a popup, and neither starts the editor nor finishes
        // the activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void likeAddsTheWorkToMyArtworks() {
        showTab(R.string.category_new);
        // Before the click the work has no user entry; afterwards it has one, and the user page
        // list holds exactly one item.
        assertNull(GreenDaoUtils.findUserWork("or8_circle.png"));
        card(0, "or8_circle.png").findViewById(R.id.like_mark_iv).performClick();
        assertNotNull(GreenDaoUtils.findUserWork("or8_circle.png"));
        assertEquals(1, GreenDaoUtils.queryUserPage().size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
