package com.telbevik.base.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the JSON messages of the action sheet and the alert. Missing or null keys keep the
 * defaults (null strings and lists, 0, false). Malformed JSON or a value of the wrong type returns
 * null.
 */
public class MsgParseUtil {

    /**
     * {"titleDict":{"title","fontSize","color","bold"},
     * "cancelDict":{"name","key","fontSize","textColor","bold"},
     * "buttons":[{"name","key","fontSize","textColor","bold"}]}
     */
    public static ActionSheetBean parseActionSheetBean(String msg) {
        try {
            JSONObject jo = new JSONObject(msg);
            ActionSheetBean bean = new ActionSheetBean();
            if (!jo.isNull("titleDict")) {
                JSONObject js = jo.getJSONObject("titleDict");
                ActionSheetBean.TitleDictBean titleDict = new ActionSheetBean.TitleDictBean();
                if (!js.isNull("title")) {
                    titleDict.setTitle(js.getString("title"));
                }
                if (!js.isNull("fontSize")) {
                    titleDict.setFontSize((float) js.getDouble("fontSize"));
                }
                if (!js.isNull("color")) {
                    titleDict.setColor(js.getString("color"));
                }
                if (!js.isNull("bold")) {
                    titleDict.setBold(js.getBoolean("bold"));
                }
                bean.setTitleDict(titleDict);
            }
            if (!jo.isNull("cancelDict")) {
                JSONObject js = jo.getJSONObject("cancelDict");
                ActionSheetBean.CancelDictBean cancelDict = new ActionSheetBean.CancelDictBean();
                if (!js.isNull("name")) {
                    cancelDict.setName(js.getString("name"));
                }
                if (!js.isNull("key")) {
                    cancelDict.setKey(js.getString("key"));
                }
                if (!js.isNull("fontSize")) {
                    cancelDict.setFontSize((float) js.getDouble("fontSize"));
                }
                if (!js.isNull("textColor")) {
                    cancelDict.setTextColor(js.getString("textColor"));
                }
                if (!js.isNull("bold")) {
                    cancelDict.setBold(js.getBoolean("bold"));
                }
                bean.setCancelDict(cancelDict);
            }
            if (!jo.isNull("buttons")) {
                JSONArray ja = jo.getJSONArray("buttons");
                List<ActionSheetBean.ButtonsBean> buttons = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject js = ja.getJSONObject(i);
                    ActionSheetBean.ButtonsBean bt = new ActionSheetBean.ButtonsBean();
                    if (!js.isNull("name")) {
                        bt.setName(js.getString("name"));
                    }
                    if (!js.isNull("key")) {
                        bt.setKey(js.getString("key"));
                    }
                    if (!js.isNull("fontSize")) {
                        bt.setFontSize((float) js.getDouble("fontSize"));
                    }
                    if (!js.isNull("textColor")) {
                        bt.setTextColor(js.getString("textColor"));
                    }
                    if (!js.isNull("bold")) {
                        bt.setBold(js.getBoolean("bold"));
                    }
                    buttons.add(bt);
                }
                bean.setButtons(buttons);
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * {"titleDict":{"title","fontSize","color","bold","numberOfLines","textAlign"},
     * "msgDict":{"msg","fontSize","color","bold","numberOfLines","textAlign"},
     * "buttons":[{"name","key","fontSize","color","bold"}], "direction":"row"|"column"}
     */
    public static DialogBean parseDiaLogBean(String msg) {
        try {
            JSONObject jo = new JSONObject(msg);
            DialogBean bean = new DialogBean();
            if (!jo.isNull("titleDict")) {
                JSONObject js = jo.getJSONObject("titleDict");
                DialogBean.TitleDictBean titleDict = new DialogBean.TitleDictBean();
                if (!js.isNull("title")) {
                    titleDict.setTitle(js.getString("title"));
                }
                if (!js.isNull("fontSize")) {
                    titleDict.setFontSize((float) js.getDouble("fontSize"));
                }
                if (!js.isNull("color")) {
                    titleDict.setColor(js.getString("color"));
                }
                if (!js.isNull("bold")) {
                    titleDict.setBold(js.getBoolean("bold"));
                }
                if (!js.isNull("numberOfLines")) {
                    titleDict.setNumberOfLines(js.getInt("numberOfLines"));
                }
                if (!js.isNull("textAlign")) {
                    titleDict.setTextAlign(js.getString("textAlign"));
                }
                bean.setTitleDict(titleDict);
            }
            if (!jo.isNull("msgDict")) {
                JSONObject js = jo.getJSONObject("msgDict");
                DialogBean.MsgDictBean msgDict = new DialogBean.MsgDictBean();
                if (!js.isNull("msg")) {
                    msgDict.setMsg(js.getString("msg"));
                }
                if (!js.isNull("fontSize")) {
                    msgDict.setFontSize((float) js.getDouble("fontSize"));
                }
                if (!js.isNull("color")) {
                    msgDict.setColor(js.getString("color"));
                }
                if (!js.isNull("bold")) {
                    msgDict.setBold(js.getBoolean("bold"));
                }
                if (!js.isNull("numberOfLines")) {
                    msgDict.setNumberOfLines(js.getInt("numberOfLines"));
                }
                if (!js.isNull("textAlign")) {
                    msgDict.setTextAlign(js.getString("textAlign"));
                }
                bean.setMsgDict(msgDict);
            }
            if (!jo.isNull("buttons")) {
                JSONArray ja = jo.getJSONArray("buttons");
                List<DialogBean.ButtonsBean> buttons = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject js = ja.getJSONObject(i);
                    DialogBean.ButtonsBean bt = new DialogBean.ButtonsBean();
                    if (!js.isNull("name")) {
                        bt.setName(js.getString("name"));
                    }
                    if (!js.isNull("key")) {
                        bt.setKey(js.getString("key"));
                    }
                    if (!js.isNull("fontSize")) {
                        bt.setFontSize((float) js.getDouble("fontSize"));
                    }
                    if (!js.isNull("color")) {
                        bt.setColor(js.getString("color"));
                    }
                    if (!js.isNull("bold")) {
                        bt.setBold(js.getBoolean("bold"));
                    }
                    buttons.add(bt);
                }
                bean.setButtons(buttons);
            }
            if (!jo.isNull("direction")) {
                bean.setDirection(jo.getString("direction"));
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
