/*
 * Checks that the Xsolla billing manager built by the factory asks a server for a purchase token
 * and reports the outcome to its Handler. The static ServerConfig.server is pointed at a
 * MockWebServer before the manager is made, and it is cleared after each test. The first test
 * checks the POST's path and JSON body, and the success message that carries the token. The second
 * shows that an HTTP 500 and an unreachable server both end in the failure code.
 */
package com.obtetro.billing.provider.xsolla;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.ObteTroBillinglibFactory;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.type.ProductType;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;
import com.obtetro.sandboxdemo.config.ServerConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class XsollaBillingManagerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The caller's thread fills this queue, so the test thread can block on it with a timeout.
     */
    private final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    private IBillinglibManager manager;

    @Before
    public void setUp() throws Exception {
        server.start();
        ServerConfig.server = server.url("/").toString();
        // The handler gets its own looper so replies can be handled while the test thread is
        // blocked in poll.
        HandlerThread thread = new HandlerThread("caller");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles it once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        manager = ObteTroBillinglibFactory.getBillinglibManager(RuntimeEnvironment.getApplication(), IBillingEntry.Provider.BILLING_PROVIDER_XSOLLA);
        // The first id becomes settings.project_id and the third becomes the merchant id in the
        // token URL, as the first test checks.
        manager.initBillinglib(handler, ObteTroBillinglibUtils.createBillingEntry("12345", "secret", "678", false), null, false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Cleared so that no later test reaches this shut-down server.
        ServerConfig.server = null;
    }

    private void requestToken() {
        manager.getPurchaseToken(ObteTroBillinglibUtils.createPaymentOrderEntry("com.subscription.weekly2", "subscription",
                "order-7", "USD", 5.99, ProductType.SUBSCRIPTION));
    }

    @Test
    public void tokenRequestPostsTheOrderAndHandsOnTheToken() throws Exception {
        // Only the token field is expected back in the success message.
        server.enqueue(new MockResponse().setBody("{\"token\":\"tok-1\",\"expires\":3600}"));
        requestToken();

        // Waits because the request is sent off the test thread; a null after five seconds makes
        // the next line fail.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /merchant/merchants/678/token HTTP/1.1", request.getRequestLine());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        JSONObject settings = body.getJSONObject("settings");
        assertEquals(12345L, settings.getLong("project_id"));
        assertEquals("sandbox", settings.getString("mode"));
        assertEquals("order-7", settings.getString("external_id"));
        JSONObject purchase = body.getJSONObject("purchase");
        // A delta of 0 means the amount must come through as exactly 5.99.
        assertEquals(5.99, purchase.getJSONObject("checkout").getDouble("amount"), 0);
        assertEquals("USD", purchase.getJSONObject("checkout").getString("currency"));
        assertEquals("subscription", purchase.getJSONObject("description").getString("value"));

        Message msg = messages.poll(5, TimeUnit.SECONDS);
        assertEquals(ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_SUCCESS, msg.what);
        assertEquals("tok-1", msg.obj);
    }

    @Test
    public void failedTokenRequestReportsFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        requestToken();
        assertEquals(ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_FAILED, messages.poll(5, TimeUnit.SECONDS).what);

        // With the server down the connection itself fails, and that must give the same failure
        // code as the 500.
        server.shutdown();
        requestToken();
        assertEquals(ObteTroBillinglibConstants.HANDLER_GET_PURCHASE_TOKEN_FAILED, messages.poll(5, TimeUnit.SECONDS).what);
    }
}
