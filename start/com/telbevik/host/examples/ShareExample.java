/*
 * Exercises DingDing sharing and the WeChat response path without JS calling them. dingDing
 * initialises DingDing with the app id from resources and shares text twice, first without the
 * DingTalk package installed and then with it. It then shares an image given as a data URI and a
 * link. weChatAnswer launches the main page, installs WeChat, makes the share call from JS with
 * host.call, then hands a SendMessageToWX.Resp to host.weChatAnswers.
 */
package com.telbevik.host.examples;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;
import com.telbevik.share.R;
import com.telbevik.share.dingding.DingDing;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share library's parts that no JS call reaches: DingDing, and WeChat's answer that comes back
 * through McWxActivity. Run by: mvn -q test -Dtest=ShareExample
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    /**
     * Base64 PNG data, sent inside a data:image/png URI in the image share.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DA8B+MgBgAHfAD/dPQfSYAAAAASUVORK5CYII=";

    /**
     * Parses the text into a JSONObject, which throws if it is not a JSON object, and converts it
     * with Arguments.fromJson, casting the result to ReadableMap.
     */
    private static ReadableMap map(String json) throws Exception {
        return (ReadableMap) Arguments.fromJson(new JSONObject(json));
    }

    /** DingDing.init, then text, image and link; without DingTalk only the toast. */
    @Test
    public void dingDing() throws Exception {
        Host host = new Host();
        DingDing.init(host.app(), host.app().getString(R.string.dd_app_id));
        host.print("# DingDing.share(1 text) without DingTalk");
        DingDing.share(1, map("{\"description\":\"hello\"}"), true);
        host.settle();
        // Installs the DingTalk package on the host, so the same text share is tried a second time
        // with the app present.
        host.hostLine("install com.alibaba.android.rimet");
        host.print("# DingDing.share(1 text, to Ding)");
        DingDing.share(1, map("{\"description\":\"hello\"}"), true);
        host.settle();
        host.print("# DingDing.share(2 image as data URI)");
        DingDing.share(2, map("{\"image\":\"data:image/png;base64," + PNG + "\"}"), false);
        host.settle();
        host.print("# DingDing.share(3 link)");
        DingDing.share(3, map("{\"url\":\"https://example.com/page\",\"title\":\"Page\","
                + "\"description\":\"a page\",\"image\":\"https://example.com/thumb.png\"}"), false);
        host.settle();
    }

    /** A share from JS, then WeChat's answer through its SDK: McWxActivity resolves the promise. */
    @Test
    public void weChatAnswer() throws Exception {
        Host host = new Host();
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        host.launch(new Intent(host.app(), WelcomeActivity.class));
        host.hostLine("install com.tencent.mm");
        host.call("WXShare.shareWeinxinNoPopWindow({\"shareType\":1,\"description\":\"hello\"}, \"WXSceneSession\")");

        host.print("# WeChat answers: shared (errCode 0)");
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // errCode 0 is the WeChat SDK's success code, so the response reports a completed share.
        resp.errCode = 0;
        host.weChatAnswers(resp);
    }
}
