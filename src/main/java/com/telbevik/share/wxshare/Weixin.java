/*
 * Wraps the WeChat open SDK in static methods that share one IWXAPI handle, which init must create
 * and register before any other call, since the install checks, shares, payment and mini-program
 * launch all go through it. Share data arrives as a ReadableMap, is parsed into a Message by
 * ParseJson, and createContents routes it by its share type string "0" to "5" to a builder for
 * webpage, text, image, music, video or mini-program content. The target scene is derived from a
 * view id: share shows the ShareUtils popup and forwards the tapped row's id, while
 * shareNoPopWindow maps a scene name onto the same ids. Images and thumbnails given as http URLs
 * are fetched with Utils.getImage and the request is sent from its callback.
 */
package com.telbevik.share.wxshare;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.R;
import com.telbevik.share.utils.HttpCallBackListener;
import com.telbevik.share.utils.Message;
import com.telbevik.share.utils.ParseJson;
import com.telbevik.share.utils.PopItemClick;
import com.telbevik.share.utils.Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class Weixin {

    /**
     * Single SDK handle shared by every method; null until init runs.
     */
    private static IWXAPI iwxapi;

    /*注册到微信*/
    public static void init(Context context, String appid) {
        // The third argument turns off the SDK's signature check; the same app id is then
        // registered with WeChat.
        iwxapi = WXAPIFactory.createWXAPI(context, appid, false);
        iwxapi.registerApp(appid);
    }

    /*获取wxapi*/
    public static IWXAPI getWxapi() {
        return iwxapi;
    }

    /**
     * 弹窗选择分享到好友或朋友圈
     *
     * @param activity
     * @param map
     */
    public static void share(final Activity activity, final ReadableMap map) {
        // The install check runs on the caller's thread; only the popup creation is posted to the
        // UI thread, because views and popups must be built there.
        if (!isWeChatAppInstalled(activity)) {
            Toast.makeText(activity, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.popShareWindow(activity, new PopItemClick() {
                    @Override
                    public void itemClick(int id) {
                        // id is R.id.ll_wx or R.id.ll_pyq, whichever row was tapped.
                        createContents(map, id);
                    }
                });
            }
        });
    }

    public static boolean wxPay(final PayReq req) {
        // Overwrites any package value the caller set with the fixed string used for app payment
        // requests.
        req.packageValue = "Sign=WXPay";
        try {
            // The method reports true whenever sendReq returns without throwing, and false only if
            // it throws.
            iwxapi.sendReq(req);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 直接通过点击的的地点而不通过弹窗分享
     *
     * @param activity
     * @param map
     * @param scene   场景:朋友圈或者好友
     */
    public static void shareNoPopWindow(final Activity activity, final ReadableMap map, String scene) {
        if (!isWeChatAppInstalled(activity)) {
            Toast.makeText(activity, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: "WXSceneSession" gives ll_wx and a chat share, "WXSceneTimeline" gives ll_pyq
        // and a timeline share; any other string leaves 0, which createContents also sends to the
        // timeline because it only tests for ll_wx.
        int viewId = 0;
        if (scene.equals("WXSceneSession")) {
            viewId = R.id.ll_wx;
        }
        if (scene.equals("WXSceneTimeline")) {
            viewId = R.id.ll_pyq;
        }
        createContents(map, viewId);
    }

    /**
     * 打开微信小程序
     *
     * @param context
     * @param map
     * @param appid
     */
    public static void openApplet(final Context context, final ReadableMap map, String appid) {
        if (!isWeChatAppInstalled(context)) {
            Toast.makeText(context, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the user name, path and mini-program type of the parsed message are used to launch.
        Message msg = ParseJson.parseMsg(map);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = msg.getUserName(); // 填小程序原始id
        req.path = msg.getPath(); ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // A type of -1 means none was supplied, so the release build is opened; any other value is
        // passed through to the SDK unchanged.
        req.miniprogramType = msg.getMiniprogramType() == -1 ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : msg.getMiniprogramType();// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }


    /*创建分享内容*/
    public static void createContents(ReadableMap map, int viewId) {
        // Only R.id.ll_wx selects a chat session; every other id, including 0 from
        // shareNoPopWindow, selects the timeline.
        int scene = viewId == R.id.ll_wx ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        Message msg = ParseJson.parseMsg(map);
        // type stays -1 for any share type string outside "0" to "5", and the second switch then
        // matches no case, so nothing is sent.
        int type = -1;
        if (msg != null) {
            switch (msg.getShareType()) {
                case "0":
                    type = 0;
                    break;
                case "1":
                    type = 1;
                    break;
                case "2":
                    type = 2;
                    break;
                case "3":
                    type = 3;
                    break;
                case "4":
                    type = 4;
                    break;
                case "5":
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    shareWeb(msg, scene);
                    break;
                case 1:
                    shareText(msg.getDescription(), scene);
                    break;
                case 2:
                    shareImage(msg.getImage(), scene);
                    break;
                case 3:
                    shareMusic(msg, scene);
                    break;
                case 4:
                    shareVideo(msg, scene);
                    break;
                case 5 :
                    shareApplet(msg, scene);
                    break;
            }
        }
    }

    /**
     * 分享网页 0
     *
     * @param msg
     * @param scene
     */
    public static void shareWeb(Message msg, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The message URL becomes the link, with the title and description shown on the card.
        webpage.webpageUrl = msg.getUrl();
        WXMediaMessage msgWb = new WXMediaMessage(webpage);
        msgWb.title = msg.getTitle();
        msgWb.description = msg.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msgWb;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * 分享文本 1
     *
     * @param text
     * @param scene
     */
    public static void shareText(String text, int scene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text fills both the text object and the message description.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * 分享图片 2
     *
     * @param image
     * @param scene
     */
    public static void shareImage(final String image, final int scene) {
        // Three input forms are handled: an http or https URL, a data URI, and anything else,
        // which is read through Utils.getContent.
        if (image.startsWith("http")) {
            Utils.getImage(image, new HttpCallBackListener() {
                @Override
                public void onFinish(Bitmap response) {
                    // A downloaded image is sent as a webpage card linking to the image URL, with
                    // the downloaded bitmap as its thumbnail, rather than as an image object.
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = image;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.setThumbImage(response);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("Req");
                    req.scene = scene;
                    req.message = msg;
                    iwxapi.sendReq(req);
                }

                @Override
                public void onError(Exception e) {
                    // When the download fails no request is sent; the error is only printed.
                    e.printStackTrace();
                }
            });

        } else if (image.startsWith("data:image")) {
            try {
                // The data URI is split on commas and the text after the first comma is
                // Base64-decoded; any exception from splitting, decoding or sending is caught and
                // no request goes out.
                byte[] data = Base64.decode(image.split(",")[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                iwxapi.sendReq(req);
            } catch (Exception e) {
            }
        } else {
            // Bytes returned by Utils.getContent are decoded into a bitmap and sent as a full
            // image object, like the data URI branch.
            byte[] imageBytes = Utils.getContent(image);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = scene;
            iwxapi.sendReq(req);
        }
    }

    /**
     * 分享音乐 3
     *
     * @param msg
     * @param scene
     */
    public static void shareMusic(Message msg, int scene) {
        WXMusicObject music = new WXMusicObject();
        // The message URL is used as the music link, with title and description shown on the card.
        music.musicUrl = msg.getUrl();
        WXMediaMessage msgMusic = new WXMediaMessage();
        msgMusic.mediaObject = music;
        msgMusic.title = msg.getTitle();
        msgMusic.description = msg.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msgMusic;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * 分享视频 4
     *
     * @param msg
     * @param scene
     */
    public static void shareVideo(Message msg, int scene) {
        WXVideoObject video = new WXVideoObject();
        // The message URL is used as the video link, with title and description shown on the card.
        video.videoUrl = msg.getUrl();
        WXMediaMessage msgWxVideo = new WXMediaMessage(video);
        msgWxVideo.title = msg.getTitle();
        msgWxVideo.description = msg.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msgWxVideo;
        req.scene = scene;
        iwxapi.sendReq(req);
    }


    /**
     * 分享小程序，始终分享到会话
     *
     * @param msgBean
     * @param scene
     */
    public static void shareApplet(final Message msgBean, int scene) {
        String thumbImg = msgBean.getImage();
        // A thumbnail given as an http URL is downloaded first, and the card is built and sent
        // inside the callback.
        if (thumbImg.startsWith("http")) {
            Utils.getImage(thumbImg, new HttpCallBackListener() {
                @Override
                public void onFinish(Bitmap response) {
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = msgBean.getUrl();
                    // -1 from getMiniprogramType means no type was given, so the release build is
                    // used; other values pass through unchanged.
                    miniProgramObj.miniprogramType = msgBean.getMiniprogramType() == -1? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : msgBean.getMiniprogramType();// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = msgBean.getUserName();     // 小程序原始id
                    miniProgramObj.path = msgBean.getPath();            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = msgBean.getTitle();                    // 小程序消息title
                    msg.description = msgBean.getDescription();               // 小程序消息desc
                    msg.setThumbImage(response);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(req);
                }

                @Override
                public void onError(Exception e) {
                    // On a failed download the card is still sent, carrying a two-byte zeroed
                    // array as thumbData instead of a downloaded image.
                    byte[] thumbData = new byte[2];
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = msgBean.getUrl();;          // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = msgBean.getMiniprogramType() == -1? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : msgBean.getMiniprogramType();// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = msgBean.getUserName();     // 小程序原始id
                    miniProgramObj.path = msgBean.getPath();            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = msgBean.getTitle();                    // 小程序消息title
                    msg.description = msgBean.getDescription();               // 小程序消息desc
                    msg.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    iwxapi.sendReq(req);
                    e.printStackTrace();
                }
            });

        } else {
            // For a non-http thumbnail the raw bytes from Utils.getContent go straight into
            // thumbData without being decoded to a bitmap, unlike the image branch of shareImage.
            byte[] thumbData = Utils.getContent(thumbImg);
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = msgBean.getUrl();;          // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = msgBean.getMiniprogramType() == -1? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : msgBean.getMiniprogramType();// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = msgBean.getUserName();     // 小程序原始id
            miniProgramObj.path = msgBean.getPath();            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = msgBean.getTitle();                    // 小程序消息title
            msg.description = msgBean.getDescription();               // 小程序消息desc
            msg.thumbData = thumbData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        }
    }


    /**
     * 生成带时间戳的transaction，用于区分每次分享的回调
     */
    private static String buildTransaction(final String type) {
        // Example: type "img" at 12345 ms gives "img12345"; a null type gives just "12345". Two
        // calls with the same type in the same millisecond produce the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 判断是否安装微信
     *
     * @return
     */
    public static boolean isWeChatAppInstalled() {
        // Relies only on the SDK's answer, so init must have run first.
        boolean installed = false;
        if (iwxapi.isWXAppInstalled()) {
            installed = true;
        }
        return installed;
    }

    /**
     * 判断是否安装微信 1
     *
     * @return
     */
    public static boolean isWeChatAppInstalled(Context context) {
        boolean installed = false;
        if (iwxapi.isWXAppInstalled()) {
            installed = true;
        } else {
            // When the SDK reports no install, the installed package list is scanned for the name
            // "com.tencent.mm", ignoring case; a match anywhere in the list sets the result to
            // true.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    String packageName = packages.get(i).packageName;
                    if (packageName.equalsIgnoreCase("com.tencent.mm")) {

                        installed = true;
                    }
                }
            }
        }
        return installed;
    }
}
