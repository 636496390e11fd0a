/*
 * Checks what the SDK reports when the game calls submitUserInfo and submitPayInfo on its api,
 * reading back the events that AppsFlyerLib, AppEventsLogger and Tracker recorded. It also checks
 * that destroySDK removes the float ball's window and empties DataStore. A new BaseChildApi on the
 * same activity then fills DataStore again and can send events.
 */
package com.landenia.sdk;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.DataStore;
import com.common.lib.entity.CosumerData;
import com.common.lib.entity.ProductData;
import com.common.lib.sdk.GameAction;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppHarness {

    @Test
    public void eachGameActionSendsItsEventWithTheRole() {
        MainActivity activity = startGame();
        // The Kochava app GUID must be configured once the game has started.
        assertEquals("ko-android-YOUR_KOCHAVA_APP_GUID", Tracker.getConfiguredAppGuid());
        CosumerData role = new CosumerData();
        role.setRole_id("r-7");
        role.setRole_name("Aria");
        role.setServer_id("s-2");
        role.setServer_name("Dawn");
        role.setRole_level("42");
        // The six actions are sent in this order. The names, levels, AppsFlyer events and Facebook
        // events are compared index by index, so the order matters.
        GameAction[] actions = {GameAction.CREATE_ROLE, GameAction.LEVEL_ACHEVIED_65, GameAction.LEVEL_ACHEVIED_100,
                GameAction.LEVEL_ACHEVIED_150, GameAction.LEVEL_ACHEVIED, GameAction.ENTER_SERVER};
        for (GameAction action : actions) {
            activity.api.submitUserInfo(activity, action, role);
        }
        String[] names = {"createRole", "level_achieved_65", "level_achieved_100", "level_achieved_150",
                "level_achieved_42", "enterServer"};
        // LEVEL_ACHEVIED takes its level from the role ("42"); the three fixed-level actions carry
        // their own level. CREATE_ROLE and ENTER_SERVER send no level.
        String[] levels = {null, "65", "100", "150", "42", null};
        List<AppsFlyerLib.TrackedEvent> af = AppsFlyerLib.getInstance().getTrackedEvents();
        List<AppEventsLogger.LoggedEvent> fb = AppEventsLogger.getLoggedEvents();
        assertEquals(names.length, af.size());
        assertEquals(names.length, fb.size());
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> values = af.get(i).values;
            Bundle params = fb.get(i).params;
            assertEquals(names[i], af.get(i).name);
            assertEquals(names[i], fb.get(i).name);
            assertEquals(levels[i], values.get("af_level"));
            assertEquals(levels[i], params.getString("fb_level"));
            // The role fields must be equal in the AppsFlyer values and the Facebook parameters.
            for (String key : new String[]{"role_id", "role_name", "server_id", "server_name"}) {
                assertEquals(values.get(key), params.getString(key));
            }
            assertEquals("r-7", values.get("role_id"));
            assertEquals("Dawn", values.get("server_name"));
        }
        List<Tracker.Event> kochava = Tracker.getSentEvents();
        // Of the six actions, only ENTER_SERVER sends a Kochava event.
        assertEquals(1, kochava.size());
        assertEquals("enterServer", kochava.get(0).getName());
        assertEquals("Aria", kochava.get(0).getCustom().get("role_name"));
        assertEquals("s-2", kochava.get(0).getCustom().get("server_id"));
    }

    @Test
    public void submitPayInfoSendsThePurchaseEvents() {
        MainActivity activity = startGame();
        ProductData product = new ProductData();
        product.setId("gem_pack_60");
        product.setPrice_amount("4990000");
        product.setPrice_currency_code("TWD");
        activity.api.submitPayInfo(activity, product);

        AppsFlyerLib.TrackedEvent af = AppsFlyerLib.getInstance().getTrackedEvents().get(0);
        assertEquals("af_purchase", af.name);
        assertEquals("gem_pack_60", af.values.get("af_content_id"));
        assertEquals("TWD", af.values.get("af_currency"));
        // AppsFlyer and Facebook get price_amount unchanged as 4990000. Kochava gets 4990000 /
        // 1000000 = 4.99.
        assertEquals("4990000", af.values.get("af_revenue"));
        AppEventsLogger.LoggedEvent fb = AppEventsLogger.getLoggedEvents().get(0);
        assertEquals(AppEventsLogger.PURCHASE_EVENT, fb.name);
        assertEquals(BigDecimal.valueOf(4990000L), fb.purchaseAmount);
        assertEquals("TWD", fb.currency.getCurrencyCode());
        assertEquals("gem_pack_60", fb.params.getString("content_id"));
        Tracker.Event kochava = Tracker.getSentEvents().get(0);
        assertEquals(6, kochava.getType());
        assertEquals("gem_pack_60", kochava.getCustom().get("content_id"));
        // A 1e-9 tolerance allows for the floating-point division.
        assertEquals(4.99, (Double) kochava.getCustom().get("revenue"), 1e-9);
    }

    @Test
    public void destroySdkRemovesTheBallAndClearsDataStore() throws Exception {
        BackendServer.addAccount("player1", "secret12", "");
        MainActivity activity = startGame();
        logIn("player1", "secret12");
        // The float ball's window appears only after login, so the test waits for it.
        waitFor(() -> ball() != null);
        View ball = ball();

        activity.api.destroySDK();
        idle();
        // The same view is now detached, and no other ball window is left.
        assertFalse(ball.isAttachedToWindow());
        assertNull(ball());
        assertFalse(DataStore.getInstance().isLogin());
        assertNull(DataStore.getInstance().getGameParams());
        assertNull(DataStore.getInstance().getUserInfo());

        // A new BaseChildApi fills DataStore again with gid 1001 and this run's baseUrl. Its
        // submitUserInfo must still log createRole to Facebook.
        BaseChildApi next = new BaseChildApi(activity);
        DataStore store = DataStore.getInstance();
        assertEquals("1001", store.getGameParams().getGid());
        assertEquals(baseUrl, store.getBaseUrl());
        next.submitUserInfo(activity, GameAction.CREATE_ROLE, new CosumerData());
        assertEquals("createRole", AppEventsLogger.getLoggedEvents().get(AppEventsLogger.getLoggedEvents().size() - 1).name);
    }

    /** The float ball's window, or null. */
    private static View ball() {
        // Finds the ball as an attached window whose root is a TextView showing the ball's label
        // text.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root instanceof TextView && "選單".contentEquals(((TextView) root).getText())) {
                return root;
            }
        }
        return null;
    }
}
