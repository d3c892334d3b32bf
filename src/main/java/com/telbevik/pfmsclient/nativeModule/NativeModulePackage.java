/*
 * Registers this app's native code with React Native. React Native calls the two factory methods
 * to get one scan view manager and three bridge modules, so JavaScript can reach them by their
 * module names. Each call builds new instances.
 */
package com.telbevik.pfmsclient.nativeModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.telbevik.pfmsclient.nativeModule.scan.ReactScanManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 独立的Package
 */

public class NativeModulePackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list holding only ReactScanManager; adding another
        // view manager means editing this call.
        return Arrays.<ViewManager>asList(
                new ReactScanManager(reactContext)
        );
    }
    /**
     * 所有的java 写的原生模块必须注册给 react native 才能被 js 端调用
     * 上面多个原生模块,是在方法 List<NativeModule> createNativeModules 初始化并返回的;
     * react 框架会去调用这个方法。
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A mutable list is used so further modules can be appended. Each module's getName must be
        // unique, or JavaScript cannot tell them apart.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MCRNInterface(reactContext));//供 RN 接口
        modules.add(new AnalyticsModule(reactContext));
        modules.add(new MCWxNativeModule(reactContext));
        return modules;
    }
}
