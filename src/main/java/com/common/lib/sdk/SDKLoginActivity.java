package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.common.lib.BaseCommonApi;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.utils.AppManager;

/**
 * SDK 登录界面：在自己上面显示登录窗口，登录成功后把登录结果返回给调用者
 */
public class SDKLoginActivity extends Activity implements AppLoginListener {
    public static final int REQUEST_CODE = 1003;
    protected final BaseCommonApi api = new BaseCommonApi();

    public static void Open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SDKLoginActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        api.initData(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        api.checkIsLogin(this, this);
    }

    @Override
    public void onLoginSuccess(String response) {
        Intent data = new Intent();
        data.putExtra("success_message_login", response);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLoginFailed(int code, String errorMessage) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
