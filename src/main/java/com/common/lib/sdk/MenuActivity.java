/*
 * Shows the menu layout with two entries that start MyActivity or CustomerServiceActivity on top
 * of it; the menu stays open underneath.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.common.lib.CustomerServiceActivity;
import com.common.lib.MyActivity;
import com.common.lib.R;
import com.common.lib.utils.AppManager;

/**
 * 点击悬浮球打开的 SDK 菜单
 */
public class MenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, as the platform needs it ahead of
        // any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_menu_layout);
        // Tracked in AppManager while alive, so finishAllActivity can close it too.
        AppManager.getAppManager().addActivity(this);
        findViewById(R.id.menu_account_center_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MenuActivity.this, MyActivity.class));
            }
        });
        findViewById(R.id.menu_customer_service_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MenuActivity.this, CustomerServiceActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
