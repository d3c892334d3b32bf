package com.telbevik.base.bean;

import java.util.List;

/**
 * The alert described by the JSON message (see MsgParseUtil.parseDiaLogBean), used by
 * AlertDialogUtil.
 */
public class DialogBean {

    private TitleDictBean titleDict;
    private MsgDictBean msgDict;
    private List<ButtonsBean> buttons;
    /**
     * "row" lays the buttons out side by side; anything else stacks them.
     */
    private String direction;

    public TitleDictBean getTitleDict() {
        return titleDict;
    }

    public void setTitleDict(TitleDictBean titleDict) {
        this.titleDict = titleDict;
    }

    public MsgDictBean getMsgDict() {
        return msgDict;
    }

    public void setMsgDict(MsgDictBean msgDict) {
        this.msgDict = msgDict;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public static class TitleDictBean {
        private String title;
        private float fontSize;
        private String color;
        private boolean bold;
        private int numberOfLines;
        private String textAlign;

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

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public void setNumberOfLines(int numberOfLines) {
            this.numberOfLines = numberOfLines;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }
    }

    public static class MsgDictBean {
        private String msg;
        private float fontSize;
        private String color;
        private boolean bold;
        private int numberOfLines;
        private String textAlign;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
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

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public void setNumberOfLines(int numberOfLines) {
            this.numberOfLines = numberOfLines;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }
    }

    public static class ButtonsBean {
        private String name;
        private String key;
        private float fontSize;
        private String color;
        private boolean bold;
        /**
         * Not in the JSON: the 0-based index in buttons, set when the dialog is built.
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

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
