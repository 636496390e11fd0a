/*
 * Log output through android.util.Log, gated by one static flag that starts on and is switched by
 * setProLog.
 */
package com.common.lib.utils;

import android.util.Log;

/**
 * 日志工具，SHOW_LOG 为 0 时关闭
 */
public class L {
    private static final String TAG = "CommonSDK";
    private static boolean isLog = true;

    public static void setProLog(boolean log) {
        isLog = log;
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        if (isLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
