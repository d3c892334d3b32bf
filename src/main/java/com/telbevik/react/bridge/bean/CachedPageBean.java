/*
 * Holds a page's ReactRootView together with a recycle flag; destroy only drops the reference held
 * here and does nothing to the view itself.
 */
package com.telbevik.react.bridge.bean;

import com.facebook.react.ReactRootView;

/**
 * 缓存页面的 ReactRootView，destroy 时释放引用
 */
public class CachedPageBean extends MCBaseRouterBean {
    private ReactRootView mReactRootView;
    /**
     * Starts false and is changed only through setRecycle.
     */
    private boolean recycle = false;

    public CachedPageBean(ReactRootView reactRootView) {
        mReactRootView = reactRootView;
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    public void setReactRootView(ReactRootView mReactRootView) {
        this.mReactRootView = mReactRootView;
    }

    public boolean isRecycle() {
        return recycle;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public void destroy() {
        mReactRootView = null;
    }
}
