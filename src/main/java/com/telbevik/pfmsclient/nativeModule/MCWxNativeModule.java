package com.telbevik.pfmsclient.nativeModule;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.wxshare.Weixin;

public class MCWxNativeModule extends ReactContextBaseJavaModule {
  public static Promise p;

  public MCWxNativeModule(ReactApplicationContext reactContext) {
    super(reactContext);

  }

  @ReactMethod
  public void openApplet(ReadableMap data, String id, Promise promise) {
    p = promise;
    Weixin.openApplet(getCurrentActivity(), data, id);

  }

  @ReactMethod
  public void isWXAppInstalled(Promise promise) {
    p = promise;
    promise.resolve(Weixin.isWeChatAppInstalled(getCurrentActivity()));
  }


  @Override
  public String getName() {
    return "MCWxNativeModule";
  }
}
