/*
 * Same screen as SDKLoginActivity, but moves to the register form when checkIsLogin opened the
 * login window.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * SDK 注册界面：在自己上面显示注册表单，注册成功后返回 1004（BaseCommonApi 设的）和登录结果
 */
public class SDKRegisterActivity extends SDKLoginActivity {
    public static void Open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SDKRegisterActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Must run first: the flag is read only after checkIsLogin has set it.
        super.onPostCreate(savedInstanceState);
        // 0：checkIsLogin 打开了登录窗口（没有保存的登录），转到它的注册表单
        if (Constant.LOGIN_VIEW_CONTROL == 0) {
            api.openRegisterForm();
        }
    }
}
