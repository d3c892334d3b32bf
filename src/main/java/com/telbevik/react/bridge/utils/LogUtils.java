/*
 * Writes error-level logs, under the tag "MCRNBridge" unless the caller gives another tag.
 */
package com.telbevik.react.bridge.utils;

import android.util.Log;

/**
 * Description: 桥接库日志
 */
public class LogUtils {
    private static final String TAG = "MCRNBridge";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
