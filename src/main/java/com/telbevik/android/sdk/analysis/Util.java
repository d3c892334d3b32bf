package com.telbevik.android.sdk.analysis;

import android.content.Context;

/**
 * 埋点 SDK 的存储: 当前 AppID 存在 SharedPreferences 中, 事件 start() 时读取
 */
public class Util {

    private static final String SP_NAME = "mc_analysis";
    private static final String KEY_APP_ID = "app_id";

    // 最近一次传入的 Context, 供事件 start() 时读取 AppID
    private static Context sContext;

    public static int getSpAppID(Context context) {
        sContext = context.getApplicationContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_APP_ID, 0);
    }

    public static void setSpAppID(Context context, int appId) {
        sContext = context.getApplicationContext();
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_APP_ID, appId).apply();
    }

    /** 当前存储的 AppID; 还没有 Context 时为 0 */
    static int getSpAppID() {
        return sContext == null ? 0 : getSpAppID(sContext);
    }
}
