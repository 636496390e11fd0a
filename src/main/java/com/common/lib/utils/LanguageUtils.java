package com.common.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * SDK 界面使用繁体中文
 */
public class LanguageUtils {
    /**
     * Forces Taiwan Chinese on the given context's Resources, so later resource lookups through
     * that context resolve the zh-TW variants.
     */
    public static void initLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.TAIWAN);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
