/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/** One React instance: its context with every package's modules, and the host lifecycle. */
public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private DefaultHardwareBackBtnHandler mBackBtnHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(mReactContext));
            mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
        mReactContext.setNativeModules(modules);
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext context) {
        return mViewManagers;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        mBackBtnHandler = backBtnHandler;
        mReactContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        mReactContext.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mReactContext.getCurrentActivity()) {
            mBackBtnHandler = null;
            mReactContext.onHostDestroy();
        }
    }

    /** Back goes to JS first; JS hands unhandled presses to the activity's default handler. */
    public void onBackPressed() {
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("hardwareBackPress", null);
        if (mBackBtnHandler != null) {
            mBackBtnHandler.invokeDefaultOnBackPressed();
        }
    }
}
