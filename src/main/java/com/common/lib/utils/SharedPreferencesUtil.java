/*
 * Keeps the floating ball's x and y in the "float_view" preferences file.
 */
package com.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存悬浮球的位置，-100 表示默认位置
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "float_view";

    public static void SaveData(Context context, int x, int y) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt("x", x).putInt("y", y).commit();
    }

    public static int getX(Context context) {
        // The value -100 comes back when nothing has been saved yet; FloatView treats x and y both
        // being -100 as "use the default spot".
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt("x", -100);
    }

    public static int getY(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt("y", -100);
    }
}
