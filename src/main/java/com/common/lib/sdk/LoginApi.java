/*
 * BaseCommonApi that runs initGoogleAuth with the given context when constructed.
 */
package com.common.lib.sdk;

import android.content.Context;

import com.common.lib.BaseCommonApi;

/**
 * 登录窗口里的 Google、Facebook 登录
 */
public class LoginApi extends BaseCommonApi {
    public LoginApi(Context context) {
        initGoogleAuth(context);
    }
}
