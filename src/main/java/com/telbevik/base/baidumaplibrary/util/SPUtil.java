package com.telbevik.base.baidumaplibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the map library's preferences file, e.g. the last location of LocationUtils.
 */
public class SPUtil {
    private static final String SP_NAME = "baidumap";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }
}
