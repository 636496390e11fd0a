package com.common.lib.utils;

import android.content.Context;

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

    public void destroyFloatView() {
        FloatView.shutDown();
    }
}
