package com.landenia.sdk;

import android.content.Intent;
import android.util.Log;

import com.common.lib.listener.AppLoginListener;
import com.unity3d.player.UnityPlayerActivityMy;

/**
 * 游戏入口：Unity 启动后初始化 SDK 并检查登录
 */
public class MainActivity extends UnityPlayerActivityMy {
    private static final String TAG = "MainActivity";
    public BaseChildApi api;

    @Override
    public void OnPermissionDone() {
        super.OnPermissionDone();
        BaseChildApi.initApplication(getApplication());
        api = new BaseChildApi(this);
        // Firebase Auth for the api's own calls (googleLogout on logout, handleFacebookAccessToken)
        api.initGoogleAuth(this);
        api.init();
        api.checkIsLogin(this, new AppLoginListener() {
            @Override
            public void onLoginSuccess(String response) {
                Log.i(TAG, "onLoginSuccess " + response);
            }

            @Override
            public void onLoginFailed(int code, String errorMessage) {
                Log.i(TAG, "onLoginFailed " + code + " " + errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }
}
