/*
 * Logout callback: success with no data, or failure with a message.
 */
package com.common.lib.listener;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(String errorMessage);
}
