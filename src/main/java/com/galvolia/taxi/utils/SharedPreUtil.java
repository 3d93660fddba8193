/*
 * Saves one string value into the private preferences file named config; apply updates memory at
 * once and writes to disk in the background.
 */
package com.galvolia.taxi.utils;

import android.content.Context;

/**
 * 简单的SharedPreferences字符串保存
 */
public class SharedPreUtil {

    private static final String NAME = "config";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
