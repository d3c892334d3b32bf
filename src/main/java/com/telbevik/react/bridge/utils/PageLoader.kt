/*
 * Keeps a process-wide pool of React root views that are already started, so a page can be shown
 * without waiting for startReactApplication. cache fills the pool. getReactRootView hands out a
 * pooled view if there is one, either refilling the entry when recycle is set or removing it;
 * otherwise it builds a fresh view. releaseCache destroys an entry whose view belongs to a given
 * context. Every view is started by createReactRootView, using the host found by component name
 * and props from createProps.
 */
package com.telbevik.react.bridge.utils

import android.content.Context
import android.os.Bundle
import com.facebook.react.ReactRootView
import com.telbevik.react.bridge.MCRNBridgeManager
import java.util.Hashtable

object PageLoader {
    /**
     * Keyed by component name and path joined by a hyphen, for example "Home-/detail", so there is
     * one entry per pair.
     */
    private val mCachedViewPool = Hashtable<String, CachedPageBean>()


    /**
     * 预加载
     */
    fun cache(
            context: Context,
            componentName: String,
            path: String,
            query: String?,
            viewId: String,
            recycle: Boolean) {
        val key = "$componentName-$path"
        // A second cache call for the same pair keeps the first view, along with its query, viewId
        // and recycle flag.
        if(contains(componentName, path)) {
            LogUtils.e("${key}已在缓存池中，跳过本次缓存步骤")
            return
        }
        val view = createReactRootView(context, componentName, path, query, viewId)
        mCachedViewPool[key] = CachedPageBean(view, componentName, path, query, viewId, recycle)
    }

    /**
     * 获取ReactRootView
     * @param context
     * @param componentName
     * @param path
     * @param query
     * @param viewId
     * @return ReactRootView
     */
    fun getReactRootView(context: Context, componentName: String, path: String, query: String, viewId: String): ReactRootView {
        if(contains(componentName, path)) {
            val key = "$componentName-$path"
            val bean = mCachedViewPool[key]!!
            val view = bean.view!!
            // The pooled view was started with the query given at cache time, so its props are
            // replaced here with the caller's query and viewId.
            view.setAppProperties(createProps(componentName, path, query, viewId))
            if(bean.recycle) {
                // The returned view leaves the pool, so a recycled entry gets a new view started
                // on the old view's context, ready for the next request.
                bean.view = createReactRootView(view.context, componentName, path, query, viewId)
            } else {
                mCachedViewPool.remove(key)
            }
            return view
        }
        return createReactRootView(context, componentName, path, query, viewId)
    }

    /**
     * 释放缓存
     * @param context
     */
    fun releaseCache(context: Context) {
        var bean: CachedPageBean? = null
        // Only the first entry whose view was created with this context is destroyed on each call.
        for(cachedPage in mCachedViewPool.values) {
            if(context == cachedPage.view?.context) {
                bean = cachedPage
                break
            }
        }
        bean?.let {
            val key = "${it.componentName}-${it.path}"
            it.destroy()
            mCachedViewPool.remove(key)
        }
    }

    /**
     * 判断缓存池是否有当前page缓存
     */
    private fun contains(componentName: String, path: String): Boolean {
        val key = "$componentName-$path"
        return mCachedViewPool.containsKey(key) && mCachedViewPool[key] != null
    }

    /**
     * 创建属性
     * @param componentName
     * @param path
     * @param query
     * @param viewId
     */
    private fun createProps(componentName: String, path: String, query: String?, viewId: String): Bundle {
        val bundle = Bundle()
        bundle.putString("componentName", componentName)
        bundle.putString("path", path)
        bundle.putString("query", query)
        bundle.putString("viewId", viewId)
        bundle.putString("routesInfo", AppManagerUtils.getInstance().routesInfo.toString())

        return bundle
    }

    /**
     * 创建ReactRootView
     * @param context
     * @param componentName
     * @param path
     * @param viewId
     * @param query
     * @return ReactRootView
     */
    private fun createReactRootView(context: Context, componentName: String, path: String, query: String?, viewId: String): ReactRootView {
        val view = ReactRootView(context)
        val host = MCRNBridgeManager.getInstance().get(componentName)

        val bundle = createProps(componentName, path, query, viewId)
        view.startReactApplication(host.reactInstanceManager, componentName, bundle)
        return view
    }
}
