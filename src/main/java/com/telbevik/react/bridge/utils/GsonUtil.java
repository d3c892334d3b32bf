package com.telbevik.react.bridge.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Description: json 转换
 */
public class GsonUtil {
    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    /**
     * Returns null for null or empty json, and for json that does not parse to the class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtils.e("json 解析失败: " + json);
            return null;
        }
    }
}
