/*
 * Bridges WeChat share and mini-program calls from JavaScript to the Weixin helper under the name
 * "WXShare". The share and openApplet methods store their promise in a static field and return at
 * once. The promise is resolved later, when WeChat's response arrives in a separate activity. The
 * constructor also puts the React context into Constants.myContext for code outside this module.
 */
package com.telbevik.share;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.utils.Constants;
import com.telbevik.share.wxshare.Weixin;

public class WeixinModule extends ReactContextBaseJavaModule {
    /**
     * Shared for Wxapi
     */
    public static Promise pendingPromise;

    public WeixinModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Constants.myContext = reactContext;
    }


    @Override
    public String getName() {
        return "WXShare";
    }

    @ReactMethod
    public void shareWeixin(ReadableMap infoMap, Promise promise) {
        pendingPromise = promise;
        // getCurrentActivity can return null when no activity is in the foreground, and the value
        // is passed on unchecked.
        Weixin.share(getCurrentActivity(), infoMap);
    }

    @ReactMethod
    public void shareWeinxinNoPopWindow(ReadableMap infoMap, String scene, Promise promise) {
        pendingPromise = promise;
        Weixin.shareNoPopWindow(getCurrentActivity(), infoMap, scene);
    }

    @ReactMethod
    public void openApplet(ReadableMap message, String userName, Promise promise) {
        pendingPromise = promise;
        Weixin.openApplet(getCurrentActivity(), message, userName);
    }

    @ReactMethod
    public void isWXAppInstalled(Promise promise) {
        // The result is returned directly here instead of waiting for a WeChat callback, so the
        // promise of a share that waits for one stays in pendingPromise.
        promise.resolve(Weixin.isWeChatAppInstalled(getCurrentActivity()));
    }

}
