package com.telbevik.react.bridge.inter;

import com.telbevik.react.bridge.bean.MCBaseRouterBean;

import java.util.List;

/**
 * 路由栈变化监听
 */
public interface OnRoutesChangedListener {
    /**
     * @param routes  变化后的路由栈，自栈底到栈顶
     * @param change  1 入栈，-1 出栈
     * @param current 入栈或出栈的页面
     */
    void onRoutesChanged(List<MCBaseRouterBean> routes, int change, MCBaseRouterBean current);
}
