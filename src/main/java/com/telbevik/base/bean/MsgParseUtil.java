package com.telbevik.base.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Parses the JSON messages of the action sheet and the alert; the bean fields are the JSON keys.
 * Missing keys keep the defaults. Malformed JSON or a value of the wrong type returns null.
 */
public class MsgParseUtil {

    public static ActionSheetBean parseActionSheetBean(String msg) {
        try {
            return new Gson().fromJson(msg, ActionSheetBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static DialogBean parseDiaLogBean(String msg) {
        try {
            return new Gson().fromJson(msg, DialogBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
