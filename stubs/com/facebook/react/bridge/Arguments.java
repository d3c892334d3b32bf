/* Stand-in for React Native's Java API (react-android's bridge is JNI built for Android's ABIs and cannot load on the JVM). */
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/** Makes bridge maps and arrays, and turns them to and from JSON. */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** A bundle of props as a map. */
    public static WritableMap fromBundle(android.os.Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number becomes a double here, an Integer included, where React Native
                // keeps an Integer as an int.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof android.os.Bundle) {
                map.putMap(key, fromBundle((android.os.Bundle) value));
            } else {
                // Anything else, lists and arrays included, becomes its toString() text; React
                // Native turns lists and arrays into bridge arrays and throws
                // IllegalArgumentException for other types.
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    /** A JSON value as the bridge hands it to Java: objects become maps, arrays arrays. */
    public static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            WritableMap map = createMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = fromJson(object.get(key));
                if (value == null) {
                    map.putNull(key);
                } else if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number) {
                    map.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    map.putString(key, (String) value);
                } else if (value instanceof ReadableMap) {
                    map.putMap(key, (ReadableMap) value);
                } else {
                    map.putArray(key, (ReadableArray) value);
                }
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            WritableArray list = createArray();
            for (int i = 0; i < array.length(); i++) {
                Object value = fromJson(array.get(i));
                if (value == null) {
                    list.pushNull();
                } else if (value instanceof Boolean) {
                    list.pushBoolean((Boolean) value);
                } else if (value instanceof Number) {
                    list.pushDouble(((Number) value).doubleValue());
                } else if (value instanceof String) {
                    list.pushString((String) value);
                } else if (value instanceof ReadableMap) {
                    list.pushMap((ReadableMap) value);
                } else {
                    list.pushArray((ReadableArray) value);
                }
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** The JSON form of a bridge value (maps, arrays, bundles of strings, plain values). */
    public static Object toJson(Object value) {
        try {
            if (value instanceof ReadableMap) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : ((ReadableMap) value).toHashMap().entrySet()) {
                    object.put(entry.getKey(), toJson(entry.getValue()));
                }
                return object;
            }
            if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            if (value instanceof android.os.Bundle) {
                android.os.Bundle bundle = (android.os.Bundle) value;
                JSONObject object = new JSONObject();
                for (String key : bundle.keySet()) {
                    object.put(key, toJson(bundle.get(key)));
                }
                return object;
            }
            if (value instanceof Iterable) {
                JSONArray array = new JSONArray();
                for (Object item : (Iterable<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
                return object;
            }
            return value == null ? JSONObject.NULL : value;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
