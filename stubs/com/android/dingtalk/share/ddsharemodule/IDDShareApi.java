/*
 * Stand-in for the DingTalk share SDK's IDDShareApi (not served on Maven Central): DingTalk is
 * another program; see DDShareApi for how it is found and what a request sends.
 */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public interface IDDShareApi {

    /** True if DingTalk (package com.alibaba.android.rimet) is installed. */
    boolean isDDAppInstalled();

    /** Shares the message through DingTalk; false if it was not sent. */
    boolean sendReq(SendMessageToDD.Req req);

    /** Sends the message as a DING through DingTalk; false if it was not sent. */
    boolean sendReqToDing(SendMessageToDD.Req req);
}
