/*
 * Exposes a React Native module named MCRNRouter that passes JS navigation calls on to MCRNRouter
 * and PageLoader and reports page visibility back to JS. It registers itself for host lifecycle
 * events when constructed. On resume and pause it finds the stack entry for the current activity
 * through AppManagerUtils and emits appear or disappear events through MCEventEmitter. On resume
 * it also has that entry deliver its pending result, and its constants give JS the route-info key
 * and the animation codes.
 */
package com.telbevik.react.bridge.module

import android.os.Handler
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.telbevik.react.bridge.MCRNRouter
import com.telbevik.react.bridge.activity.MCReactActivity
import com.telbevik.react.bridge.utils.AppManagerUtils
import com.telbevik.react.bridge.utils.LogUtils
import com.telbevik.react.bridge.utils.MCEventEmitter
import com.telbevik.react.bridge.utils.PageLoader

class MCReactJavaRouterModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
    private val MCRN_ROUTE_INFO = "MCRNRouteInfo"

    private val TAG = "MCReactJavaRouterModule"

    /**
     * Registering here means host resume and pause events reach this module from construction
     * onward.
     */
    init {
        reactContext.addLifecycleEventListener(this)
    }

    override fun getName(): String {
        return "MCRNRouter"
    }

    /**
     * mapOf returns a read-only Map, so the unchecked cast only satisfies the MutableMap return
     * type. Enter codes run from 0 to 4 and leave codes from 7 to 11, with 5 and 6 unused.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getConstants(): MutableMap<String, Any> = mapOf(
        "MCRN_ROUTE_INFO" to MCRN_ROUTE_INFO,

        "ENTER_WITHOUT_ANIMATION" to 0,
        "ENTER_FROM_LEFT" to 1,
        "ENTER_FROM_TOP" to 2,
        "ENTER_FROM_RIGHT" to 3,
        "ENTER_FROM_BOTTOM" to 4,
        "LEAVE_WITHOUT_ANIMATION" to 7,
        "LEAVE_TO_LEFT" to 8,
        "LEAVE_TO_TOP" to 9,
        "LEAVE_TO_RIGHT" to 10,
        "LEAVE_TO_BOTTOM" to 11
    ) as MutableMap<String, Any>

    @ReactMethod
    fun cache(componentName: String?, path: String?, query: String?, viewId: String, recycle: Boolean) {
        LogUtils.e(TAG, "push: componentName-${componentName} path-${path} query-${query} viewId-${viewId} recycle-${recycle}")
        // A missing name ends the call with only a log line, and nothing is reported back to JS.
        if (componentName == null || path == null) {
            LogUtils.e("componentName 为空或 path 为空")
            return
        }
        // The activity is read now, on the calling thread, so the queued work uses this value even
        // if the current activity changes before it runs.
        val activity = currentActivity
        if (activity == null) {
            LogUtils.e("当前Activity上下文对象为空")
            return
        }

        // PageLoader.cache runs on the UI queue thread with the activity captured here.
        reactApplicationContext.runOnUiQueueThread {
            PageLoader.cache(activity, componentName, path, query, viewId, recycle)
        }
    }

    @ReactMethod
    fun push(componentName: String, path: String, query: String, viewId: String,
             nativeConfig: String) {
        LogUtils.e(TAG, "push: componentName-${componentName} path-${path} query-${query} viewId-${viewId} nativeConfig-${nativeConfig}")
        MCRNRouter.push(componentName, path, query, viewId, nativeConfig)
    }

    @ReactMethod
    fun goBack(data: String?) {
        LogUtils.e(TAG, "goBack: data-${data}")
        MCRNRouter.goBack(data)
    }

    // Not a JS method: React Native takes one method per name, so JS calls the form with data.
    fun go(backStep: Int) {
        LogUtils.e(TAG, "go: backStep-${backStep}")
        MCRNRouter.go(backStep)
    }

    @ReactMethod
    fun go(backStep: Int, data: String?) {
        LogUtils.e(TAG, "go: backStep-${backStep} data-${data}")
        MCRNRouter.go(backStep, data)
    }

    // Not a JS method: React Native takes one method per name, so JS calls the form with data.
    fun goBackTo(path: String) {
        LogUtils.e(TAG, "goBackTo: path-${path}")
        MCRNRouter.goBackTo(path)
    }

    @ReactMethod
    fun goBackTo(path: String, data: String?) {
        LogUtils.e(TAG, "goBackTo: path-${path} data-${data}")
        MCRNRouter.goBackTo(path, data)
    }

    @ReactMethod
    fun goToRoot() {
        LogUtils.e(TAG, "goToRoot")
        MCRNRouter.goToRoot()
    }

    @ReactMethod
    fun quit() {
        LogUtils.e(TAG, "quit")
        MCRNRouter.quit()
    }

    @ReactMethod
    fun preventBack(preventState: Boolean) {
        val activity = currentActivity;
        // Any other activity type leaves the call with no effect and no log.
        if (activity is MCReactActivity) {
            activity.setPreventBack(preventState)
            LogUtils.e(TAG, "当前 Activity 阻止返回状态已设置为" + preventState)
        }
    }

    override fun onHostResume() {
        if (currentActivity == null) {
            LogUtils.e("CurrentActivity 为 null!!!")
            return
        }

        // Posting with zero delay defers the lookup until the current message finishes.
        // currentActivity is read again inside the posted block, so it may differ from the one
        // checked above. The appear event is emitted before the entry's pending result is
        // delivered.
        Handler().postDelayed({
            val bean = AppManagerUtils.getInstance().findStackBeanByActivity(currentActivity)
            if (bean != null) {
                MCEventEmitter.getInstance().emitComponentDidAppear(bean.viewId, bean.componentName)
                bean.performReceiveResult()
            }
        }, 0)
    }

    override fun onHostPause() {
        if (currentActivity == null) {
            LogUtils.e("CurrentActivity 为 null!!!")
            return
        }

        // Unlike resume, pause looks up the entry at once, so the disappear event goes out within
        // this callback.
        val bean = AppManagerUtils.getInstance().findStackBeanByActivity(currentActivity)
        if (bean != null) {
            MCEventEmitter.getInstance().emitComponentDidDisappear(bean.viewId, bean.componentName)
        }
    }

    /**
     * Nothing is released here, and the module stays registered as a lifecycle listener.
     */
    override fun onHostDestroy() {
    }
}
