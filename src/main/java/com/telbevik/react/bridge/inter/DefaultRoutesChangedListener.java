/*
 * Passes routes, change and current straight to MCEventEmitter.emitRoutesChanged, which drops the
 * event when no React instance is running.
 */
package com.telbevik.react.bridge.inter;

import com.telbevik.react.bridge.bean.MCBaseRouterBean;
import com.telbevik.react.bridge.utils.MCEventEmitter;

import java.util.List;

/**
 * 默认的路由栈变化监听：把变化后的路由栈发给 JS（事件名为 MCRNRouter 常量 MCRN_ROUTE_INFO）
 */
public class DefaultRoutesChangedListener implements OnRoutesChangedListener {
    @Override
    public void onRoutesChanged(List<MCBaseRouterBean> routes, int change, MCBaseRouterBean current) {
        MCEventEmitter.getInstance().emitRoutesChanged(routes, change, current);
    }
}
