package com.telbevik.base.baidumaplibrary.util;

import com.google.gson.Gson;

/**
 * Gson helper of the map library.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
