/*
 * Each global layout of the given view re-checks which child has focus, and shifts the whole view
 * up with translationY just far enough to keep that child's bottom edge inside the window's
 * visible frame.
 */
package com.common.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把登录窗口上移，让正在输入的输入框留在键盘上方
 */
public class KeyboardUtil {
    private final View view;

    public KeyboardUtil(Activity activity, View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                keepFocusVisible();
            }
        });
    }

    private void keepFocusVisible() {
        View focused = view.findFocus();
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        float shift = 0;
        if (focused != null) {
            int[] location = new int[2];
            focused.getLocationOnScreen(location);
            // The on-screen position already includes the current shift, so subtracting
            // translationY gives the unshifted bottom; without this the shift would feed back into
            // itself on every layout.
            int bottom = location[1] - (int) view.getTranslationY() + focused.getHeight();
            // With a visible bottom of 1200 and a child bottom of 1500 the shift is -300; with a
            // child bottom of 1000 it is min(0, 200) = 0, so the view never moves down.
            shift = Math.min(0, visible.bottom - bottom);
        }
        // Layout callbacks fire often, so the view is only touched when the needed shift has
        // changed.
        if (view.getTranslationY() != shift) {
            view.setTranslationY(shift);
        }
    }
}
