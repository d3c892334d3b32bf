package com.telbevik.pfmsclient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbevik.host.Host;
import com.telbevik.react.bridge.utils.AppManagerUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * MainApp for tests (Robolectric picks it by its name): each test gets a new application, while
 * static state outlives it, so after each test the pages are closed and the router let go.
 */
public class TestMainApp extends MainApp implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Host.closeAll();
        AppManagerUtils.getInstance().mAppStack.clear();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }
}
