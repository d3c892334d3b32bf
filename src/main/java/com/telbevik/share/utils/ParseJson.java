/*
 * Turns a share map from JavaScript into a Message. Each field is read defensively, so a missing,
 * null or wrongly typed value becomes "" for strings or -1 for ints instead of throwing. A second
 * getString overload applies the same rule to a JSONObject, treating a null object, a missing key
 * or a JSON null as "".
 */
package com.telbevik.share.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;

public class ParseJson {

    public static Message parseMsg(ReadableMap object) {
        if (object == null) return null;

        Message msg = new Message();
        msg.setTitle(getString(object, "title"));
        msg.setDescription(getString(object, "description"));
        msg.setUrl(getString(object, "url"));
        msg.setImage(getString(object, "image"));
        // Concatenation stores the number as text, so 2 becomes "2".
        msg.setShareType("" + getInt(object, "shareType"));
        msg.setPath(getString(object, "path"));
        msg.setUserName(getString(object, "userName"));
        msg.setMiniprogramType(getInt(object, "miniprogramType"));
        return msg;
    }

    /**
     * Returns -1 when the key is absent or not an int, so parseMsg stores shareType as "-1" and
     * miniprogramType as -1.
     */
    private static int getInt(ReadableMap object, String key) {
        try {
            if (object.hasKey(key)) {
                return object.getInt(key);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    private static String getString(ReadableMap object, String key) {
        String result = "";
        try {
            if (object.hasKey(key)) {
                String value = object.getString(key);
                // An empty string in the map is treated like a missing key, and both give "".
                if (!TextUtils.isEmpty(value)) {
                    result = value;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static String getString(JSONObject object, String key) {
        try {
            // A null object, an absent key and a JSON null all give "".
            if (object == null || object.isNull(key)) return "";
            return object.getString(key);
        } catch (Exception e) {
            return "";
        }
    }


}
