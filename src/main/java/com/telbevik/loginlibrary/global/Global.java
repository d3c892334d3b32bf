/*
 * Holds the application Context for the login library. init must run before getContext, which
 * returns null until then; init keeps the application context, not the one passed in.
 */
package com.telbevik.loginlibrary.global;

import android.content.Context;

/**
 * 登录库的全局 Context, 由宿主 Application 在启动时设置
 */
public class Global {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
