/*
 * Lazily creates one shared manager using double-checked locking on a volatile field; init takes
 * the Application and does nothing with it.
 */
package com.telbevik.react.bridge.utils;

import android.app.Application;

/**
 * Description: rn 广播管理，initApplication 时初始化（本工程没有要登记的广播）
 */
public class MCRNBroadCastManager {
    private static volatile MCRNBroadCastManager sInstance;

    private MCRNBroadCastManager() {
    }

    public static MCRNBroadCastManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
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
    }
}
