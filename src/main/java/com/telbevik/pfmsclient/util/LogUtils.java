package com.telbevik.pfmsclient.util;

import android.util.Log;

/**
 * App log helper over android.util.Log. Calls without a tag use TAG.
 */
public class LogUtils {
    private static final String TAG = "pfmsclient";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
