/*
 * Runs SplashActivity against a local MockWebServer and checks what it stores before opening
 * MainActivity: online works from the items endpoint, the blocked-template list, the bundled
 * offline works and the seeded theme pages. setUp points ServerConfig.server at the mock server
 * and tearDown clears it, so each test talks only to the server it configured. runSplash polls
 * with real sleeps plus main-looper idling, because the responses arrive on other threads and the
 * result only shows after the looper runs. The last two tests check that pausing and resuming
 * issues the two requests only once, and that leaving during the requests starts nothing.
 */
package com.obtetro.sandboxdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.bean.PageBean;
import com.obtetro.sandboxdemo.bean.UserOfflineWork;
import com.obtetro.sandboxdemo.config.ServerConfig;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // url("/") gives a base address ending in a slash; the dispatcher below sees request paths
        // such as /services/sandbox/items under it.
        ServerConfig.server = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // ServerConfig.server is static, so it is cleared so that no later test reuses a server
        // that is about to shut down.
        ServerConfig.server = null;
        server.shutdown();
    }

    /** Shows the splash screen and lets it run (network included) until it starts the next screen. */
    private Intent runSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Up to 200 rounds, each a 20 ms real sleep plus 50 ms of looper time: about 4 s of wall
        // time before the assertNotNull fails. The loop stops at the first started activity.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static List<String> names(List<?> works) {
        List<String> names = new ArrayList<>();
        for (Object work : works) {
            // The lists hold either online PageBean rows or offline UserOfflineWork rows; any
            // other type would fail the cast.
            names.add(work instanceof PageBean ? ((PageBean) work).getName() : ((UserOfflineWork) work).getName());
        }
        // A null comparator sorts the names in natural String order, so the assertions do not
        // depend on query order.
        names.sort(null);
        return names;
    }

    @Test
    public void onlineWorksAndBlockedListAreStoredThenMainOpens() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith matches the items path whatever follows it, such as a query string.
                if (request.getPath().startsWith("/services/sandbox/items")) {
                    return new MockResponse().setBody("{\"page\":["
                            + "{\"id\":1,\"name\":\"online_a\",\"thumbnailUrl\":\"http://t/online_a.png\",\"contentUrl\":\"http://t/online_a.png\",\"category\":{\"id\":6,\"name\":\"Love\"}},"
                            + "{\"id\":2,\"name\":\"online_b\",\"thumbnailUrl\":\"http://t/online_b.png\",\"contentUrl\":\"http://t/online_b.png\",\"category\":{\"id\":10,\"name\":\"Animal\"}}]}");
                }
                if (request.getPath().equals("/config/blockedTemplates.json")) {
                    return new MockResponse().setBody("[\"or8_triangle\"]");
                }
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        runSplash();

        assertEquals(Arrays.asList("online_a", "online_b"), names(GreenDaoUtils.queryOnLineBean()));
        // The category query for id 10 returns only online_b, the one whose category id is 10.
        assertEquals(Arrays.asList("online_b"), names(GreenDaoUtils.queryPageBean(10)));
        // the blocked template is left out of every offline list; the other offline works are there
        assertEquals(Arrays.asList("or8_circle", "or8_cross", "or8_diamond", "or8_ring", "or8_square"),
                names(GreenDaoUtils.queryOfflineWork(0)));
        assertEquals(0, GreenDaoUtils.queryOfflineWork(3).size());
        // the theme pages are seeded
        assertEquals(6, GreenDaoUtils.queryThemeBeanByThemeId(1).size());
        assertEquals(6, GreenDaoUtils.queryThemeBeanByThemeId(2).size());
    }

    @Test
    public void failedFetchStillOpensMainWithTheOfflineWorks() throws Exception {
        // Two 500 responses are queued, one per request, so both the items fetch and the
        // blocked-list fetch fail.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        runSplash();

        assertEquals(0, GreenDaoUtils.queryOnLineBean().size());
        // With no blocked list fetched, or8_triangle is kept, giving all six offline works.
        assertEquals(Arrays.asList("or8_circle", "or8_cross", "or8_diamond", "or8_ring", "or8_square", "or8_triangle"),
                names(GreenDaoUtils.queryOfflineWork(0)));
        // bonus.txt's template is hidden from its category tab
        assertEquals(Arrays.asList("or8_circle", "or8_square"), names(GreenDaoUtils.queryOfflineWork(1)));
        // the failed fetch leaves the next launch to try again
        assertFalse(GreenDaoUtils.queryStarColoringInfoBean().getIsUpdateOnlineOnce());
    }

    @Test
    public void leavingAndComingBackStartsTheRequestsOnce() throws Exception {
        // Four failures are queued, enough to answer a second round if pause and resume restarted
        // the requests. A duplicate therefore shows up as a third recorded request rather than a
        // hang.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the items and the blocked list, once each
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // takeRequest returns null after its 1 s wait when no third request arrived.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void backingOutWhileTheRequestsRunOpensNothing() throws Exception {
        // both answers come after the user has left
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets setup start both requests; taking them confirms both reached the server
        // before the activity is torn down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        // pause, stop and destroy run while both responses are still held back by their 500 ms
        // header delay.
        splash.pause().stop().destroy();
        // About 1 s of real time, past both delays, with the looper idled each round so any late
        // callback could still start an activity.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
