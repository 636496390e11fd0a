/*
 * Checks the SDK screens that the game opens through game.api. Each test calls an entry point,
 * builds the started activity with follow, and drives its views by id name through AppHarness's
 * tap and type. Outcomes are read from the screen's result code and result intent, from
 * DataStore's login state, or from which views are visible. Moving the main looper's clock with
 * later lets a screen pass the moment it shows a result before it closes.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.WebViewActivity;
import com.common.lib.utils.AppManager;
import com.landenia.sdk.AppHarness;
import com.landenia.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's useLogin/userRegister, sdkLogin, sdkRegister and emailVerify screens. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest extends AppHarness {

    /**
     * Checks the intent targets the expected class before building it, since Robolectric starts no
     * activity by itself. It then idles so the screen's posted work runs.
     */
    private <T extends Activity> T follow(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * The same taps and typing as AppHarness.logIn, but it returns without waiting for a login, so
     * a test can also enter a wrong password.
     */
    private void enterLogin(String name, String password) {
        tap("ptzhdr");
        type("qsrzh_et", name);
        type("qsrmm_et", password);
        tap("login_tv");
    }

    @Test
    public void useLoginAndUserRegisterLoadTheWebLoginPage() {
        MainActivity game = startGame();
        game.api.useLogin();
        game.api.userRegister();
        // Each call queues one start, and both must load the same web login address.
        for (int i = 0; i < 2; i++) {
            WebViewActivity page = follow(WebViewActivity.class, shadowOf(game).getNextStartedActivity());
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("https://m.game.example/login/?client=1", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void sdkLoginShowsItsOwnWindowAndReturnsTheAccountLogin() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        MainActivity game = startGame();
        game.api.sdkLogin(game);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        SDKLoginActivity screen = follow(SDKLoginActivity.class, started.intent);
        // the game's own login window is open, yet the screen shows one on itself
        assertSame(screen, view("ptzhdr").getContext());
        enterLogin("player1", "secret1");
        waitFor(() -> DataStore.getInstance().isLogin());
        // The screen shows its result for a moment before it finishes, so the clock moves one
        // second before the check.
        later(1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the login response JSON under success_message_login, and the
        // account name is checked inside it.
        String response = shadowOf(screen).getResultIntent().getStringExtra("success_message_login");
        assertTrue(response, response.contains("\"name\":\"player1\""));
    }

    @Test
    public void sdkLoginLeftWithoutLoginIsCancelled() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        MainActivity game = startGame();
        game.api.sdkLogin(game);
        SDKLoginActivity screen = follow(SDKLoginActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent);
        enterLogin("player1", "wrong1");
        waitFor(() -> "密碼錯誤".equals(toast()));
        later(1);
        // A failed login leaves the screen open.
        assertFalse(screen.isFinishing());
        // Closing the screen with no login must leave the result at RESULT_CANCELED.
        AppManager.getAppManager().finishAllActivity();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void sdkRegisterOpensTheRegisterFormAndReturns1004() throws Exception {
        MainActivity game = startGame();
        game.api.sdkRegister(game);
        SDKRegisterActivity screen = follow(SDKRegisterActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent);
        assertSame(screen, view("register_tv").getContext());
        tap("confirm_register_fl");
        type("qsrzh_et", "newplayer");
        type("qsrmm_et", "secret9");
        tap("register_tv");
        waitFor(screen::isFinishing);
        // Registering ends the screen with 1004 rather than RESULT_OK, and also leaves the new
        // user logged in.
        assertEquals(1004, shadowOf(screen).getResultCode());
        String response = shadowOf(screen).getResultIntent().getStringExtra("success_message_login");
        assertTrue(response, response.contains("\"name\":\"newplayer\""));
        assertTrue(DataStore.getInstance().isLogin());
    }

    @Test
    public void emailVerifyOpensTheBindFormAndBinds() throws Exception {
        BackendServer.addAccount("player2", "secret2", "");
        MainActivity game = startGame();
        // Logs in first through the window MainActivity shows at start, with the same taps as
        // enterLogin.
        enterLogin("player2", "secret2");
        waitFor(() -> DataStore.getInstance().isLogin());
        later(1);
        game.api.emailVerify(game);
        follow(EmailVerifyActivity.class, shadowOf(game).getNextStartedActivity());
        View bindForm = view("bind_email_sv");
        assertEquals(View.VISIBLE, bindForm.getVisibility());
        type("bind_email_et2", "p2@example.com");
        tap("bind_email_tv2");
        waitFor(() -> view("check_bind_code_email_sv").getVisibility() == View.VISIBLE);
        // Types the code that BackendServer recorded for this address, as the player would enter
        // it.
        type("check_bind_code_et", BackendServer.lastCode("p2@example.com"));
        tap("check_bind_code_email_comfirm_ev");
        // Each poll moves the clock one second, so the result shown after confirming can close and
        // the bound view can appear.
        waitFor(() -> {
            later(1);
            return view("have_bind_email_sv").getVisibility() == View.VISIBLE;
        });
        // Once bound, the bind form is hidden and the bound address is shown.
        assertEquals(View.GONE, bindForm.getVisibility());
        assertEquals("p2@example.com", ((TextView) view("have_bind_email_tv")).getText().toString());
    }
}
