package com.telbevik.pfmsclient.login.engine;

import com.telbevik.loginlibrary.ifc.MCLogoutListener;
import com.telbevik.loginlibrary.utils.MCAuth;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.pfmsclient.util.LogUtils;

/**
 * The app's side of the login library: login opens the passport sign-in, logout signs out of it.
 */
public class MCLoginEngine {
    private static final String TAG = "MCLoginEngine";
    private static final MCLoginEngine instance = new MCLoginEngine();

    private MCLoginEngine() {
    }

    public static MCLoginEngine getInstance() {
        return instance;
    }

    public void login() {
        LogUtils.i(TAG, "login: open passport sign-in");
        MCAuth.getInstance().login(MainApp.getInstance());
    }

    public void logout() {
        logout(null);
    }

    /**
     * The stand-in passport keeps no session, so there is nothing to sign out of; the listener is
     * told at once.
     */
    public void logout(MCLogoutListener listener) {
        LogUtils.i(TAG, "logout: passport sign-out");
        if (listener != null) {
            listener.onLogout();
        }
    }
}
