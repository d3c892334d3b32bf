/*
 * Stand-in for the DingTalk share SDK's DDMediaMessage (not served on Maven Central): the message a
 * share request carries, a title, content and thumbnail around one media object (text, image or web
 * page).
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {

    /** What the message carries: DDTextMessage, DDImageMessage or DDWebpageMessage. */
    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
}
