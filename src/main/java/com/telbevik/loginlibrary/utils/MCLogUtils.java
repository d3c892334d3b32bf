/*
 * Logs error messages to logcat under one fixed tag, MCLoginLibrary.
 */
package com.telbevik.loginlibrary.utils;

import android.util.Log;

/**
 * 登录库日志
 */
public class MCLogUtils {

    private static final String TAG = "MCLoginLibrary";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
