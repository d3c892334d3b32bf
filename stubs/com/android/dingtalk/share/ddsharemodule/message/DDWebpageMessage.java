/* Stand-in for the DingTalk share SDK's DDWebpageMessage (not served on Maven Central): a link to share. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}
