/*
 * Reads and writes long values in the login library's private preferences file "mc_login_library",
 * opened again through the given context on every call.
 */
package com.telbevik.loginlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录库的 SharedPreferences
 */
public class MCSharedPreferencesUtil {

    private static final String SP_NAME = "mc_login_library";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        // apply() writes to disk in the background, but a read made right after already sees the
        // new value.
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }
}
