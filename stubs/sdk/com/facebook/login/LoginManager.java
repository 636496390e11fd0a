// Stand-in for the Facebook SDK's LoginManager: starts the Facebook sign-in screen for a result
// (ACTION_LOGIN, LOGIN_REQUEST_CODE). The screen answers with an activity result that the game
// forwards to its CallbackManager: RESULT_OK with EXTRA_ACCESS_TOKEN, EXTRA_USER_ID and EXTRA_NAME
// signs the user in; an EXTRA_ERROR message fails; anything else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.standin.action.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 7001;
    /** ArrayList of the requested read permissions, in the sign-in intent. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.standin.ACCESS_TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.standin.NAME";
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";
    /** How long a token from the sign-in screen stays valid. */
    public static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager sInstance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // The sign-in screen here is whatever activity answers the custom ACTION_LOGIN intent,
        // while the real SDK opens its own login activity or a browser.
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("CallbackManager not made by CallbackManager.Factory");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        onLoginResult(resultCode, data, callback);
                        return true;
                    }
                });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (TextUtils.isEmpty(token)) {
            callback.onError(new FacebookException("The sign-in result carries no access token"));
            return;
        }
        // The expiry is always now plus TOKEN_LIFETIME_MILLIS in this stub, whereas the real SDK
        // takes it from the sign-in answer.
        AccessToken accessToken = new AccessToken(token, data.getStringExtra(EXTRA_USER_ID),
                System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        AccessToken.setCurrentAccessToken(accessToken);
        // The profile is made at once from EXTRA_NAME here, whereas the real SDK loads it from the
        // Graph API after sign-in.
        Profile.setCurrentProfile(new Profile(data.getStringExtra(EXTRA_NAME)));
        callback.onSuccess(new LoginResult(accessToken));
    }
}
