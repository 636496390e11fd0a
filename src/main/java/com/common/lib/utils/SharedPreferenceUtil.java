/*
 * Key-value storage in the "sdk_data" preferences file, with the stored type chosen from the
 * runtime type of the value.
 */
package com.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息等配置
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "sdk_data";

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything that is not a Long, Integer or Boolean, including Float, Double and null,
            // is stored as text, so null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    /**
     * 取出保存的值，没有时返回 defaultValue；类型不同时返回 defaultValue
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        // getAll keeps each stored value's own type, so the class check below can compare it with
        // the default's class.
        Object value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
        // For example, a stored Integer 5 read with the default 0L gives back 0L; with a null
        // default, any stored value is returned as is.
        if (value == null || (defaultValue != null && value.getClass() != defaultValue.getClass())) {
            return defaultValue;
        }
        return value;
    }
}
