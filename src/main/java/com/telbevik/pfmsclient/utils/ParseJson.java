/*
 * Converts a React Native ReadableMap into a share Message. Each field is read through small
 * lenient helpers that swallow lookup errors and return defaults, so a missing or wrongly typed
 * key never stops the parse.
 */
package com.telbevik.pfmsclient.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.utils.Message;

import org.json.JSONObject;

public class ParseJson {

    /**
     * Returns "" when the key is absent, its value is null or empty, or reading throws (for
     * example when the value is not a string), so callers never receive null.
     */
    private static String getString(ReadableMap map, String key) {
        try {
            if (map.hasKey(key)) {
                String value = map.getString(key);
                return TextUtils.isEmpty(value) ? "" : value;
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Returns -1 as the fallback when the key is absent or the value cannot be read as an int.
     */
    private static int getInt(ReadableMap map, String key) {
        try {
            if (map.hasKey(key)) {
                return map.getInt(key);
            }
        } catch (Exception ignored) {

        }
        return -1;
    }

    /**
     * JSONObject variant: a null map, an absent key or a JSON null value, or any failed read all
     * yield "".
     */
    private static String getString(JSONObject map, String key) {
        try {
            if (map != null && !map.isNull(key)) {
                return map.getString(key);
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * 解析msg消息
     */
    public static Message parseMsg(ReadableMap object) {
        // Stays null when the input map is null, so callers must null-check the result.
        Message message = null;
        if (object != null) {
            message = new Message();
            message.setTitle(getString(object, "title"));
            message.setDescription(getString(object, "description"));
            message.setUrl(getString(object, "url"));
            message.setImage(getString(object, "image"));
            // shareType is stored as text; a missing key gives getInt's -1, which becomes "-1".
            message.setShareType(getInt(object, "shareType") + "");
            message.setPath(getString(object, "path"));
            message.setUserName(getString(object, "userName"));
            message.setMiniprogramType(getInt(object, "miniprogramType"));
        }
        return message;
    }

}
