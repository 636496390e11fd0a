/*
 * Drives the game's Google Play purchase flow under Robolectric. Each test starts MainActivity,
 * logs in through the login window, and calls sdkPay, querySkuDetail, queryGoods or webPay on
 * game.api. BillingService from the standin package plays the purchase screen. The helpers run in
 * a fixed order: sdkPay, then opened, shownScreen, answer and finally result. opened stores the
 * started-for-result intent in payStart, and result needs it to hand the purchase activity's
 * outcome back to the game. The checks then read the orders BackendServer recorded, the purchases
 * Play still holds, the latest toast, and the AppsFlyer and Kochava events.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.entity.CosumerData;
import com.kochava.base.Tracker;
import com.landenia.sdk.AppHarness;
import com.landenia.sdk.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;
import standin.BillingService;
import standin.InstallReferrerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest extends AppHarness {
    /**
     * Installed again before every test, so purchases paid in one test are not held in the next.
     */
    private BillingService billing;
    private MainActivity game;
    /**
     * Set only by opened and read by result, so within a test result must follow an opened call.
     */
    private ShadowActivity.IntentForResult payStart;

    @Before
    public void installBilling() {
        billing = BillingService.install(app);
    }

    private void logIn() throws Exception {
        // Registers the account with BackendServer first. The two-argument logIn then fills the
        // window and waits until DataStore reports a login.
        BackendServer.addAccount("player9", "secret9", "");
        logIn("player9", "secret9");
    }

    /**
     * The role every purchase sends. The orders and the pay-page address are checked against its
     * role_id 80001 and server_id 1.
     */
    private static CosumerData role() {
        CosumerData role = new CosumerData();
        role.setGame_id("1001");
        role.setServer_id("1");
        role.setServer_name("S1");
        role.setRole_id("80001");
        role.setRole_name("hero");
        return role;
    }

    /** The game's sdkPay, and the purchase activity it opens. */
    private GooglePayActivity sdkPay(String productId, CosumerData role) {
        // The extension "ext-80001" comes back in the recorded order's extension field.
        game.api.sdkPay(game, "ext-80001", role, productId);
        return opened();
    }

    /**
     * Robolectric starts no activity by itself. This idles the main looper so the SDK's
     * startActivityForResult runs, checks the intent targets GooglePayActivity, and builds that
     * activity from the intent.
     */
    private GooglePayActivity opened() {
        idle();
        payStart = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GooglePayActivity.class.getName(), payStart.intent.getComponent().getClassName());
        return Robolectric.buildActivity(GooglePayActivity.class, payStart.intent).setup().get();
    }

    /** The purchase screen that the purchase activity started, or null. */
    private Intent screen() {
        Intent started;
        // Drains the application's queue of started activities and drops every start that is not
        // the purchase action. A later call therefore finds nothing until the purchase activity
        // starts another screen.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (BillingService.ACTION_PURCHASE.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** Gives the purchase activity the screen's answer and hands its result to the game. */
    private int answer(GooglePayActivity pay, Intent answer) throws Exception {
        // A RESPONSE_CODE of 0 gives RESULT_OK. Any other code, or a missing extra (which defaults
        // to 1), gives RESULT_CANCELED. 1001 is passed as the request code that the purchase
        // activity receives.
        int code = answer.getIntExtra("RESPONSE_CODE", 1) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(pay).callOnActivityResult(1001, code, answer);
        return result(pay);
    }

    private int result(GooglePayActivity pay) throws Exception {
        // The purchase activity finishes once the server's answers have arrived during the looper
        // runs. Its result code and intent are then delivered to the game as the answer to
        // payStart, and the code is returned, e.g. 1010 after a verified purchase.
        waitFor(pay::isFinishing);
        shadowOf(game).receiveResult(payStart.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idle();
        return shadowOf(pay).getResultCode();
    }

    private Intent shownScreen() throws Exception {
        // A one-element array lets the lambda store the found intent, since a lambda can only
        // capture effectively final locals.
        Intent[] screen = new Intent[1];
        waitFor(() -> (screen[0] = screen()) != null);
        return screen[0];
    }

    private static <T> T last(List<T> list) {
        // Returns null on an empty list, so a test reading a field of the result fails on that
        // null.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndCounted() throws Exception {
        game = startGame();
        logIn();
        GooglePayActivity pay = sdkPay("gem_330", role());
        Intent screen = shownScreen();
        billing.pay(screen);
        assertEquals(1010, answer(pay, billing.answer(screen)));
        assertEquals(string("purchase_inspect_success"), toast());
        JSONObject order = last(BackendServer.orders());
        assertEquals("gem_330", order.getString("product_id"));
        assertEquals("ext-80001", order.getString("extension"));
        assertEquals("80001", order.getString("role_id"));
        // API version 3, type inapp and no continuation token. An empty list shows the verified
        // purchase was consumed.
        assertEquals(0, billing.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
        AppsFlyerLib.TrackedEvent af = last(AppsFlyerLib.getInstance().getTrackedEvents());
        assertEquals("af_purchase", af.name);
        assertEquals(150.0, af.values.get("af_revenue"));
        assertEquals("TWD", af.values.get("af_currency"));
        Tracker.Event ko = last(Tracker.getSentEvents());
        assertEquals(6, ko.getType());
        assertEquals(150.0, ko.getCustom().get("revenue"));
    }

    @Test
    public void unansweredPurchaseScreenEndsUnpaid() throws Exception {
        game = startGame();
        logIn();
        GooglePayActivity pay = sdkPay("gem_60", role());
        Intent screen = shownScreen();
        // Without billing.pay the answer leads to RESULT_CANCELED, and no order or af_purchase
        // event may appear.
        assertEquals(Activity.RESULT_CANCELED, answer(pay, billing.answer(screen)));
        assertTrue(BackendServer.orders().isEmpty());
        for (AppsFlyerLib.TrackedEvent event : AppsFlyerLib.getInstance().getTrackedEvents()) {
            assertTrue(!event.name.equals("af_purchase"));
        }
    }

    @Test
    public void tamperedPurchaseIsRefusedWithTheServersText() throws Exception {
        game = startGame();
        logIn();
        GooglePayActivity pay = sdkPay("gem_60", role());
        Intent screen = shownScreen();
        billing.pay(screen);
        Intent answer = billing.answer(screen);
        // Changing the product id in the purchase data after payment makes it differ from what was
        // paid. The activity must end with 1011, show the server's refusal text and record no
        // order.
        answer.putExtra("INAPP_PURCHASE_DATA", answer.getStringExtra("INAPP_PURCHASE_DATA").replace("gem_60", "gem_330"));
        assertEquals(1011, answer(pay, answer));
        assertEquals("購買憑證驗證失敗", toast());
        assertTrue(BackendServer.orders().isEmpty());
    }

    @Test
    public void verificationExceptionIsAskedAgainFiveTimes() throws Exception {
        game = startGame();
        logIn();
        GooglePayActivity pay = sdkPay("gem_60", role());
        Intent screen = shownScreen();
        billing.pay(screen);
        // the server cannot check purchases without the billing key: it answers exception_error
        BackendServer.setBillingPublicKey(null);
        assertEquals(1011, answer(pay, billing.answer(screen)));
        assertEquals("exception_error", toast());
        // Gives the repeated requests time to come back before the log entries are counted.
        Thread.sleep(300);
        idle();
        int asked = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("请求返回")) {
            asked += item.msg.endsWith("exception_error") ? 1 : 0;
        }
        // Six answers ending in exception_error: the first request plus five repeats.
        assertEquals(6, asked);
    }

    /** No user, an unknown product, no role data: each purchase ends before the screen; a repeat within 3 s is ignored. */
    @Test
    public void purchaseEndsWithoutUserProductOrRole() throws Exception {
        game = startGame();
        // The second call comes within 3 s of the first, so only one purchase activity may start;
        // the assertNull below checks that.
        game.api.sdkPay(game, "ext-80001", role(), "gem_60");
        game.api.sdkPay(game, "ext-80001", role(), "gem_60");
        GooglePayActivity pay = opened();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        // With no user, the activity ends cancelled without showing a purchase screen.
        assertEquals(Activity.RESULT_CANCELED, result(pay));
        assertEquals(string("please_login_first"), toast());

        logIn();
        // Waits just past 3 s so that the next sdkPay is not ignored as a repeat.
        Thread.sleep(3100);
        assertEquals(Activity.RESULT_CANCELED, result(sdkPay("gem_999", role())));
        assertEquals(string("produce_id_not_config"), toast());
        Thread.sleep(3100);
        assertEquals(Activity.RESULT_CANCELED, result(sdkPay("gem_60", null)));
        assertEquals(string("role_info_not_find"), toast());
        // None of the three purchases reached the purchase screen.
        assertNull(screen());
    }

    @Test
    public void productQueryAsksAgainWhileProductsAreMissing() throws Exception {
        game = startGame();
        logIn();
        List<String> answers = new ArrayList<>();
        // The callback receives a JSON string whose data field is an array of product objects. The
        // order of the array is not fixed, so gem_60 is picked by productId.
        game.api.querySkuDetail(new String[]{"gem_60", "month_card"}, answers::add);
        waitFor(() -> answers.size() == 1);
        JSONArray products = JSON.parseArray(JSON.parseObject(answers.get(0)).getString("data"));
        assertEquals(2, products.size());
        JSONObject gem = products.getJSONObject(0).getString("productId").equals("gem_60")
                ? products.getJSONObject(0) : products.getJSONObject(1);
        assertEquals("NT$30", gem.getString("price"));
        assertEquals("30000000", gem.getString("price_amount_micros"));
        assertEquals("TWD", gem.getString("price_currency_code"));
        assertEquals("inapp", gem.getString("type"));
        assertEquals("60 鑽石", gem.getString("title"));
        assertEquals("60 顆鑽石", gem.getString("description"));
        // Every product asked for was found, so moving the clock 3 s brings no repeated answer.
        later(3);
        assertEquals(1, answers.size());

        // gem_999 is unknown, so the first answer holds only gem_60. No repeat comes after one
        // second; one arrives only after the clock moves a second time.
        game.api.querySkuDetail(new String[]{"gem_60", "gem_999"}, answers::add);
        waitFor(() -> answers.size() == 2);
        assertEquals(1, JSON.parseArray(JSON.parseObject(answers.get(1)).getString("data")).size());
        later(1);
        assertEquals(2, answers.size());
        later(1);
        waitFor(() -> answers.size() == 3);
    }

    @Test
    public void heldPurchaseIsConsumedAndVerifiedByQueryGoods() throws Exception {
        game = startGame();
        logIn();
        GooglePayActivity pay = sdkPay("gem_60", role());
        billing.pay(shownScreen());
        // the purchase activity ends before the screen answers: Play still holds the purchase
        pay.finish();
        idle();
        // The query is run only so that game.api binds mService, which queryGoods needs; the wait
        // below checks it.
        game.api.querySkuDetail(new String[]{"gem_60"}, response -> { });
        waitFor(() -> game.api.mService != null);
        // queryGoods finds the held purchase and shows please_retry. It then verifies the
        // purchase, records the order, reports revenue 30.0 and consumes it. The Kochava event of
        // type 6 marks the end of that work.
        game.api.queryGoods(game);
        assertEquals(string("please_retry"), toast());
        waitFor(() -> last(Tracker.getSentEvents()) != null && last(Tracker.getSentEvents()).getType() == 6);
        assertEquals("gem_60", last(BackendServer.orders()).getString("product_id"));
        assertEquals(30.0, last(AppsFlyerLib.getInstance().getTrackedEvents()).values.get("af_revenue"));
        assertEquals(0, billing.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    }

    @Test
    public void webPayOpensThePayPageForTheLoggedInUser() throws Exception {
        game = startGame();
        // Before login, webPay only shows the please_login_first toast and starts nothing.
        game.api.webPay(game, role(), "ext-1");
        idle();
        assertEquals(string("please_login_first"), toast());
        assertNull(shadowOf(game).getNextStartedActivity());

        logIn();
        // Activation fetches the URL data that holds the pay address, so webPay waits for it to be
        // set.
        game.api.active("");
        waitFor(() -> DataStore.getInstance().getUrlData() != null);
        Uri url = webPay();
        assertEquals(DataStore.getInstance().getUserInfo().getId(), url.getQueryParameter("user_id"));
        assertEquals(DataStore.getInstance().getUserInfo().getToken(), url.getQueryParameter("token"));
        assertEquals("1", url.getQueryParameter("server_id"));
        assertEquals("80001", url.getQueryParameter("role_id"));
        assertEquals("ext-1", url.getQueryParameter("extension"));
    }

    @Test
    public void webPayAfterANewStartOpensThePayPageWithTheActivationsAddress() throws Exception {
        // The referrer service with FIRST_VERSION lets the first start activate, which the wait
        // below counts.
        InstallReferrerService.install(app, InstallReferrerService.FIRST_VERSION, "utm_source=google-play");
        game = startGame();
        logIn();
        waitFor(() -> BackendServer.activations().size() == 1 && DataStore.getInstance().getUrlData() != null);
        // the next start activates no more; the saved login logs in
        game = restart();
        waitFor(() -> DataStore.getInstance().isLogin());
        assertEquals("80001", webPay().getQueryParameter("role_id"));
        assertEquals(1, BackendServer.activations().size());
    }

    /** The game's webPay with role(); the address that the pay page loads, checked to be the activation's. */
    private Uri webPay() {
        // webPay must start WebViewActivity. The WebView is taken as the first child of the
        // content view. Its loaded address without the query must be baseUrl plus pay/web.
        game.api.webPay(game, role(), "ext-1");
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri url = Uri.parse(shadowOf(view).getLastLoadedUrl());
        assertEquals(baseUrl + "pay/web", url.buildUpon().clearQuery().build().toString());
        return url;
    }
}
