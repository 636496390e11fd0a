/*
 * Looks up resource ids by name within the app's own package, for ids, strings, layouts and
 * drawables.
 */
package com.common.lib.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Android returns 0 when no resource of that name and type exists, so callers must check
        // for 0 before use.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
