/*
 * Stores string key/value pairs in one private SharedPreferences file and reads them back, one at
 * a time or in batches. A single process-wide instance, created lazily by getInstance, holds the
 * preferences and one shared editor in static fields. Every write goes through that editor and is
 * flushed with a synchronous commit. Batch reads call getItem for each key, so a missing key gives
 * an empty string in its slot and the result keeps the same length and order as the keys.
 */
package com.telbevik.react.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;

import java.util.ArrayList;
import java.util.List;

public class MCRNStorage {
    /**
     * These fields are static, so each construction replaces the preferences and editor seen by
     * every instance, not only the new one.
     */
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;
    private static volatile MCRNStorage sInstance;
    public static final String PREFS_NAME = "mc_storage";

    public MCRNStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Only the first call's context is used. The outer check skips the lock once sInstance is set,
     * and volatile makes the new instance visible to other threads.
     */
    public static MCRNStorage getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MCRNStorage.class) {
                if (sInstance == null) {
                    sInstance = new MCRNStorage(context);
                }
            }
        }
        return sInstance;
    }

    public void setItem(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getItem(String key) {
        // A key that was never set or was removed reads as "", so callers cannot tell it apart
        // from a stored empty string.
        return mPreferences.getString(key, "");
    }

    public List<String> getItems(List<String> keys) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) {
            result.add(getItem(keys.get(i)));
        }
        return result;
    }

    public String[] getItems(String[] keys){
        String[] result = new String[keys.length];
        for(int i=0;i<keys.length;i++){
            result[i] = getItem(keys[i]);
        }
        return result;
    }

    public WritableArray getItems(ReadableArray keys) {
        WritableArray result = new WritableNativeArray();
        for (int i = 0; i < keys.size(); i++) {
            result.pushString(getItem(keys.getString(i)));
        }
        return result;
    }

    public void removeItem(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * All the removals share one commit, so they are written together.
     */
    public void removeItems(ReadableArray keys) {
        for (int i = 0; i < keys.size(); i++) {
            mEditor.remove(keys.getString(i));
        }
        mEditor.commit();
    }

    public void clear() {
        mEditor.clear().commit();
    }
}
