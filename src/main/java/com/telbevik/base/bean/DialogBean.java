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

    public MsgDictBean getMsgDict() {
        return msgDict;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * The style that the title and the message share.
     */
    public static class TextDictBean {
        private float fontSize;
        private String color;
        private boolean bold;
        private int numberOfLines;
        private String textAlign;

        public float getFontSize() {
            return fontSize;
        }

        public String getColor() {
            return color;
        }

        public boolean isBold() {
            return bold;
        }

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public String getTextAlign() {
            return textAlign;
        }
    }

    public static class TitleDictBean extends TextDictBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class MsgDictBean extends TextDictBean {
        private String msg;

        public String getMsg() {
            return msg;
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

        public String getKey() {
            return key;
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

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
