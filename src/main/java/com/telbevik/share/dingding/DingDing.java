/*
 * Sends text, image or web-page messages to DingTalk through its share SDK, either as an ordinary
 * share or through the Ding feature, depending on a flag. Static fields hold the app id, a context
 * and the API object, so init or setContext must run before share, which uses iddShareApi
 * directly. share turns the JavaScript map into a Message and picks a sender by a numeric type.
 * Nothing is reported back to JavaScript.
 */
package com.telbevik.share.dingding;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.utils.Message;
import com.telbevik.share.utils.ParseJson;
import com.telbevik.share.utils.Utils;

/**
 * 钉钉（无回调处理）
 */

public class DingDing {

    public static Context context;
    public static IDDShareApi iddShareApi = null;
    /**
     * Kept so that setContext can rebuild the API object with the same id. It stays empty until
     * init runs.
     */
    public static String APP_ID = "";

    public static void init(Context context,String APP_ID) {
        DingDing.APP_ID = APP_ID;
        DingDing.context = context;
        iddShareApi = DDShareApiFactory.createDDShareApi(context, APP_ID, true);
    }

    /**
     * Rebuilds the API object for the new context and reuses the APP_ID that init stored.
     */
    public static void setContext(Context mcontext) {
        DingDing.context = mcontext;
        iddShareApi = DDShareApiFactory.createDDShareApi(mcontext, APP_ID, true);
    }


    /**
     * @param shareType ding talk share type
     * @param infoMap   share params
     */
    public static void share(int shareType, ReadableMap infoMap, boolean isDingDingSession) {
        // iddShareApi is null until init or setContext has run.
        if (iddShareApi.isDDAppInstalled()) {

            Message shareMsg = ParseJson.parseMsg(infoMap);
            // parseMsg returns null only for a null map.
            if (shareMsg == null) return;

            // Types other than 1, 2 or 3 fall through: nothing is sent and no message is shown.
            if (shareType == 1) { //text
                sendTextMessage(isDingDingSession, shareMsg.getDescription());

            }
            if (shareType == 2) { //image
                sendLocalImage(isDingDingSession, shareMsg.getImage());

            }
            if (shareType == 3) { //link
                sendWebPageMessage(isDingDingSession, shareMsg);
            }

        } else {

            // The toast is skipped when init() has not set the static context.
            if (context != null) Toast.makeText(context, "请先安装钉钉客户端", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 发送一个网页消息
     */
    private static void sendWebPageMessage(boolean isDingDingSession, Message shareMsg) {
        // 初始化一个ddwebpageobject 并填充网页链接url
        DDWebpageMessage webpage = new DDWebpageMessage();
        // ParseJson gives "" for missing fields, never null, so these setters never receive null.
        webpage.mUrl = shareMsg.getUrl();

        // 构造一个ddmediamesage对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        //将webpage对象赋值给mMediaObject成员
        mediaMessage.mMediaObject = webpage;
        // 信息标题
        mediaMessage.mTitle = shareMsg.getTitle();
        // 信息描述
        mediaMessage.mContent = shareMsg.getDescription();
        // 缩略图地址
        mediaMessage.mThumbUrl = shareMsg.getImage();

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        // The flag picks the SDK call: sendReqToDing goes through Ding, and sendReq is the
        // ordinary share.
        if (isDingDingSession) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }

    /**
     * 分享本地图片
     */
    private static void sendLocalImage(boolean isDingDingSession, String image) {

        // 初始化一个DDImageMessage并传入图片路径
        DDImageMessage localImage = new DDImageMessage();

        // The source is chosen by prefix. Strings starting with "http" go out as a URL. Data URIs
        // are base64-decoded from the text after the first comma. Anything else is handed to
        // Utils.getContent as a local path.
        if(image.startsWith("http")){
            localImage.mImageUrl = image;
        }
        else if (image.startsWith("data:image")) {
            try {
                // For example, "data:image/png;base64,<payload>" splits into two parts and only
                // the payload is decoded. If there is no comma, the index throws, the error is
                // swallowed, and the message is sent with no image data.
                localImage.mImageData = Base64.decode(image.split(",")[1], Base64.DEFAULT);
            } catch (Exception e) {
            }
        }
        else {
            localImage.mImageData = Utils.getContent(image);
        }

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = localImage;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        // Same routing as for web pages: the flag chooses Ding or an ordinary share.
        if (isDingDingSession) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }

    /**
     * 分享文本
     */
    private static void sendTextMessage(boolean isDingDingSession, String text) {
        // step1.创建消息对象
        DDTextMessage textMessage = new DDTextMessage();
        // 文本内容
        textMessage.mText = text;

        // step2.创建多媒体对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        // 把textmessage 放入mediamessage的媒体对象
        mediaMessage.mMediaObject = textMessage;

        // step3.创建multimediamessage的request对象
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        //放入mMediaMessage对象
        req.mMediaMessage = mediaMessage;

        // step4 发送请求
        if (isDingDingSession) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }


}
