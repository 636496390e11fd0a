/*
 * Facebook login callback: the LoginResult, an error message, or cancel.
 */
package com.common.lib.listener;

import com.facebook.login.LoginResult;

public interface FaceBookLoginListener {
    void onSuccess(LoginResult loginResult);

    void onFailed(String errorMessage);

    void onCancel();
}
