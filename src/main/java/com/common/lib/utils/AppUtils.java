/*
 * Small Context helpers for strings, dp to pixels, and the app label.
 */
package com.common.lib.utils;

import android.content.Context;

public class AppUtils {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
