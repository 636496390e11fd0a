/*
 * Robolectric tests of Google and Facebook sign-in, Facebook sharing and Firebase sign-out. signIn
 * taps a login button, takes the activity the SDK started for a result, checks its action, and
 * passes the chosen answer back through onActivityResult. Each test therefore picks success,
 * cancel or error by the result code and Intent it builds. Results are read from the listener
 * lines logged under "MainActivity" (told), saved preferences, DataStore, FirebaseAuth, and the
 * events recorded by AppsFlyerLib, AppEventsLogger and Tracker (eventNames).
 */
package com.landenia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;
import com.common.lib.DataStore;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FbShareListener;
import com.common.lib.listener.LogoutListener;
import com.common.lib.utils.SharedPreferenceUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.kochava.base.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends AppHarness {

    /** What the Google sign-in screen answers: the account and a fresh id token (a JWT) naming it. */
    private static Intent googleAccount(String id, String email) {
        // A random jti makes each call return a different id token for the same account id in sub.
        String payload = "{\"sub\":\"" + id + "\",\"jti\":\"" + UUID.randomUUID() + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The token has three dot-separated parts, with fixed first and last parts. The payload is
        // Base64url-encoded without padding or line breaks, as JWT parts are.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(payload.getBytes(), flags) + ".c2ln";
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann Lee").putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Ann");
    }

    private static Intent facebookAccount(String token, String userId) {
        // A null userId is put in as it is, which is how facebookRefusedByServerLogsOutOfFacebook
        // builds an unusable sign-in.
        return new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token)
                .putExtra(LoginManager.EXTRA_USER_ID, userId).putExtra(LoginManager.EXTRA_NAME, "Bo");
    }

    /** Taps the button and answers the sign-in screen it started. */
    private void signIn(MainActivity activity, String button, String action, int resultCode, Intent answer) {
        tap(button);
        // The started request's request code must be passed back unchanged, or the SDK would not
        // match the result to its request.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        activity.onActivityResult(started.requestCode, resultCode, answer);
        idle();
    }

    /** What the game's login listener was told. */
    private static List<String> told() {
        List<String> out = new ArrayList<>();
        // Every line is kept, unfiltered, so tests can assert that nothing else was told.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            out.add(item.msg);
        }
        return out;
    }

    private List<String> eventNames() {
        List<String> out = new ArrayList<>();
        for (AppsFlyerLib.TrackedEvent e : AppsFlyerLib.getInstance().getTrackedEvents()) {
            out.add(e.name);
        }
        for (AppEventsLogger.LoggedEvent e : AppEventsLogger.getLoggedEvents()) {
            out.add(e.name);
        }
        for (Tracker.Event e : Tracker.getSentEvents()) {
            // Tracker events without a name are listed as "type" plus their type number, so they
            // can be matched by type.
            out.add(e.getName() != null ? e.getName() : "type " + e.getType());
        }
        return out;
    }

    private String saved(String key) {
        return (String) SharedPreferenceUtil.getPreference(app, key, "");
    }

    @Test
    public void googleLoginSignsInANewUserAndSendsRegisterEvents() throws Exception {
        MainActivity activity = startGame();
        signIn(activity, "google_login_ll", GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK,
                googleAccount("g-1", "ann@mail.example"));
        waitFor(() -> !told().isEmpty());

        // The listener was told exactly one thing, and it equals the saved response.
        assertEquals(Arrays.asList("onLoginSuccess " + saved("key_login_res")), told());
        // A first Google sign-in for this id creates the user, so the response has is_new 1.
        assertTrue(saved("key_login_res").contains("\"is_new\":1"));
        assertTrue(DataStore.getInstance().isLogin());
        assertEquals("ann@mail.example", DataStore.getInstance().getUserInfo().getEmail());
        assertEquals("google", DataStore.getInstance().getUserInfo().getChannel());
        assertEquals(GoogleAuthProvider.PROVIDER_ID, FirebaseAuth.getInstance().getCurrentUser().getProviderId());
        // Google login sets result code 1008. Facebook login sets 1006.
        assertEquals(1008, shadowOf(activity).getResultCode());
        assertNull(window("google_login_ll"));
        // A new user's login sends both login and register events to all three trackers.
        assertTrue(eventNames().containsAll(Arrays.asList("af_login", "註冊", "login", "register", "type 8")));
    }

    @Test
    public void googleLoginAgainAfterLogoutFindsTheSameUser() throws Exception {
        MainActivity activity = startGame();
        signIn(activity, "google_login_ll", GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK,
                googleAccount("g-1", "ann@mail.example"));
        waitFor(() -> !told().isEmpty());
        String id = DataStore.getInstance().getUserInfo().getId();
        final List<String> out = new ArrayList<>();
        activity.api.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                out.add("logout");
            }

            @Override
            public void onLogoutFailed(String message) {
            }
        });
        waitFor(() -> !out.isEmpty());
        // Logout also signs the user out of Firebase.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // the game shows the login window again; a new id token for the same account
        activity.api.checkIsLogin(activity, new AppLoginListener() {
            @Override
            public void onLoginSuccess(String response) {
                out.add(response);
            }

            @Override
            public void onLoginFailed(int code, String errorMessage) {
            }
        });
        idle();
        signIn(activity, "google_login_ll", GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK,
                googleAccount("g-1", "ann@mail.example"));
        // out holds the logout marker and then the second login's response, so a size of 2 means
        // the second login has finished.
        waitFor(() -> out.size() == 2);
        assertEquals(id, DataStore.getInstance().getUserInfo().getId());
        assertEquals(0, DataStore.getInstance().getUserInfo().getIs_new());
        // The same account id maps to the same user with is_new 0, so the register event is still
        // counted only once.
        assertEquals(1, Collections.frequency(eventNames(), "註冊"));
    }

    @Test
    public void googleCancelOrAnAccountFirebaseRefusesStopsLoading() {
        MainActivity activity = startGame();
        signIn(activity, "google_login_ll", GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        // The loading dialog is captured before later(1) runs, so the test can check that it was
        // closed after the cancel.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(string("google_service_null"), toast());
        later(1);
        assertFalse(loading.isShowing());
        assertFalse(DataStore.getInstance().isLogin());
        assertTrue(told().isEmpty());

        // an account without an id token: Firebase refuses it, and the game is told
        signIn(activity, "google_login_ll", GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-2"));
        Dialog refused = ShadowDialog.getLatestDialog();
        later(1);
        assertFalse(refused.isShowing());
        assertFalse(DataStore.getInstance().isLogin());
        assertEquals(Arrays.asList("onLoginFailed -1 The credential carries no token"), told());
    }

    @Test
    public void googleWhenLoggedInShowsHasLogined() {
        MainActivity activity = startGame();
        // Marking DataStore as logged in makes the Google button only show a toast, and no sign-in
        // activity starts.
        DataStore.getInstance().setLogin(true);
        tap("google_login_ll");
        assertEquals(string("account_has_logined"), toast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLoginSignsIn() throws Exception {
        MainActivity activity = startGame();
        signIn(activity, "fb_login_ll", LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("fb-t", "fb-42"));
        waitFor(() -> !told().isEmpty());

        assertEquals(Arrays.asList("onLoginSuccess " + saved("key_login_res")), told());
        assertEquals("facebook", DataStore.getInstance().getUserInfo().getChannel());
        assertEquals("Bo", DataStore.getInstance().getUserInfo().getNickname());
        assertEquals(DataStore.getInstance().getUserInfo().getToken(), saved("token"));
        assertEquals(1006, shadowOf(activity).getResultCode());
        assertNull(window("fb_login_ll"));
    }

    @Test
    public void facebookCancelAndErrorShowToasts() {
        MainActivity activity = startGame();
        // A cancelled Facebook result with a null Intent gives the cancel toast. An error extra
        // shows its text as the toast. Neither reaches the listener.
        signIn(activity, "fb_login_ll", LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals(string("account_login_cancel"), toast());
        signIn(activity, "fb_login_ll", LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ERROR, "network down"));
        assertEquals("network down", toast());
        assertTrue(told().isEmpty());
        assertFalse(DataStore.getInstance().isLogin());
    }

    @Test
    public void facebookRefusedByServerLogsOutOfFacebook() throws Exception {
        MainActivity activity = startGame();
        // a sign-in whose user id is missing: the server cannot tell the user
        signIn(activity, "fb_login_ll", LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("fb-t", null));
        waitFor(() -> !told().isEmpty());
        assertEquals(Arrays.asList("onLoginFailed 0 登入憑證無效"), told());
        assertEquals("登入憑證無效", toast());
        // After the server refuses the sign-in, the SDK logs out of Facebook, so no current access
        // token is left.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(DataStore.getInstance().isLogin());
    }

    @Test
    public void fbShareShowsTheLinkAndAnswersTheListener() {
        MainActivity activity = startGame();
        final List<String> answers = new ArrayList<>();
        FbShareListener listener = new FbShareListener() {
            @Override
            public void onSuccess(Sharer.Result result) {
                answers.add("success " + result);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                answers.add("error " + error.getMessage());
            }
        };
        // The three rounds pair a result code with a reply: OK with a post id means success,
        // CANCELED with null means cancel, and OK with an error extra means error.
        Intent[] replies = {new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p-1"), null,
                new Intent().putExtra(ShareDialog.EXTRA_ERROR, "no network")};
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
        for (int i = 0; i < 3; i++) {
            // Each share must start the share activity carrying the given link.
            activity.api.fbShare(activity, "https://game.example/invite?u=7", listener);
            IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ShareDialog.ACTION_SHARE, share.intent.getAction());
            assertEquals("https://game.example/invite?u=7", share.intent.getStringExtra(ShareDialog.EXTRA_LINK));
            activity.onActivityResult(share.requestCode, codes[i], replies[i]);
        }
        assertEquals(Arrays.asList("success Sharer.Result{postId=p-1}", "cancel", "error no network"), answers);
    }

    @Test
    public void facebookTokenSignsInToFirebaseAndLogoutsSignOut() throws Exception {
        MainActivity activity = startGame();
        signIn(activity, "fb_login_ll", LoginManager.ACTION_LOGIN, Activity.RESULT_OK, facebookAccount("fb-t", "fb-42"));
        waitFor(() -> !told().isEmpty());
        // Passing the current Facebook token directly signs Firebase in with the Facebook
        // provider.
        activity.api.handleFacebookAccessToken(AccessToken.getCurrentAccessToken(), null, "facebook");
        idle();
        assertEquals(FacebookAuthProvider.PROVIDER_ID, FirebaseAuth.getInstance().getCurrentUser().getProviderId());

        // Firebase and Facebook are cleared by these two calls. Calling them again when signed out
        // changes nothing and throws nothing.
        activity.api.googleLogout();
        activity.api.facebookLogout();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        // signed out: nothing to do
        activity.api.googleLogout();
        activity.api.facebookLogout();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
