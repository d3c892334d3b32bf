/*
 * Stand-in for the DingTalk share SDK's DDShareApiFactory (not served on Maven Central): makes the
 * share API for an app id.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public final class DDShareApiFactory {

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new DDShareApi(context, appId, checkSignature);
    }
}
