/*
 * Process-wide singleton that mirrors the Activity back stack as a Stack of StackBean entries, fed
 * by lifecycle callbacks registered in init. Created Activities are pushed: RN pages supply their
 * own router, and others get one from RouteInfoManager. Destroyed Activities are removed, and each
 * push or removal is reported to the OnRoutesChangedListener with the full route list. The
 * navigation methods only call finish on entries, so the stack shrinks later as each
 * onActivityDestroyed callback arrives. getRoutesInfo converts the stack and its subviews into a
 * React Native array.
 */
package com.telbevik.react.bridge.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.telbevik.react.bridge.activity.MCReactActivity;
import com.telbevik.react.bridge.bean.MCBaseRouterBean;
import com.telbevik.react.bridge.bean.MCRouterBean;
import com.telbevik.react.bridge.bean.StackBean;
import com.telbevik.react.bridge.inter.DefaultRoutesChangedListener;
import com.telbevik.react.bridge.inter.OnRoutesChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppManagerUtils {
    private final String TAG = "AppManagerUtils";
    private static volatile AppManagerUtils sInstance;
    /**
     * Index 0 is the bottom of the stack and lastElement is the top.
     */
    public Stack<StackBean> mAppStack = new Stack<>();
    private OnRoutesChangedListener mOnRoutesChangedListener = new DefaultRoutesChangedListener();
    public static AppManagerUtils getInstance() {
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (AppManagerUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppManagerUtils();
                }
            }
        }
        return sInstance;
    }
    /**
     * Activities created before this registration never enter the stack, and a second call would
     * register a second callback set that pushes every Activity twice.
     */
    public void init(Application application) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    StackBean info;
                    if (activity instanceof MCReactActivity) {
                        // RN页面使用自身保存的路由信息
                        info = ((MCReactActivity) activity).getCurrentRouter();
                    } else {
                        // 原生页面由RouteInfoManager生成路由信息
                        info = RouteInfoManager.INSTANCE.addNative(activity);
                    }
                    // A null router from either source leaves the Activity untracked, so later
                    // lookups for it return null.
                    if (info == null) return;
                    addToStack(info);
                }

                @Override
                public void onActivityStarted(Activity activity) { }

                @Override
                public void onActivityResumed(Activity activity) {
                    StackBean currentActivityInfo = findStackBeanByActivity(activity);
                    // clearDirty runs for every resumed Activity, tracked or not, because it comes
                    // before the null check.
                    RouteInfoManager.INSTANCE.clearDirty();
                    if (currentActivityInfo == null) return;
                    currentActivityInfo.setEnterTimestamp(System.currentTimeMillis());
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    StackBean currentActivityInfo = findStackBeanByActivity(activity);
                    if (currentActivityInfo == null) return;
                    currentActivityInfo.setLeaveTimestamp(System.currentTimeMillis());
                }

                @Override
                public void onActivityStopped(Activity activity) { }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

                @Override
                public void onActivityDestroyed(Activity activity){
                    StackBean currentActivityInfo = findStackBeanByActivity(activity);
                    if (currentActivityInfo == null) return;
                    // The destroy event goes out first; then the entry leaves the stack, which
                    // notifies the listener with -1; then RouteInfoManager and PageLoader drop
                    // their state for this view and Activity.
                    MCEventEmitter.getInstance().emitComponentDidDestroy(
                            currentActivityInfo.getViewId(),currentActivityInfo.getPath(),currentActivityInfo.getComponentName()
                    );
                    removeFromStack(currentActivityInfo);
                    RouteInfoManager.INSTANCE.unbindActivity(currentActivityInfo.getViewId());
                    PageLoader.INSTANCE.releaseCache(activity);
                }
            });
    }

    public Activity getCurrentActivity() {
        if (mAppStack.empty()) {
            return null;
        }
        return mAppStack.lastElement().getActivity();
    }

    public void setOnRoutesChangedListener(OnRoutesChangedListener listener) {
        mOnRoutesChangedListener = listener;
    }
    /***************************************************
     *
     * 栈管理
     */

    //压栈
    private void addToStack(StackBean simpleInfo) {
        LogUtils.e(TAG,"addToStack: "+"=========>入栈"+simpleInfo.toString());
        mAppStack.push(simpleInfo);
        // The listener receives the whole route list after the change, a direction of 1 for a push
        // or -1 for a pop, and the changed route.
        mOnRoutesChangedListener.onRoutesChanged(getRoutesList(), 1, simpleInfo.getBaseInfo());
    }

    //退栈
    private void removeFromStack(StackBean simpleInfo) {
        if(simpleInfo!=null) {
            LogUtils.e(TAG,"===========>即将弹出Activity" + simpleInfo.getActivity().getLocalClassName()+"===>path"+simpleInfo.getPath());
            mAppStack.remove(simpleInfo);
            mOnRoutesChangedListener.onRoutesChanged(getRoutesList(), -1, simpleInfo.getBaseInfo());
        }
    }

    public void addSubViews(Activity activity,MCRouterBean routerBean) {
        if(routerBean==null){
            Log.e(TAG,"RouterBean不能为空,请检查你的RouterBean");
            return;
        }
        // The search runs from the top, so the newest entry for this Activity gets the subview; an
        // Activity that is not in the stack is ignored without any message.
        for (int i= mAppStack.size() -1 ; i>=0;i--){
            if(mAppStack.get(i).getActivity().equals(activity)){
                mAppStack.get(i).getSubviews().add(routerBean);
                break;
            }
        }
    }

    public WritableArray getRoutesInfo() {
        // The stack is copied first, so the loop reads a fixed snapshot of its size and order.
        List<StackBean> tempStack = new ArrayList<>(mAppStack);
        WritableArray routerInfo = Arguments.createArray();
        for (int i = 0; i<tempStack.size(); i++) {
            WritableMap pathInfo = Arguments.createMap();
            pathInfo.putString("componentName",tempStack.get(i).getComponentName());
            pathInfo.putString("viewId",tempStack.get(i).getViewId());
            pathInfo.putString("path",tempStack.get(i).getPath());
            pathInfo.putString("query",tempStack.get(i).getQuery());
            List<MCBaseRouterBean> subviews = tempStack.get(i).getSubviews();
            WritableArray viewInfo = Arguments.createArray();
            // A page without subviews still gets an empty subviews array.
            if(subviews!=null && subviews.size() >0) {
                for (int j = 0; j < subviews.size(); j++) {
                    WritableMap viewMap = Arguments.createMap();
                    viewMap.putString("componentName",subviews.get(j).getComponentName());
                    viewMap.putString("viewId",subviews.get(j).getViewId());
                    viewMap.putString("path",subviews.get(j).getPath());
                    viewMap.putString("query",subviews.get(j).getQuery());
                    viewInfo.pushMap(viewMap);
                }
            }
            pathInfo.putArray("subviews",viewInfo);

            routerInfo.pushMap(pathInfo);
        }

        return routerInfo;
    }

    private ArrayList<MCBaseRouterBean> getRoutesList() {
        ArrayList<MCBaseRouterBean> routerInfo = new ArrayList<>();
        List<StackBean> tempStack = new ArrayList<>(mAppStack);
        for (int i=0; i< tempStack.size(); i++) {
            routerInfo.add(tempStack.get(i).getBaseInfo());
        }

        return routerInfo;
    }

    public void go(int n) {
        go(n,null);
    }

    public void go(int n, String receiveResult) {
        // The sign of n is dropped and n is capped at the stack size, so go(-2) and go(2) both
        // close the top two pages; with 3 entries, go(5) closes all 3.
        n = Math.abs(n);
        n = mAppStack.size() < n ? mAppStack.size() : n;

        // 目标栈, RN通知方法将暂存数据传给目标栈
        StackBean targetStack = null;

        // The target is the entry just below the closed ones. With 5 entries and n = 2, index is
        // 2; when n equals the size, index is -1 and there is no target.
        int index = mAppStack.size() - n - 1;
        if(index >= 0){
            targetStack = mAppStack.elementAt(index);
        }

        // Entries are finished top-down and stay in mAppStack until their destroy callbacks, so
        // the loop bounds computed from size stay fixed during the loop.
        for (int i= mAppStack.size() -1 ; i >= mAppStack.size() - n; i--){
            mAppStack.get(i).finish();
        }

        if(receiveResult != null){
            if(targetStack != null){
                // The result is only stored on the target; it reaches the page when
                // performReceiveResult is called later.
                targetStack.onReceiveResult(receiveResult);
            }
        }
    }

    public void goBackTo(String path) {
        goBackTo(path,null);
    }

    public void goBackTo(String path, String receiveResult) {
        if (path == null) return;

        int  pathIndex = -1;
        // The loop does not stop at the first match, so the topmost entry with this path wins.
        for (int i= 0 ;i < mAppStack.size();i++){
            if(path.equals(mAppStack.get(i).getPath())) {
                pathIndex = i;
            }
        }
        if(pathIndex == -1) {
            Log.e(TAG, "栈中未找到该path");
            return;
        }
        // pathIndex - size + 1 is minus the number of entries above the match. With 5 entries and
        // a match at index 1, go(-3) closes indices 4, 3 and 2. A match at the top gives go(0),
        // which closes nothing but still stores the result on that top entry.
        go(pathIndex - mAppStack.size() +1 , receiveResult);
    }

    public void exitApp() {
        finishAllActivity();
    }

    private void finishAllActivity() {
        for (int i = mAppStack.size() - 1; i >= 0; i--) {
            mAppStack.get(i).finish();
        }
    }

    public StackBean findStackBeanByActivity(Activity activity) {
        for(StackBean stackBean : mAppStack){
            // Matching is by reference, so only the exact Activity instance pushed in
            // onActivityCreated is found.
            if(stackBean.getActivity() == activity){
                return stackBean;
            }
        }
        return null;
    }

    public void goToRoot() {
        // 栈底第一个元素视为根页面，保留不关闭
        int size = mAppStack.size();
        // With an empty or single-entry stack the loop runs zero times.
        for(int i = size - 1; i > 0;i--){
            mAppStack.get(i).finish();
        }

    }

}
