/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/** The view a JS component renders into; starting it asks JS to run the component. */
public class ReactRootView extends FrameLayout {
    private static int sNextRootTag = 1;
    /**
     * Numbered 1, 2, 3… as views are made; React Native tags a view when it attaches it.
     */
    private final int mRootViewTag = sNextRootTag++;
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        // Runs the component at once; React Native first attaches the view to the instance,
        // waiting for its context and first layout.
        runApplication();
    }

    public void setAppProperties(Bundle appProperties) {
        mAppProperties = appProperties;
        if (mReactInstanceManager != null) {
            runApplication();
        }
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public int getRootViewTag() {
        return mRootViewTag;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.getCurrentReactContext().getJSModule(AppRegistry.class)
                    .unmountApplicationComponentAtRootTag(mRootViewTag);
            mReactInstanceManager = null;
        }
    }

    private void runApplication() {
        WritableMap params = Arguments.createMap();
        params.putDouble("rootTag", mRootViewTag);
        if (mAppProperties != null) {
            params.putMap("initialProps", Arguments.fromBundle(mAppProperties));
        }
        mReactInstanceManager.getCurrentReactContext().getJSModule(AppRegistry.class)
                .runApplication(mJSModuleName, params);
    }

    /** JS's AppRegistry, which runs and unmounts components. */
    public interface AppRegistry extends JavaScriptModule {
        void runApplication(String appKey, WritableMap appParameters);

        void unmountApplicationComponentAtRootTag(int rootNodeTag);
    }
}
