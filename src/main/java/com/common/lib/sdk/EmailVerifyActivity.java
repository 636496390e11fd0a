/*
 * Opens MyActivity's screen and at once clicks its bind_email_tv view.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.lib.MyActivity;
import com.common.lib.utils.ResourceUtil;

/**
 * 绑定邮箱：打开个人中心的绑定邮箱页面
 */
public class EmailVerifyActivity extends MyActivity {
    public static void Open(Activity activity) {
        activity.startActivity(new Intent(activity, EmailVerifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the view can exist; if it is absent, findViewById returns
        // null and this line throws.
        findViewById(ResourceUtil.getId(this, "bind_email_tv")).performClick();
    }
}
