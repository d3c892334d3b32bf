package com.telbevik.pfmsclient;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.misalia.update.MCUpdatePackage;
import com.telbevik.base.baidumaplibrary.baidumap.modules.BaiduMapGeocodeModule;
import com.telbevik.base.baidumaplibrary.rnmodules.PoiManager;
import com.telbevik.base.baidumaplibrary.rnmodules.RNLocation;
import com.telbevik.base.baidumaplibrary.rnmodules.RNMapNavi;
import com.telbevik.pfmsclient.nativeModule.NativeModulePackage;
import com.telbevik.pfmsclient.ui.MainActivity;
import com.telbevik.pfmsclient.utils.DriverAppManager;
import com.telbevik.qr.QRScanActivity;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.react.bridge.module.MCReactJavaRouterModule;
import com.telbevik.react.storage.MCRNStorageModule;
import com.telbevik.share.WeixinModule;
import com.telbevik.share.dingding.DingDing;
import com.telbevik.share.wxshare.Weixin;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the app going: the React Native host with every package of the project, the router, the
 * share SDKs and the login library's context.
 */
public class MainApp extends Application {
    /**
     * Name of the JS bundle, under which the host is created and activated.
     */
    public static final String BNUNDLE_NAME = "pfmsclient";
    private static MainApp instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new NativeModulePackage(),
                    new MCUpdatePackage(),
                    new ModulesPackage());
        }
    };

    public static MainApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.telbevik.loginlibrary.global.Global.init(this);
        // Paths that open a native page instead of a React one.
        Map<String, Class> mappingTable = new HashMap<>();
        mappingTable.put("/qr/scan", QRScanActivity.class);
        MCRNBridgeManager.getInstance().initApplication(this, mappingTable)
                .create(BNUNDLE_NAME, mReactNativeHost)
                .activate(BNUNDLE_NAME);
        // ARouter finds route groups by scanning the APK's dex files; its own group (the
        // interceptor service that navigation needs) and the app's are registered here instead.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class,
                        "/main/main", "main", null, -1, Integer.MIN_VALUE));
            }
        });
        Weixin.init(this, getString(R.string.wx_app_id));
        DingDing.init(this, getString(R.string.dd_app_id));
    }

    /**
     * Closes every page of the app.
     */
    public void exit() {
        DriverAppManager.getAppManager().finishAllActivity();
    }

    /**
     * The modules of the libraries that come without a package of their own.
     */
    private static class ModulesPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return Arrays.<NativeModule>asList(
                    new MCReactJavaRouterModule(reactContext),
                    new MCRNStorageModule(reactContext),
                    new WeixinModule(reactContext),
                    new RNLocation(reactContext),
                    new PoiManager(reactContext),
                    new RNMapNavi(reactContext),
                    new BaiduMapGeocodeModule(reactContext));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }
    }
}
