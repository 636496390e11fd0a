/*
 * One shared FloatView holds the Activity most recently passed to getInstance, and show puts the
 * ball onto that Activity's window. A drag moves the ball within the screen and saves its spot on
 * release, while a tap opens MenuActivity. shutDown removes the ball and drops the instance, so
 * the next getInstance starts fresh.
 */
package com.common.lib.widget.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.lib.entity.FloatViewMessageBean;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.SharedPreferencesUtil;

/**
 * 登录后的悬浮球：显示在游戏窗口上，可拖动，位置用 SharedPreferencesUtil 保存（-100 为默认位置），点击打开 SDK 菜单
 */
public class FloatView {
    private static FloatView instance;
    /**
     * The target for the next show; it is updated on every getInstance call that receives an
     * Activity, even while a ball is showing on another one.
     */
    private Activity nextActivity;
    /**
     * The Activity whose WindowManager holds the current ball; removal must go through this same
     * one.
     */
    private Activity activity;
    private TextView ball;
    private WindowManager.LayoutParams params;

    public static synchronized FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView();
        }
        if (context instanceof Activity) {
            instance.nextActivity = (Activity) context;
        }
        return instance;
    }

    public static synchronized void shutDown() {
        if (instance != null) {
            instance.destroyFloatView();
            instance = null;
        }
    }

    public void showFirstView(FloatViewMessageBean bean) {
        // The bean is not read; this shows the ball just as show does.
        show();
    }

    /**
     * 在最后一次传入的 Activity 上显示悬浮球，位置取 SharedPreferencesUtil 保存的（拖动后保存）；
     * 登录时先 SaveData(-100, -100)，所以登录后回到默认位置，showFloatView 再显示时用拖动后的位置
     */
    public void show() {
        // Any current ball is removed first, so there is never more than one.
        destroyFloatView();
        // nextActivity must already be set by a getInstance call with an Activity, or the calls
        // below throw.
        activity = nextActivity;
        int size = AppUtils.dip2px(activity, 48);
        // TYPE_APPLICATION attaches the ball to the Activity's own window, and FLAG_NOT_FOCUSABLE
        // leaves key input and focus with the game.
        params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = SharedPreferencesUtil.getX(activity);
        params.y = SharedPreferencesUtil.getY(activity);
        // Only when both x and y are -100 is the default used: the left edge at one third of the
        // height, so y 640 on a 1920 px screen.
        if (params.x == -100 && params.y == -100) {
            params.x = 0;
            params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xE6FF8C00);
        ball = new TextView(activity);
        ball.setBackground(circle);
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(Color.WHITE);
        ball.setText("選單");
        ball.setOnTouchListener(new DragListener());
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, MenuActivity.class));
            }
        });
        // Once added, isShowing reports true until destroyFloatView or the next show.
        activity.getWindowManager().addView(ball, params);
    }

    public boolean isShowing() {
        return ball != null;
    }

    public void destroyFloatView() {
        if (ball != null) {
            try {
                // Removal can fail if the Activity's window is already gone; the ball reference is
                // still cleared.
                activity.getWindowManager().removeView(ball);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ball = null;
        }
    }

    /**
     * Handles both drag and tap on the ball; returning true for every event consumes the gesture,
     * so the click listener only runs through the performClick below.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The start position and raw screen coordinates are recorded, so each move is
                    // measured from the press, not from the last event.
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // The distance uses |dx| + |dy| against the touch slop; once a drag has begun,
                    // it stays a drag until the next press.
                    if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging) {
                        // 限制在屏幕内，保存的位置就是显示的位置
                        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
                        // For a 1080 px wide screen and a 144 px ball, x is kept in [0, 936]: a
                        // start of 900 with dx +100 lands on 936.
                        params.x = Math.max(0, Math.min(startX + (int) dx, screen.widthPixels - params.width));
                        params.y = Math.max(0, Math.min(startY + (int) dy, screen.heightPixels - params.height));
                        activity.getWindowManager().updateViewLayout(view, params);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        // Only a real drag saves its position, on either release or cancel.
                        SharedPreferencesUtil.SaveData(activity, params.x, params.y);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
