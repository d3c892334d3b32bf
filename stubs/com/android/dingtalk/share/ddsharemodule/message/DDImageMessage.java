/*
 * Stand-in for the DingTalk share SDK's DDImageMessage (not served on Maven Central): an image to
 * share, by url or as encoded image bytes.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public byte[] mImageData;
}
