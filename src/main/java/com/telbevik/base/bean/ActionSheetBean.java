package com.telbevik.base.bean;

import java.util.List;

/**
 * The action sheet described by the JSON message (see MsgParseUtil.parseActionSheetBean). Used by
 * the base ActionSheetUtil and by the map library's ActionSheetUtil.
 */
public class ActionSheetBean {

    private TitleDictBean titleDict;
    private CancelDictBean cancelDict;
    private List<ButtonsBean> buttons;

    public TitleDictBean getTitleDict() {
        return titleDict;
    }

    public CancelDictBean getCancelDict() {
        return cancelDict;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public static class TitleDictBean {
        private String title;
        private float fontSize;
        private String color;
        private boolean bold;

        public String getTitle() {
            return title;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getColor() {
            return color;
        }

        public boolean isBold() {
            return bold;
        }
    }

    public static class CancelDictBean {
        private String name;
        private String key;
        private float fontSize;
        private String textColor;
        private boolean bold;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getTextColor() {
            return textColor;
        }

        public boolean isBold() {
            return bold;
        }
    }

    /**
     * A button has the cancel row's fields and its place in the list.
     */
    public static class ButtonsBean extends CancelDictBean {
        /**
         * Not in the JSON: the 0-based index in buttons, set when the sheet is built.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
