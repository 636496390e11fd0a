/*
 * Starts with RESULT_OK and an empty result Intent, then lets checkIsLogin show the login window
 * with this screen as the listener. A successful account login adds the response to that Intent
 * and finishes; a failed login does nothing, leaving the window up. finish() turns the result into
 * RESULT_CANCELED whenever no login response was stored, e.g. on a back press before login.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.common.lib.BaseCommonApi;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.utils.AppManager;

/**
 * SDK 登录界面：在自己上面显示登录窗口，登录成功后把登录结果（success_message_login）返回给调用者。
 * 账号登录返回 RESULT_OK；注册、Facebook、Google 登录时 BaseCommonApi 已设好 1004、1006、1008，保持不变
 */
public class SDKLoginActivity extends Activity implements AppLoginListener {
    public static final int REQUEST_CODE = 1003;
    protected final Api api = new Api();
    /** 账号登录的结果；BaseCommonApi 设结果码时连同它自己的 Intent 一起替换掉 */
    private final Intent result = new Intent();

    public static void Open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SDKLoginActivity.class), REQUEST_CODE);
    }

    /** 本界面的登录窗口，按登录表单里 kszc_tv 的路径打开注册表单 */
    protected static class Api extends BaseCommonApi {
        /**
         * Used by SDKRegisterActivity; calls ptzhdr and then clicks kszc_tv.
         */
        void openRegisterForm() {
            ptzhdr();
            kszc_tv.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // setResult keeps this same Intent, so the extra added later in onLoginSuccess is returned
        // without calling setResult again.
        setResult(RESULT_OK, result);
        api.initData(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 开关只防同一界面重复打开；游戏界面上的登录窗口不挡住本界面自己的窗口
        Constant.LOGIN_VIEW_CONTROL = 1;
        api.checkIsLogin(this, this);
    }

    @Override
    public void onLoginSuccess(String response) {
        result.putExtra("success_message_login", response);
        finish();
    }

    @Override
    public void onLoginFailed(int code, String errorMessage) {
    }

    @Override
    public void finish() {
        if (!result.hasExtra("success_message_login")) {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the api, whatever its request code.
        api.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
