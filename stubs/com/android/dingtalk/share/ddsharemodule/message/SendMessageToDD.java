/*
 * Stand-in for the DingTalk share SDK's SendMessageToDD (not served on Maven Central): the request
 * that sends a message to DingTalk.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {

    private SendMessageToDD() {
    }

    public static class Req {
        public DDMediaMessage mMediaMessage;
    }
}
