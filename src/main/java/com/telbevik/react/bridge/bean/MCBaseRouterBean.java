/*
 * Holds the four fields that identify a page. It is filled either through setters after the empty
 * constructor, or all at once by the four-argument constructor. MCRouterBean extends it, and its
 * getBaseInfo returns a new instance of this type.
 */
package com.telbevik.react.bridge.bean;

/**
 * 路由基础信息：组件名、页面路径、业务参数、视图id
 */
public class MCBaseRouterBean {
    private String componentName;
    private String path;
    private String query;
    private String viewId;

    public MCBaseRouterBean() {
    }

    public MCBaseRouterBean(String componentName, String path, String query, String viewId) {
        this.componentName = componentName;
        this.path = path;
        this.query = query;
        this.viewId = viewId;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        // Gives a one-line form such as {componentName=Home, path=/home, query=null, viewId=1}; a
        // null field prints as "null".
        return "{componentName=" + componentName + ", path=" + path + ", query=" + query
                + ", viewId=" + viewId + "}";
    }
}
