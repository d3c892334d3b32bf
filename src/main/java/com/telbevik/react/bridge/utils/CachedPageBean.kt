/*
 * Holds one preloaded React root view together with the component, path, query, view id and
 * recycle flag it was started with, and can tear that view down.
 */
package com.telbevik.react.bridge.utils

import android.view.ViewGroup
import android.view.ViewParent
import com.facebook.react.ReactRootView

class CachedPageBean(
        var view: ReactRootView?,
        /**
         * 组件名称
         */
        val componentName: String,
        /**
         * page名称
         */
        val path: String,
        /**
         * 业务参数
         */
        val query: String?,
        /**
         * viewid
         */
        val viewId: String,
        /**
         * 是否要循环利用view
         */
        val recycle: Boolean) {

    /**
     * 销毁操作
     */
    fun destroy() {
        val parent: ViewParent? = view?.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(this.view)
        }
        view?.unmountReactApplication()
        // Clearing the field makes a second destroy call do nothing, because every use of view
        // above is null-safe.
        view = null
    }
}
