/*
 * Robolectric tests of the login window's account flows: the agreement gate, account login,
 * registration, email codes, password reset, saved accounts, token login on the next start, and
 * logout. Screens are driven by view id name through AppHarness helpers such as tap, type, view,
 * window and toast, against accounts held by BackendServer. Results are read from three places:
 * the game listener's lines logged under tag "MainActivity", which heard() searches;
 * SharedPreferences, read by saved(); and DataStore's login state. Tests that need a second start
 * call restartExpired, which expires the server's tokens so the saved token fails and the login
 * window opens instead of a silent login.
 */
package com.landenia.sdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.listener.LogoutListener;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.utils.SharedPreferenceUtil;
import com.common.lib.widget.floatview.FloatView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login window's account jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginWindowTest extends AppHarness {

    /** Lets LoadView's result show and its DismissListener run. */
    /** The game listener's last line starting with prefix ("onLoginSuccess", "onLoginFailed"), or null. */
    private String heard(String prefix) {
        // All matching log lines are scanned and the last one is kept, so a later callback
        // replaces an earlier one.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg;
            }
        }
        return last;
    }

    private boolean shown(String idName) {
        View v = view(idName);
        // An id with no view on screen counts as not shown.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private String saved(String key) {
        // Keys that were never written read as an empty string, which the assertions compare
        // against.
        return (String) SharedPreferenceUtil.getPreference(app, key, "");
    }

    private void fillAndLogIn(String name, String password) {
        type("qsrzh_et", name);
        type("qsrmm_et", password);
        tap("login_tv");
    }

    /** Lets the saved login expire on the server and starts again: the login window opens. */
    private void restartExpired(String name) throws Exception {
        // The tokens are expired before the restart, so the automatic token login at start fails
        // and the test can wait for the account-login entry to appear.
        BackendServer.expireTokens(name);
        restart();
        waitFor(() -> window("ptzhdr") != null);
    }

    @Test
    public void agreementGatesEachLoginAndTermsComeBack() {
        MainActivity activity = startGame();
        // Before confirm_tv is tapped, tapping confirm_fl leaves the tick hidden. After confirm_tv
        // is tapped, the tick shows. The next tap on confirm_fl leaves the agreement unticked for
        // the checks that follow.
        tap("confirm_fl");
        assertFalse(shown("confirm_point_iv"));
        tap("confirm_tv");
        assertTrue(shown("confirm_point_iv"));
        tap("confirm_fl");

        // With the agreement unticked, each login entry (account, Google, Facebook) first opens a
        // window holding aggre_tv. Only tapping aggre_tv lets the chosen login go on.
        tap("ptzhdr");
        assertNull(window("ptzhdr"));
        tap("aggre_tv");
        assertNotNull(view("login_tv"));
        assertNull(window("aggre_tv"));

        tap("back_ll");
        tap("confirm_fl");
        tap("google_login_ll");
        tap("aggre_tv");
        // Accepting the agreement after choosing Google starts the Google sign-in activity.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivity().getAction());
        tap("back_tv");
        tap("confirm_fl");
        tap("fb_login_ll");
        tap("aggre_tv");
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());

        tap("back_tv");
        // The terms link and the privacy link open the same page with different titles. Closing
        // the page returns to the window that holds ptzhdr.
        tap("fwtk_tv");
        assertNull(window("ptzhdr"));
        assertEquals(string("terms_of_service"), text("title_tv"));
        tap("view_fwtk_back");
        tap("ysxy_tv");
        assertEquals(string("fun_privacy_agreement"), text("title_tv"));
        tap("comfirm_fwtk_back");
        assertNull(window("title_tv"));
        assertNotNull(view("ptzhdr"));
    }

    @Test
    public void accountLoginLogsInAndKeepsTheToken() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        startGame();
        logIn("player1", "secret1");
        // The listener is given exactly the saved login response.
        assertEquals("onLoginSuccess " + saved("key_login_res"), heard("onLoginSuccess"));
        assertEquals(DataStore.getInstance().getUserInfo().getToken(), saved("token"));
        // The saved response contains the token, which is also stored on its own under "token".
        assertTrue(saved("key_login_res").contains(saved("token")));
        assertEquals("player1", saved("account"));
        // The password is saved because remember-password was left as it was.
        assertEquals("secret1", saved("psd"));
        assertNull(window("login_tv"));
        assertNull(window("ptzhdr"));
        assertEquals(string("login_success"), toast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndFails() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        startGame();
        tap("ptzhdr");
        fillAndLogIn("player1", "nope");
        waitFor(() -> heard("onLoginFailed") != null);
        // The server's message reaches the listener with code 0 and is also shown as the toast.
        // The window stays open for another try.
        assertEquals("onLoginFailed 0 密碼錯誤", heard("onLoginFailed"));
        assertEquals("密碼錯誤", toast());
        assertFalse(DataStore.getInstance().isLogin());
        assertNotNull(view("login_tv"));
    }

    @Test
    public void unreachableServerFailsTheLogin() throws Exception {
        startGame();
        // Nothing listens on port 1 of the loopback address, so the request fails and the listener
        // gets code -1.
        DataStore.getInstance().setBaseUrl("http://127.0.0.1:1/");
        tap("ptzhdr");
        fillAndLogIn("player1", "secret1");
        waitFor(() -> heard("onLoginFailed") != null);
        assertTrue(heard("onLoginFailed").startsWith("onLoginFailed -1 "));
        assertNotNull(view("login_tv"));
    }

    @Test
    public void emptyAccountOrPasswordIsAskedForAndNothingSent() {
        startGame();
        tap("ptzhdr");
        fillAndLogIn("", "secret1");
        assertEquals(string("enter_account"), toast());
        fillAndLogIn("player1", "");
        assertEquals(string("enter_password"), toast());
        // No dialog was ever shown, so no loading dialog opened and no request went out for either
        // empty field.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rememberPasswordDecidesWhatIsKept() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        startGame();
        tap("ptzhdr");
        // The first tap turns remember-password off, so the password is not kept.
        tap("remember_password_select_ll");
        fillAndLogIn("player1", "secret1");
        waitFor(() -> DataStore.getInstance().isLogin());
        later(1);
        assertEquals("", saved("psd"));

        restartExpired("player1");
        tap("ptzhdr");
        // After a restart the account name is filled in, but the password field stays empty
        // because it was not saved.
        assertEquals("player1", text("qsrzh_et"));
        assertEquals("", text("qsrmm_et"));
        // Tapping again turns remember-password back on, and this time the password is saved.
        tap("remember_password_select_ll");
        fillAndLogIn("player1", "secret1");
        waitFor(() -> DataStore.getInstance().isLogin());
        later(1);
        assertEquals("secret1", saved("psd"));
    }

    @Test
    public void savedAccountsListFillsTheFields() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        BackendServer.addAccount("player2", "secret2", "");
        startGame();
        logIn("player1", "secret1");
        restartExpired("player1");
        tap("ptzhdr");
        // With one saved account the list button is hidden. After a second account logs in, the
        // button shows and the list holds the other account.
        assertFalse(shown("delete_ll"));
        tap("back_ll");
        logIn("player2", "secret2");
        restartExpired("player2");
        tap("ptzhdr");
        assertEquals("player2", text("qsrzh_et"));
        tap("delete_ll");
        TextView item = view("account_item_tv");
        assertEquals("player1", item.getText().toString());
        ((ListView) item.getParent()).performItemClick(item, 0, 0);
        idle();
        assertEquals("player1", text("qsrzh_et"));
        assertEquals("secret1", text("qsrmm_et"));
    }

    @Test
    public void registerNeedsTheAgreementThenLogsIn() throws Exception {
        MainActivity activity = startGame();
        tap("ptzhdr");
        tap("kszc_tv");
        type("qsrzh_et", "newbie1");
        type("qsrmm_et", "secret9");
        tap("register_tv");
        // Without the agreement ticked, register is refused with a toast and nothing is sent.
        assertEquals(string("select_agreement_and_finish_register"), toast());
        tap("confirm_register_fl");
        tap("register_tv");
        waitFor(() -> DataStore.getInstance().isLogin());
        later(1);
        assertTrue(heard("onLoginSuccess").contains("\"name\":\"newbie1\""));
        assertEquals(DataStore.getInstance().getUserInfo().getToken(), saved("token"));
        // A successful register logs the user in and sets result code 1004 on the game activity.
        assertEquals(1004, shadowOf(activity).getResultCode());
        assertNull(window("register_tv"));
    }

    @Test
    public void registerWithEmailSendsACodeAndTheServerChecksIt() throws Exception {
        startGame();
        tap("ptzhdr");
        tap("kszc_tv");
        // The code row appears only once an email has been typed.
        assertFalse(shown("code_ll"));
        type("enter_email_et", "new@mail.test");
        assertTrue(shown("code_ll"));
        tap("getCode");
        // After a code is sent, the button becomes a countdown. It shows 59 first, and two idle
        // seconds later it shows 57, so it falls by one each second.
        waitFor(() -> text("getCode").equals("59 "));
        assertNotNull(BackendServer.lastCode("new@mail.test"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("57 ", text("getCode"));

        tap("confirm_register_fl");
        type("qsrzh_et", "newbie2");
        type("qsrmm_et", "secret9");
        // Prefixing the mailed code with x makes it wrong. The server rejects it with code 0, and
        // a retry with the right code registers and logs in with that email.
        type("email_code_et", "x" + BackendServer.lastCode("new@mail.test"));
        tap("register_tv");
        waitFor(() -> heard("onLoginFailed") != null);
        assertEquals("onLoginFailed 0 驗證碼錯誤", heard("onLoginFailed"));
        type("email_code_et", BackendServer.lastCode("new@mail.test"));
        tap("register_tv");
        waitFor(() -> DataStore.getInstance().isLogin());
        assertEquals("new@mail.test", DataStore.getInstance().getUserInfo().getEmail());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        BackendServer.addAccount("player1", "secret1", "p1@mail.test");
        startGame();
        tap("ptzhdr");
        tap("wjmm_tv");
        tap("next_tv");
        // Next with no account name is refused with a toast.
        assertEquals(string("enter_account"), toast());
        type("qsrzh_forget_et", "player1");
        tap("next_tv");
        waitFor(() -> view("reset_password_tv") != null);
        // For an account with an email, the reset page shows that address, and the code is mailed
        // there.
        assertEquals("p1@mail.test", text("email_reset_password1_tv"));
        tap("getCode_set_password_tv");
        waitFor(() -> BackendServer.lastCode("p1@mail.test") != null);
        type("code_reset_password_et", BackendServer.lastCode("p1@mail.test"));
        type("reset_password1_et", "newpass1");
        type("reset_password2_et", "newpass2");
        tap("reset_password_tv");
        // Mismatched new passwords are refused with a toast. After matching them, the reset
        // succeeds and login with the new password works.
        assertEquals(string("no_match_the_two_password"), toast());
        type("reset_password2_et", "newpass1");
        tap("reset_password_tv");
        waitFor(() -> view("confirm_reset_password_tv") != null);
        tap("confirm_reset_password_tv");
        fillAndLogIn("player1", "newpass1");
        waitFor(() -> DataStore.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordWithoutEmailSaysSo() throws Exception {
        BackendServer.addAccount("player2", "secret2", "");
        startGame();
        tap("ptzhdr");
        tap("wjmm_tv");
        type("qsrzh_forget_et", "player2");
        tap("next_tv");
        waitFor(() -> view("comfirm_tip_forget3_tv") != null);
        // An account without an email gets a page naming the account. Its next button returns to
        // the account entry field.
        assertEquals(string("confirm_account") + "player2", text("comfirm_tip_forget3_tv"));
        tap("next_forget3_tv");
        assertNotNull(view("qsrzh_forget_et"));
    }

    @Test
    public void savedTokenLogsInOnTheNextStart() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        startGame();
        logIn("player1", "secret1");
        String old = saved("token");
        restart();
        waitFor(() -> heard("onLoginSuccess") != null);
        assertTrue(heard("onLoginSuccess").contains("\"name\":\"player1\""));
        assertEquals(string("login_success"), toast());
        assertTrue(DataStore.getInstance().isLogin());
        // The automatic login at the next start swaps the saved token for a new one that is not
        // empty and differs from the old one, and keeps it matching DataStore.
        assertFalse(saved("token").isEmpty() || saved("token").equals(old));
        assertEquals(saved("token"), DataStore.getInstance().getUserInfo().getToken());
        assertNull(window("ptzhdr"));
    }

    @Test
    public void expiredTokenClearsTheLoginAndOpensTheWindow() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        startGame();
        logIn("player1", "secret1");
        restartExpired("player1");
        // A failed token login clears both the saved token and the saved response, and the
        // listener hears no success.
        assertEquals("", saved("token"));
        assertEquals("", saved("key_login_res"));
        assertFalse(DataStore.getInstance().isLogin());
        assertNull(heard("onLoginSuccess"));
    }

    @Test
    public void logoutEndsTheServersTokenAndTheSavedLogin() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        MainActivity activity = startGame();
        logIn("player1", "secret1");
        String token = saved("token");
        waitFor(() -> FloatView.getInstance(activity).isShowing());
        // A live MenuActivity is created so the test can check that logout finishes the SDK's
        // activities.
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        final boolean[] out = new boolean[1];
        activity.api.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                out[0] = true;
            }

            @Override
            public void onLogoutFailed(String message) {
            }
        });
        // The logout callback arrives asynchronously, so the test waits on the flag the listener
        // sets.
        waitFor(() -> out[0]);
        assertTrue(menu.isFinishing());
        assertEquals("", saved("token"));
        assertFalse(DataStore.getInstance().isLogin());
        assertFalse(FloatView.getInstance(activity).isShowing());

        final String[] refused = new String[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Posting the old token to the refresh endpoint after logout shows the server has ended
        // it, not just the device.
        UrlHttpUtil.post(Constant.DATA_GAME_REFRESH_TOKEN, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String errorMessage) {
                refused[0] = errorMessage;
            }

            @Override
            public void onResponseData(String response) {
            }
        });
        waitFor(() -> refused[0] != null);
        assertEquals("請先登入", refused[0]);
    }

    @Test
    public void logoutWhenNotLoggedInOnlyFinishesTheSdksActivities() {
        MainActivity activity = startGame();
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        activity.api.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // When no one is logged in, logout must call neither callback. Either one fails
                // the test by throwing. Afterwards only the menu is finished, and the login window
                // stays.
                throw new AssertionError("no logout to report");
            }

            @Override
            public void onLogoutFailed(String message) {
                throw new AssertionError("no logout to report");
            }
        });
        idle();
        assertTrue(menu.isFinishing());
        assertNotNull(window("ptzhdr"));
    }
}
