/*
 * Sends page lifecycle, result and route-stack events to JS through the device event emitter. Each
 * emit method builds a map with viewId and componentName through createParams and adds its own
 * fields. It then hands the map to sendEvent, which looks up the activated host from
 * MCRNBridgeManager on every call. The emitter is a lazily created singleton and keeps no state of
 * its own.
 */
package com.telbevik.react.bridge.utils;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.react.bridge.bean.MCBaseRouterBean;

import java.util.List;

/**
 * Description: 页面生命周期事件发给 JS，经当前激活的 RNHost 的 ReactContext 发出
 */
public class MCEventEmitter {
    private static final String TAG = "MCEventEmitter";
    public static final String COMPONENT_DID_APPEAR = "componentDidAppear";
    public static final String COMPONENT_DID_DISAPPEAR = "componentDidDisappear";
    public static final String COMPONENT_DID_DESTROY = "componentDidDestroy";
    public static final String COMPONENT_RECEIVE_RESULT = "componentReceiveResult";
    /**
     * 与 MCReactJavaRouterModule.getConstants() 的 MCRN_ROUTE_INFO 相同
     */
    public static final String MCRN_ROUTE_INFO = "MCRNRouteInfo";
    /**
     * volatile ensures that the double-checked getInstance sees a fully built instance on any
     * thread.
     */
    private static volatile MCEventEmitter sInstance;

    private MCEventEmitter() {
    }

    public static MCEventEmitter getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (sInstance == null) {
            synchronized (MCEventEmitter.class) {
                if (sInstance == null) {
                    sInstance = new MCEventEmitter();
                }
            }
        }
        return sInstance;
    }

    public void emitComponentDidAppear(String viewId, String componentName) {
        sendEvent(COMPONENT_DID_APPEAR, createParams(viewId, componentName));
    }

    public void emitComponentDidDisappear(String viewId, String componentName) {
        sendEvent(COMPONENT_DID_DISAPPEAR, createParams(viewId, componentName));
    }

    public void emitComponentDidDestroy(String viewId, String path, String componentName) {
        WritableMap params = createParams(viewId, componentName);
        // Unlike the appear and disappear events, the destroy event also carries the path.
        params.putString("path", path);
        sendEvent(COMPONENT_DID_DESTROY, params);
    }

    /**
     * 回传数据送达目标页面
     */
    public void emitComponentReceiveResult(String viewId, String componentName, String data) {
        WritableMap params = createParams(viewId, componentName);
        params.putString("data", data);
        sendEvent(COMPONENT_RECEIVE_RESULT, params);
    }

    /**
     * 路由栈变化：change 为 1 入栈、-1 出栈，routesInfo 为变化后自栈底到栈顶的页面
     */
    public void emitRoutesChanged(List<MCBaseRouterBean> routes, int change, MCBaseRouterBean current) {
        WritableArray routesInfo = Arguments.createArray();
        // Each route becomes a map of viewId, componentName, path and query, kept in the list's
        // order, so the bottom page comes first.
        for (MCBaseRouterBean route : routes) {
            WritableMap routeInfo = createParams(route.getViewId(), route.getComponentName());
            routeInfo.putString("path", route.getPath());
            routeInfo.putString("query", route.getQuery());
            routesInfo.pushMap(routeInfo);
        }
        // current supplies the top-level viewId, componentName and path; query appears only inside
        // routesInfo. For example, pushing page B over A gives change 1, B's viewId and routesInfo
        // [A, B].
        WritableMap params = createParams(current.getViewId(), current.getComponentName());
        params.putString("path", current.getPath());
        params.putInt("change", change);
        params.putArray("routesInfo", routesInfo);
        sendEvent(MCRN_ROUTE_INFO, params);
    }

    private WritableMap createParams(String viewId, String componentName) {
        WritableMap params = Arguments.createMap();
        params.putString("viewId", viewId);
        params.putString("componentName", componentName);
        return params;
    }

    /**
     * Events are dropped while no React instance of the activated host is running.
     */
    private void sendEvent(String eventName, WritableMap params) {
        ReactNativeHost host = MCRNBridgeManager.getInstance().getActivated();
        // hasInstance is checked before getReactInstanceManager so that asking for the manager
        // does not itself create one.
        if (host == null || !host.hasInstance()) {
            LogUtils.e(TAG, "sendEvent: 没有运行中的 RNHost，丢弃事件 " + eventName);
            return;
        }
        ReactContext reactContext = host.getReactInstanceManager().getCurrentReactContext();
        // The instance manager can exist while its context is still null, for example while JS
        // loads; events sent then are lost, not queued.
        if (reactContext == null) {
            LogUtils.e(TAG, "sendEvent: ReactContext 为空，丢弃事件 " + eventName);
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
