/*
 * Stores app-wide values in the private preferences file "pfms_config" through the MainApp
 * instance, so it only works after MainApp.onCreate has set that instance.
 */
package com.telbevik.pfmsclient.util;

import android.content.Context;

import com.google.gson.Gson;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.update.AppUpdateInfo;

/**
 * The app's own preferences ("pfms_config").
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "pfms_config";
    public static final String KEY_APP_UPDATE_INFO = "appUpdateInfo";

    /**
     * Keeps the installed update as JSON under "appUpdateInfo".
     */
    public static void saveAppUpdateInfo(AppUpdateInfo info) {
        // commit() writes synchronously and blocks the calling thread until the value is on disk.
        MainApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_APP_UPDATE_INFO, new Gson().toJson(info)).commit();
    }
}
