package com.telbevik.react.bridge.utils;

import android.app.Activity;

import com.telbevik.react.bridge.bean.StackBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Description: 路由信息表，以 viewId 为 key 保存每个页面的 StackBean
 */
public class RouteInfoManager {
    public static final RouteInfoManager INSTANCE = new RouteInfoManager();
    private static final String KEY_VIEW_ID = "viewId";
    private final Map<String, StackBean> mRouteInfoMap = new HashMap<>();
    /**
     * 已解除 Activity 绑定、待清理的 viewId
     */
    private final List<String> mDirtyViewIds = new ArrayList<>();

    private RouteInfoManager() {
    }

    /**
     * Null when no route is registered for viewId (also for a null viewId).
     */
    public synchronized StackBean get(String viewId) {
        return mRouteInfoMap.get(viewId);
    }

    /**
     * 登记 push 打开的页面，页面创建时按 viewId 取回
     */
    public synchronized StackBean add(String componentName, String path, String query, String viewId,
                                      String nativeConfig) {
        StackBean stackBean = new StackBean();
        stackBean.setComponentName(componentName);
        stackBean.setPath(path);
        stackBean.setQuery(query);
        stackBean.setViewId(viewId);
        stackBean.setNativeConfig(nativeConfig);
        mRouteInfoMap.put(viewId, stackBean);
        return stackBean;
    }

    /**
     * 生成根页面路由，viewId 由原生生成
     */
    public synchronized StackBean generateRoot(String componentName, String path) {
        return add(componentName, path, null, generateViewId(), null);
    }

    /**
     * 原生页面的路由：经 push 打开的（intent 带 viewId）取回登记的路由，其余以类名为 path 生成
     */
    public synchronized StackBean addNative(Activity activity) {
        StackBean stackBean = get(activity.getIntent().getStringExtra(KEY_VIEW_ID));
        if (stackBean == null) {
            stackBean = add(null, activity.getClass().getName(), null, generateViewId(), null);
        }
        stackBean.setActivity(activity);
        return stackBean;
    }

    /**
     * 页面销毁时释放 Activity，路由待下次 clearDirty 清理
     */
    public synchronized void unbindActivity(String viewId) {
        StackBean stackBean = mRouteInfoMap.get(viewId);
        if (stackBean == null) return;
        stackBean.destroy();
        mDirtyViewIds.add(viewId);
    }

    /**
     * Removes the unbound routes. A route whose page was recreated has been bound again by the new
     * activity before any resume, so it stays.
     */
    public synchronized void clearDirty() {
        for (String viewId : mDirtyViewIds) {
            StackBean stackBean = mRouteInfoMap.get(viewId);
            if (stackBean != null && stackBean.getActivity() == null) {
                mRouteInfoMap.remove(viewId);
            }
        }
        mDirtyViewIds.clear();
    }

    private String generateViewId() {
        return UUID.randomUUID().toString();
    }
}
