/*
 * Adds the page's nativeConfig JSON, its embedded subviews and its enter and leave times to the
 * base route, all set through setters.
 */
package com.telbevik.react.bridge.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面路由信息：基础信息之外还有页面配置、页面内嵌的子视图和进入/离开时间
 */
public class MCRouterBean extends MCBaseRouterBean {
    private String nativeConfig;
    /**
     * Starts as an empty list so that callers can add items through getSubviews() directly; the
     * getter returns this same list, not a copy.
     */
    private List<MCBaseRouterBean> subviews = new ArrayList<>();
    private long enterTimestamp;
    private long leaveTimestamp;

    public String getNativeConfig() {
        return nativeConfig;
    }

    public void setNativeConfig(String nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    public List<MCBaseRouterBean> getSubviews() {
        return subviews;
    }

    public void setEnterTimestamp(long enterTimestamp) {
        this.enterTimestamp = enterTimestamp;
    }

    public void setLeaveTimestamp(long leaveTimestamp) {
        this.leaveTimestamp = leaveTimestamp;
    }

    /**
     * A copy of the four base fields, so listeners never hold the activity of a StackBean.
     */
    public MCBaseRouterBean getBaseInfo() {
        return new MCBaseRouterBean(getComponentName(), getPath(), getQuery(), getViewId());
    }
}
