package com.telbevik.pfmsclient.utils;

import android.content.Intent;

import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.ui.WelcomeActivity;

public class AppUtil {

    /**
     * Starts the app again from its launcher screen in a new task and ends the current process.
     */
    public static void restartApp() {
        Intent intent = new Intent(MainApp.getInstance(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainApp.getInstance().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
