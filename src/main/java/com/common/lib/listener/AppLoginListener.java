/*
 * Login callback: raw response on success, code and message on failure.
 */
package com.common.lib.listener;

public interface AppLoginListener {
    void onLoginSuccess(String response);

    void onLoginFailed(int code, String errorMessage);
}
