/*
 * Checks the activation the game sends on its first start. Before startGame, a test installs
 * InstallReferrerService with a Play Store version and a referrer. The game reads the referrer,
 * posts an activation to BackendServer, and stores refer and activeStatus in the phoneMessage
 * preferences, which phone reads back. The tests cover the fields sent, no second activation on a
 * later start, retries after refusals, and skipping activation when the referrer service cannot
 * answer.
 */
package com.landenia.sdk;

import android.content.Context;
import android.os.Looper;

import com.common.lib.DataStore;
import com.common.lib.entity.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.BackendServer;
import standin.InstallReferrerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest extends AppHarness {
    /**
     * Holds two parameters, so each check proves the whole query string arrives unchanged.
     */
    private static final String REFERRER = "utm_source=google-play&utm_medium=organic";

    /**
     * Returns null for a key never stored.
     */
    private String phone(String key) {
        return app.getSharedPreferences("phoneMessage", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void firstStartActivatesWithTheReferrerAndALaterStartDoesNot() throws Exception {
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION, REFERRER);
        startGame();
        // activeStatus becomes "1" only after an accepted activation.
        waitFor(() -> "1".equals(phone("activeStatus")));
        List<Map<String, String>> sent = BackendServer.activations();
        assertEquals(1, sent.size());
        Map<String, String> fields = sent.get(0);
        DeviceInfo device = DataStore.getInstance().getDeviceInfo();
        assertEquals(REFERRER, fields.get("refer"));
        assertEquals("1", fields.get("pid"));
        assertEquals("1001", fields.get("gid"));
        assertEquals(device.getVersion(), fields.get("version"));
        assertEquals(device.getDevice_id(), fields.get("device_id"));
        assertEquals(device.getDevice_model(), fields.get("device_model"));
        assertEquals(device.getDevice_brand(), fields.get("device_brand"));
        assertEquals(REFERRER, phone("refer"));
        // The activation's answer supplies the pay address kept in DataStore's URL data.
        assertEquals(baseUrl + "pay/web", DataStore.getInstance().getUrlData().getPay());

        // the next start: the Play Store would answer another referrer, but nobody asks it
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION, "utm_source=later");
        startGame();
        // The stored referrer is kept, and BackendServer still counts a single activation.
        assertEquals(REFERRER, phone("refer"));
        assertEquals(1, BackendServer.activations().size());
    }

    @Test
    public void failedActivationIsRetriedASecondLaterUntilItSucceeds() throws Exception {
        // BackendServer refuses the first two activations, so the third attempt is the one
        // accepted.
        BackendServer.refuseActivations(2);
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION, REFERRER);
        startGame();
        // For each refusal: after 900 ms no retry may have gone out and the game is still not
        // active. The last 100 ms then brings the clock to one second, when the retry is sent. The
        // sleep and idle give a request time to reach the server.
        for (int i = 1; i <= 2; i++) {
            final int refused = i;
            waitFor(() -> refusals() == refused);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            Thread.sleep(200);
            idle();
            assertEquals(refused, refusals());
            assertEquals(null, phone("activeStatus"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> "1".equals(phone("activeStatus")));
        // Refused attempts are not in activations(), so the list holds only the accepted one.
        assertEquals(1, BackendServer.activations().size());
    }

    /** Refusals of the activation that reached the app. */
    private int refusals() {
        // Counts answers logged under the request tag that contain BackendServer's refusal text.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("请求返回")) {
            n += item.msg.contains("伺服器忙碌") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void oldPlayStoreOrBlockedReferrerServiceSkipsActivationForThatStart() throws Exception {
        // too old for the referrer service: the client answers FEATURE_NOT_SUPPORTED
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION - 1, REFERRER);
        startGame();
        // The client's warning appears in the log, and nothing is stored.
        assertTrue(clientWarned("Play Store missing or incompatible"));
        assertNull(phone("refer"));
        assertNull(phone("activeStatus"));

        // recent enough, but the service cannot be bound: SERVICE_UNAVAILABLE
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION, REFERRER);
        // Makes binding to the referrer service's action fail.
        shadowOf(app).declareActionUnbindable(InstallReferrerService.ACTION);
        startGame();
        assertTrue(clientWarned("Connection to service is blocked"));
        assertNull(phone("refer"));
        assertNull(phone("activeStatus"));
        // Neither start sent an activation.
        assertTrue(BackendServer.activations().isEmpty());
    }

    private static boolean clientWarned(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InstallReferrerClient")) {
            // Matches by prefix, so only the start of the client's log message must match.
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
