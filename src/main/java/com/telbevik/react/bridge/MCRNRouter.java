/*
 * Routes between pages for JS. push opens a page on top of the current activity, and the other
 * methods close pages through the page stack of AppManagerUtils. push reads the path table from
 * Global, registers the route with RouteInfoManager, and starts the activity with viewId and
 * nativeConfig as extras. It then plays the enter animation chosen by nativeConfig.
 */
package com.telbevik.react.bridge;

import android.app.Activity;
import android.content.Intent;

import com.telbevik.react.bridge.activity.MCReactActivity;
import com.telbevik.react.bridge.global.Global;
import com.telbevik.react.bridge.utils.AppManagerUtils;
import com.telbevik.react.bridge.utils.LogUtils;
import com.telbevik.react.bridge.utils.PageAnimationUtils;
import com.telbevik.react.bridge.utils.RouteInfoManager;

import java.util.Map;

/**
 * Description: rn 路由，打开页面并按 AppManagerUtils 的页面栈关闭页面
 */
public class MCRNRouter {
    private static final String TAG = "MCRNRouter";
    /**
     * Intent extra names under which push passes viewId and nativeConfig to the page it opens.
     */
    private static final String KEY_VIEW_ID = "viewId";
    private static final String KEY_NATIVE_CONFIG = "nativeConfig";

    /**
     * 打开页面：path 在映射表中时打开对应的原生 Activity，否则打开 MCReactActivity。
     * 路由先按 viewId 登记，新页面创建时取回。
     */
    public static void push(String componentName, String path, String query, String viewId, String nativeConfig) {
        Activity activity = AppManagerUtils.getInstance().getCurrentActivity();
        // Starting a page needs an activity context; when the stack is empty the push is logged
        // and dropped, and no route is registered.
        if (activity == null) {
            LogUtils.e(TAG, "push: 页面栈为空，无法打开 " + path);
            return;
        }
        Map<String, Class> mappingTable = Global.getMappingTable();
        // When the table is null or the path is not in it, the push falls back to MCReactActivity;
        // for example "/order/list" does so when only "/qr/scan" is mapped.
        Class target = mappingTable == null ? null : mappingTable.get(path);
        RouteInfoManager.INSTANCE.add(componentName, path, query, viewId, nativeConfig);
        Intent intent = new Intent(activity, target != null ? target : MCReactActivity.class);
        intent.putExtra(KEY_VIEW_ID, viewId);
        intent.putExtra(KEY_NATIVE_CONFIG, nativeConfig);
        activity.startActivity(intent);
        PageAnimationUtils.INSTANCE.showEnterAnimation(activity, nativeConfig);
    }

    /**
     * 关闭栈顶页面，data 交给下面的页面
     */
    public static void goBack(String data) {
        AppManagerUtils.getInstance().go(1, data);
    }

    public static void go(int n) {
        AppManagerUtils.getInstance().go(n);
    }

    public static void go(int n, String data) {
        AppManagerUtils.getInstance().go(n, data);
    }

    public static void goBackTo(String path) {
        AppManagerUtils.getInstance().goBackTo(path);
    }

    public static void goBackTo(String path, String data) {
        AppManagerUtils.getInstance().goBackTo(path, data);
    }

    public static void goToRoot() {
        AppManagerUtils.getInstance().goToRoot();
    }

    /**
     * 关闭全部页面，包括根页面
     */
    public static void quit() {
        AppManagerUtils.getInstance().exitApp();
    }
}
