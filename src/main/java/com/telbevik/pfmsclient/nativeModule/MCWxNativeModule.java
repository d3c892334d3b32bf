/*
 * Connects React Native to WeChat helpers: it opens a mini program and reports whether the WeChat
 * app is installed. Each call stores its promise in one shared static field, so a newer call
 * replaces whatever promise was stored before.
 */
package com.telbevik.pfmsclient.nativeModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.wxshare.Weixin;

public class MCWxNativeModule extends ReactContextBaseJavaModule {
  public static Promise pendingPromise;

  public MCWxNativeModule(ReactApplicationContext reactContext) {
    super(reactContext);

  }

  @ReactMethod
  public void openApplet(ReadableMap data, String id, Promise promise) {
    // Kept in the static field so code outside this method can settle it later; this method never
    // resolves or rejects it itself.
    pendingPromise = promise;
    Weixin.openApplet(getCurrentActivity(), data, id);

  }

  @ReactMethod
  public void isWXAppInstalled(Promise promise) {
    pendingPromise = promise;
    // Resolved at once with the install check, yet it still replaces any promise stored by
    // openApplet.
    promise.resolve(Weixin.isWeChatAppInstalled(getCurrentActivity()));
  }


  @Override
  public String getName() {
    return "MCWxNativeModule";
  }
}
