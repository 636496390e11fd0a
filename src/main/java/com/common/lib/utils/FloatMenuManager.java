/*
 * An eagerly created singleton that shows the floating ball through FloatView and tears it down
 * together with the menu it opens.
 */
package com.common.lib.utils;

import android.content.Context;

import com.common.lib.sdk.MenuActivity;
import com.common.lib.widget.floatview.FloatView;

/**
 * 悬浮菜单的显示和关闭
 */
public class FloatMenuManager {
    private static final FloatMenuManager instance = new FloatMenuManager();

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void showFloatMenu(Context context) {
        FloatView.getInstance(context).show();
    }

    /**
     * 关闭悬浮球和它打开的菜单
     */
    public void destroyFloatView() {
        // The menu activity is closed before FloatView.shutDown removes the ball and clears its
        // singleton, so the next showFloatMenu builds a fresh FloatView.
        AppManager.getAppManager().finishActivity(MenuActivity.class);
        FloatView.shutDown();
    }
}
