/*
 * Checks that a token refresh in MyFirebaseInstaceIdService posts the device's details to the
 * server named in ServerConfig and that the answer resets the stored tokenRequestTime to 0. The
 * test points ServerConfig.server at a MockWebServer, seeds the preference with a non-zero value
 * and calls onTokenRefresh directly. It then checks the recorded request and polls the preference
 * until the response callback has written it.
 */
package com.obtetro.sandboxdemo.push;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obtetro.sandboxdemo.config.ServerConfig;
import com.obtetro.sandboxdemo.service.MyFirebaseInstaceIdService;
import com.obtetro.sandboxdemo.tools.SandboxSPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void aNewTokenPostsTheDeviceAndClearsTokenRequestTime() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single "{}" answer is queued, for the first request.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // A static field shared by every test in the process, hence the reset to null at the end.
        ServerConfig.server = server.url("/").toString();
        // Starting from 123 proves that the later 0 is written by the response handling and is not
        // a default.
        SandboxSPF.getInstance().putLong("tokenRequestTime", 123L);

        // create() runs onCreate; onTokenRefresh is then called by hand.
        Robolectric.buildService(MyFirebaseInstaceIdService.class).create().get().onTokenRefresh();

        // Waits up to 10 s; on timeout takeRequest gives null and the next line throws.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // Method, path with the platform query, and protocol are all checked together.
        assertEquals("POST /api/sessions?platform=Android HTTP/1.1", request.getRequestLine());
        JsonNode device = new ObjectMapper().readTree(request.getBody().readUtf8());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("clientDeviceToken").asText());
        assertEquals(Build.MODEL, device.get("clientDeviceName").asText());
        assertEquals(Build.VERSION.RELEASE, device.get("clientOS").asText());
        // en_US is Robolectric's default locale.
        assertEquals("en_US", device.get("clientLang").asText());
        assertEquals("com.obtetro.starcoloring", device.get("productID").asText());
        assertEquals("1.0", device.get("productVersion").asText());
        // the response arrives on OkHttp's thread
        for (int i = 0; i < 100 && SandboxSPF.getInstance().getLong("tokenRequestTime", -1L) != 0L; i++) {
            Thread.sleep(50);
        }
        assertEquals(0L, (long) SandboxSPF.getInstance().getLong("tokenRequestTime", -1L));
        server.shutdown();
        ServerConfig.server = null;
    }
}
