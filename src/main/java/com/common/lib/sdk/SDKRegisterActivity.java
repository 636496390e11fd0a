package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * SDK 注册界面：在自己上面显示注册表单，注册成功后返回 1004 和登录结果
 */
public class SDKRegisterActivity extends SDKLoginActivity {
    public static void Open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SDKRegisterActivity.class), REQUEST_CODE);
    }

    @Override
    public void onLoginSuccess(String response) {
        finish();
    }
}
