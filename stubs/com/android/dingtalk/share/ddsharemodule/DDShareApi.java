/*
 * Stand-in for the DingTalk share SDK's share API (not served on Maven Central). DingTalk is another
 * program: it is installed when PackageManager knows package "com.alibaba.android.rimet", and a
 * request goes out to it as an Intent:
 *   action  "com.alibaba.android.rimet.SHARE", package "com.alibaba.android.rimet",
 *   extras  "dd_app_id", "dd_check_signature" (boolean), "dd_caller_package",
 *           "dd_send_to_ding" (boolean: sendReqToDing true, sendReq false),
 *           "dd_title", "dd_content", "dd_thumb_url",
 *           "dd_media_type" = "text" | "image" | "webpage", then by type
 *           text: "dd_text"; image: "dd_image_url", "dd_image_data" (byte[]); webpage: "dd_url".
 * Extras whose field is null are left out. It is started with context.startActivity, with
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

class DDShareApi implements IDDShareApi {

    static final String DD_PACKAGE = "com.alibaba.android.rimet";
    static final String ACTION_SHARE = "com.alibaba.android.rimet.SHARE";

    private final Context context;
    private final String appId;
    private final boolean checkSignature;

    DDShareApi(Context context, String appId, boolean checkSignature) {
        this.context = context;
        this.appId = appId;
        this.checkSignature = checkSignature;
    }

    @Override
    public boolean isDDAppInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(SendMessageToDD.Req req) {
        return send(req, false);
    }

    @Override
    public boolean sendReqToDing(SendMessageToDD.Req req) {
        return send(req, true);
    }

    private boolean send(SendMessageToDD.Req req, boolean toDing) {
        if (req == null || req.mMediaMessage == null || req.mMediaMessage.mMediaObject == null) {
            return false;
        }
        if (!isDDAppInstalled()) {
            return false;
        }
        DDMediaMessage message = req.mMediaMessage;
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(DD_PACKAGE);
        intent.putExtra("dd_app_id", appId);
        intent.putExtra("dd_check_signature", checkSignature);
        intent.putExtra("dd_caller_package", context.getPackageName());
        intent.putExtra("dd_send_to_ding", toDing);
        putIfSet(intent, "dd_title", message.mTitle);
        putIfSet(intent, "dd_content", message.mContent);
        putIfSet(intent, "dd_thumb_url", message.mThumbUrl);

        DDMediaMessage.IMediaObject media = message.mMediaObject;
        if (media instanceof DDTextMessage) {
            intent.putExtra("dd_media_type", "text");
            putIfSet(intent, "dd_text", ((DDTextMessage) media).mText);
        } else if (media instanceof DDImageMessage) {
            DDImageMessage image = (DDImageMessage) media;
            intent.putExtra("dd_media_type", "image");
            putIfSet(intent, "dd_image_url", image.mImageUrl);
            if (image.mImageData != null) {
                intent.putExtra("dd_image_data", image.mImageData);
            }
        } else if (media instanceof DDWebpageMessage) {
            intent.putExtra("dd_media_type", "webpage");
            putIfSet(intent, "dd_url", ((DDWebpageMessage) media).mUrl);
        } else {
            return false;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void putIfSet(Intent intent, String key, String value) {
        if (value != null) {
            intent.putExtra(key, value);
        }
    }
}
