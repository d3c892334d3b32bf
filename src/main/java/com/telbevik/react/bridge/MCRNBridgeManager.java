package com.telbevik.react.bridge;

import android.app.Application;
import android.util.Log;

import com.facebook.react.ReactNativeHost;
import com.telbevik.react.bridge.global.Global;
import com.telbevik.react.bridge.utils.AppManagerUtils;
import com.telbevik.react.bridge.utils.MCRNBroadCastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: rn 桥接工具类
 */
public class MCRNBridgeManager {
    private static final String TAG = "MCRNBridgeManager";
    private static MCRNBridgeManager sMCRNBridgeManager;
    public Application application;
    /**
     * 存储 RNHost 实例的字典，以ComponentName作为key
     */
    private Map<String, ReactNativeHost> mRNHostMap = new HashMap<>();
    /**
     * 基于栈管理的活动的 RNHost 的 ComponentName
     */
    private String mActiveComponentName;

    private MCRNBridgeManager() {
    }

    /**
     * 获取单例对象
     *
     * @return MCRNBridgeManager
     */
    public static MCRNBridgeManager getInstance() {
        // Lazily creates the single shared instance under a class lock.
        if (sMCRNBridgeManager == null) {
            synchronized (MCRNBridgeManager.class) {
                if (sMCRNBridgeManager == null) {
                    sMCRNBridgeManager = new MCRNBridgeManager();
                }
            }
        }
        return sMCRNBridgeManager;
    }

    /**
     * Stores the application and mapping table, initialises the broadcast and app managers, and
     * returns this for chaining.
     */
    public MCRNBridgeManager initApplication(Application application, Map<String, Class> mappingTable) {
        this.application = application;
        Global.setMappingTable(mappingTable);
        MCRNBroadCastManager.getInstance().init(application);
        AppManagerUtils.getInstance().init(application);
        return this;
    }

    /**
     * 激活 ComponentName
     *
     * @param componentName String
     * @return MCRNBridgeManager
     */
    public MCRNBridgeManager activate(String componentName) {
        // Only names registered through create() can be activated. Otherwise the previous active
        // name is kept.
        if (mRNHostMap.containsKey(componentName)) {
            mActiveComponentName = componentName;
        } else {
            Log.e(TAG, "activateRNHost: 激活失败，未调用 create() 方法创建 RNHost 实例");
        }
        return this;
    }

    /**
     * 创建 RNHost 实例
     *
     * @param componentName  String
     * @param reactNativeHost ReactNativeHost
     * @return MCRNBridgeManager
     */
    public MCRNBridgeManager create(String componentName, ReactNativeHost reactNativeHost) {
        // A second create() with the same name replaces the earlier host.
        mRNHostMap.put(componentName, reactNativeHost);
        return this;
    }

    /**
     * 从管理对象列表移除 RNHost
     *
     * @param componentName String
     * @return ReactNativeHost
     */
    public ReactNativeHost remove(String componentName) {
        // Does not clear mActiveComponentName, so removing the active host makes getActivated()
        // return null.
        return mRNHostMap.remove(componentName);
    }

    /**
     * 获取指定组件名的 RNHost
     *
     * @param componentName String
     * @return ReactNativeHost
     */
    public ReactNativeHost get(String componentName) {
        return mRNHostMap.get(componentName);
    }

    /**
     * 获取当前激活的 RNHost
     *
     * @return ReactNativeHost
     */
    public ReactNativeHost getActivated() {
        // Null when nothing has been activated, and also when the active host has been removed.
        if (mActiveComponentName == null) {
            Log.e(TAG, "get: mActiveComponentName 为空，未先调用 activateRNHost() 方法激活");
            return null;
        }
        return get(mActiveComponentName);
    }
}
