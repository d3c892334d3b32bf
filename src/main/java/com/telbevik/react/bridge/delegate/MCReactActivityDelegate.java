/*
 * ReactActivityDelegate that looks up its ReactNativeHost in MCRNBridgeManager by main component
 * name. It skips the parent's pause, resume, destroy and back handling when that host is null.
 * loadApp builds the root view and sets it as the Activity content, and onDestroy unmounts that
 * view before anything else. A RuntimeException in onCreate finishes the Activity instead of
 * propagating, and onBackPressed returns a flag set through setPreventBack.
 */
package com.telbevik.react.bridge.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.react.bridge.utils.LogUtils;

public abstract class MCReactActivityDelegate extends ReactActivityDelegate {

    private final
    Activity mActivity;
    private final
    String mMainComponentName;
    private boolean mPreventState = false;
    private  ReactRootView mReactRootView;


    public MCReactActivityDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    @Override
    protected void loadApp(String appKey) {
        // The view is kept in a field so that onDestroy can unmount it later.
        mReactRootView = createRootView();
        getPlainActivity().setContentView(mReactRootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            // 启动失败（如没有可用的ReactNativeHost实例）时直接关闭此页面，避免崩溃
            LogUtils.e("出现异常情况，取消启动此Activity，请检查ReactNativeHost实例: " + e.getMessage());
            getPlainActivity().finish();
        }
    }

    //ReactNativeHost为空时跳过父类处理
    @Override
    public void onPause(){
        if (getReactNativeHost() == null) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        if (getReactNativeHost() == null) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy(){
        // Unmounting runs before the host check, so the root view is released even when no host is
        // registered for this component.
        if(mReactRootView!=null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost() == null) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        if (getReactNativeHost() != null){
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onBackPressed();
            }
        }
        // The return value is mPreventState whether or not the instance manager handled the press;
        // it stays false until setPreventBack(true) is called.
        return mPreventState;
    }

    //按组件名从MCRNBridgeManager获取对应的ReactNativeHost
    @Override
    public ReactNativeHost getReactNativeHost(){
        // The lifecycle overrides above treat a null result here as no host being registered for
        // this component name.
        return  MCRNBridgeManager.getInstance().get(mMainComponentName);
    }


    @Override
    protected Context getContext(){

        return Assertions.assertNotNull(mActivity);
    }

    @Override
    protected Activity getPlainActivity(){
        return (Activity) getContext();
    }

    //设置onBackPressed的返回值
    public void setPreventBack(boolean preventState){
        mPreventState =preventState;
    }

}
