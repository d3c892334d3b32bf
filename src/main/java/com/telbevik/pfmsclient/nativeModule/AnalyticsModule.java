/*
 * Registers a native module with no methods under the JS name "AnalyticsModule", so JS can find
 * the module but has nothing to call on it.
 */
package com.telbevik.pfmsclient.nativeModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * JS module "AnalyticsModule", registered by NativeModulePackage.
 */
public class AnalyticsModule extends ReactContextBaseJavaModule {

    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AnalyticsModule";
    }
}
