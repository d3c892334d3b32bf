/* Stand-in for the DingTalk share SDK's DDTextMessage (not served on Maven Central): a text to share. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;
}
