// Stand-in for Google Sign-In's GoogleSignIn: the sign-in screen is started with the client's
// intent (ACTION_SIGN_IN); its result intent carries the account in the EXTRA_* fields below
// (EXTRA_ID marks an account), and no account means the user cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.action.SIGN_IN";
    /** In the sign-in intent: the server client id an id token is asked for, if any. */
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.standin.SERVER_CLIENT_ID";
    /** In the sign-in intent: whether the e-mail address is asked for. */
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.standin.REQUEST_EMAIL";
    public static final String EXTRA_ID = "com.google.android.gms.auth.standin.ID";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.standin.ID_TOKEN";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.standin.DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.standin.EMAIL";
    public static final String EXTRA_GIVEN_NAME = "com.google.android.gms.auth.standin.GIVEN_NAME";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        // Any intent without an id fails as CommonStatusCodes.CANCELED. The SDK reports a user
        // cancel as GoogleSignInStatusCodes.SIGN_IN_CANCELLED, and other errors under their own
        // codes.
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_GIVEN_NAME)));
    }
}
