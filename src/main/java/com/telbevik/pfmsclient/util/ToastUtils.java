package com.telbevik.pfmsclient.util;

import android.widget.Toast;

import com.telbevik.pfmsclient.MainApp;

/**
 * Toasts on the application context, so callers need no activity.
 */
public class ToastUtils {

    public static void showLongToast(String msg) {
        Toast.makeText(MainApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
