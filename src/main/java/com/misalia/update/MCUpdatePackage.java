/*
 * Registers the update native module with React Native. For each application context it builds a
 * new list holding one MCUpdateModule bound to that context, and it adds no view managers.
 */
package com.misalia.update;

import com.misalia.update.module.MCUpdateModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 升级插件入口
 */

public class MCUpdatePackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<>();
        list.add(new MCUpdateModule(reactContext));
        return list;
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // No native UI components are exposed, so an empty list is returned.
        return Collections.emptyList();
    }
}
