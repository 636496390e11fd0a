/*
 * The game's entry activity. Once the permission step is done, it sets up the SDK API object,
 * registers an account-change handler that logs out and then shows the login check again, and
 * starts the first login check. Activity results are forwarded to the API.
 */
package com.landenia.sdk;

import android.content.Intent;
import android.util.Log;

import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.FloatAccountChangeListner;
import com.common.lib.listener.LogoutListener;
import com.unity3d.player.UnityPlayerActivityMy;

/**
 * 游戏入口：Unity 启动后初始化 SDK 并检查登录
 */
public class MainActivity extends UnityPlayerActivityMy {
    private static final String TAG = "MainActivity";
    /**
     * It stays null until OnPermissionDone runs, which is why onActivityResult checks it before
     * use.
     */
    public BaseChildApi api;

    /**
     * The same listener serves the first login check and each check made after a re-login; both
     * results are only logged.
     */
    private final AppLoginListener loginListener = new AppLoginListener() {
        @Override
        public void onLoginSuccess(String response) {
            Log.i(TAG, "onLoginSuccess " + response);
        }

        @Override
        public void onLoginFailed(int code, String errorMessage) {
            Log.i(TAG, "onLoginFailed " + code + " " + errorMessage);
        }
    };

    @Override
    public void OnPermissionDone() {
        super.OnPermissionDone();
        BaseChildApi.initApplication(getApplication());
        api = new BaseChildApi(this);
        // Firebase Auth for the api's own calls (googleLogout on logout, handleFacebookAccessToken)
        api.initGoogleAuth(this);
        api.init();
        // 账号中心的「重新登入」：登出后重新打开登录窗口
        api.setOnFloatAccountChangeListener(new FloatAccountChangeListner() {
            @Override
            public void onsuccess() {
                api.logout(new LogoutListener() {
                    @Override
                    public void onLogoutSuccess() {
                        // The login check runs again only after logout reports success; if logout
                        // fails, it is only logged and the player stays as before.
                        api.checkIsLogin(MainActivity.this, loginListener);
                    }

                    @Override
                    public void onLogoutFailed(String errorMessage) {
                        Log.i(TAG, "onLogoutFailed " + errorMessage);
                    }
                });
            }
        });
        api.checkIsLogin(this, loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before the API exists is passed only to the parent activity.
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }
}
