/*
 * Routes login and logout to the login engine and the activity stack. Login starts the engine's
 * flow and then closes either one given activity or every tracked activity. Logout first asks the
 * passport SDK for access; on either answer it removes two saved React Native storage entries
 * before anything else.
 */
package com.telbevik.pfmsclient.login.util;

import android.app.Activity;

import com.telbevik.loginlibrary.ifc.CheckPassportSDKAccessCallback;
import com.telbevik.loginlibrary.ifc.MCLogoutListener;
import com.telbevik.loginlibrary.utils.MCAuth;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.login.engine.MCLoginEngine;
import com.telbevik.pfmsclient.util.LogUtils;
import com.telbevik.pfmsclient.utils.DriverAppManager;
import com.telbevik.react.storage.MCRNStorage;

/**
 * 登录工具类
 */
public class MCLoginUtil {
    private static final String TAG = "McLoginUtil";


    /**
     * 调用登陆
     */
    public static void login(Activity activity) {
        // The engine's login is started before the calling activity is finished, and only that one
        // activity is closed.
        MCLoginEngine.getInstance().login();
        DriverAppManager.getAppManager().finishActivity(activity);
    }
    /**
     * Called from the React Native interface's post method; unlike the Activity overload it closes
     * every activity tracked by the app manager.
     */
    public static void login() {
        LogUtils.i("rn调用原生login----------->");
        MCLoginEngine.getInstance().login();
        DriverAppManager.getAppManager().finishAllActivity();
    }


    public static void goToInfo() {
    }


    /**
     * 调用登出
     */
    public static void logout() {
        // The outcome arrives through the callback. Storage is cleared for both answers, but the
        // engine logout and closing of all activities happen only on onPermit.
        MCAuth.getInstance().checkPassportSDKAccess(new CheckPassportSDKAccessCallback() {
            @Override
            public void onPermit() {
                LogUtils.d(TAG, "====logout action== onPermit ===");
                // Storage is cleared before the engine logout, so the keys are already gone if
                // that call throws.
                logoutSetting();
                MCLoginEngine.getInstance().logout();
                DriverAppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onDeny() {
                LogUtils.d(TAG, "====logout action=== onDeny ==");
                logoutSetting();
            }
        });
    }

    /**
     * Removes the "ticketData" and "base_message" keys from the storage instance bound to the
     * application context; removing them again later is harmless for the caller here.
     */
    public static void logoutSetting() {
        MCRNStorage.getInstance(MainApp.getInstance()).removeItem("ticketData");
        MCRNStorage.getInstance(MainApp.getInstance()).removeItem("base_message");
    }

    /**
     * 调用登出
     */
    private static void logout(MCLogoutListener listener) {
        // Unlike the public logout, this skips the passport check, the storage cleanup and the
        // closing of activities, and only hands the listener to the engine.
        LogUtils.d(TAG, "====logout action=====");
        MCLoginEngine.getInstance().logout(listener);
    }
}
