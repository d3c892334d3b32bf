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

    public void setTitleDict(TitleDictBean titleDict) {
        this.titleDict = titleDict;
    }

    public CancelDictBean getCancelDict() {
        return cancelDict;
    }

    public void setCancelDict(CancelDictBean cancelDict) {
        this.cancelDict = cancelDict;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    public static class TitleDictBean {
        private String title;
        private float fontSize;
        private String color;
        private boolean bold;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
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

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }
    }

    public static class ButtonsBean {
        private String name;
        private String key;
        private float fontSize;
        private String textColor;
        private boolean bold;
        /**
         * Not in the JSON: the 0-based index in buttons, set when the sheet is built.
         */
        private int position;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
