package com.telbevik.react.bridge.utils;

import android.app.Application;

/**
 * Description: rn 广播管理，initApplication 时保存 Application
 */
public class MCRNBroadCastManager {
    private static volatile MCRNBroadCastManager sInstance;
    private Application mApplication;

    private MCRNBroadCastManager() {
    }

    public static MCRNBroadCastManager getInstance() {
        if (sInstance == null) {
            synchronized (MCRNBroadCastManager.class) {
                if (sInstance == null) {
                    sInstance = new MCRNBroadCastManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }
}
