package com.telbevik.loginlibrary.utils;

import android.content.Context;
import android.util.Log;

import com.telbevik.loginlibrary.ifc.CheckPassportSDKAccessCallback;

/**
 * Entry of the passport (sign-in) SDK. The passport sign-in is a sign-in service that is not part
 * of this build: this is a plain stand-in that signs no one in.
 */
public class MCAuth {
    private static final String TAG = "MCAuth";
    private static volatile MCAuth sInstance;

    private MCAuth() {
    }

    public static MCAuth getInstance() {
        if (sInstance == null) {
            synchronized (MCAuth.class) {
                if (sInstance == null) {
                    sInstance = new MCAuth();
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens the passport sign-in. The stand-in has no sign-in service to open: it logs the request.
     */
    public void login(Context context) {
        Log.i(TAG, "passport sign-in requested by " + context.getPackageName() + ": no sign-in service in this build");
    }

    public void checkPassportSDKAccess(CheckPassportSDKAccessCallback callback) {
        // Access check of the passport SDK: stays in force and refuses (no access is granted here).
        callback.onDeny();
    }
}
