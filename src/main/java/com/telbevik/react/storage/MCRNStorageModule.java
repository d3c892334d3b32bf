/*
 * Exposes the shared storage to JavaScript under the name "MCRNStorage". Each method looks up the
 * singleton with the application context. Writes and removals return nothing to JavaScript. Reads
 * resolve a promise with a string, or with an array of strings in key order.
 */
package com.telbevik.react.storage;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

public class MCRNStorageModule extends ReactContextBaseJavaModule {
    public MCRNStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setItem(String key, String value) {
        MCRNStorage.getInstance(getReactApplicationContext()).setItem(key, value);
    }

    @ReactMethod
    public void getItem(String key, Promise promise) {
        // Resolves with "" for an unknown key and never rejects.
        promise.resolve(MCRNStorage.getInstance(getReactApplicationContext()).getItem(key));
    }

    @ReactMethod
    public void getItems(ReadableArray keys, Promise promise) {
        // For example, keys ["a","b"] with only "a" stored as "1" resolve to ["1",""].
        promise.resolve(MCRNStorage.getInstance(getReactApplicationContext()).getItems(keys));
    }

    @ReactMethod
    public void removeItem(String key) {
        MCRNStorage.getInstance(getReactApplicationContext()).removeItem(key);
    }

    @ReactMethod
    public void removeItems(ReadableArray keys) {
        MCRNStorage.getInstance(getReactApplicationContext()).removeItems(keys);
    }

    @Override
    public String getName() {
        return "MCRNStorage";
    }
}
