/*
 * Tests WXShare and McWxActivity through JS-style calls on the running app, reading results from
 * host.log: [resolve] lines for promise answers, [toast] and [popup] lines for the UI, and
 * [intent] lines sent to WeChat's WXEntryActivity, whose JSON extras requests() parses. WeChat
 * counts as installed only after host.hostLine("install com.tencent.mm"). Mini-program launches
 * are seen through a test ContentProvider under the SDK's authority, and WeChat's replies are fed
 * back with host.weChatAnswers. Image shares use one small PNG, given inline, as a file in the
 * cache directory or served by a local HttpServer.
 */
package com.telbevik.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** WXShare and McWxActivity, through the host's JS calls on the running app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Base64 of a PNG image, used as a data URL, written to a file and served over HTTP.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DA8B+MgBgAHfAD/dPQfSYAAAAASUVORK5CYII=";
    /**
     * Prefix of the log line for an intent sent to WeChat's entry activity; the JSON of its extras
     * follows.
     */
    private static final String WX_ENTRY = "[intent] com.tencent.mm/.plugin.base.stub.WXEntryActivity ";
    private static final String TEXT = "{\"shareType\":1,\"description\":\"a text\"}";
    private final Host host = new Host();

    @Before
    public void openMainPage() {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    /** A JS call; Robolectric's FLAG_UPDATE_CURRENT merges old extras in, Android replaces them. */
    private void call(String line) throws Exception {
        ShadowPendingIntent.reset();
        host.call(line);
    }

    private void share(String map, String scene) throws Exception {
        // Shares without the picker popup, passing the scene as a JS string.
        call("WXShare.shareWeinxinNoPopWindow(" + map + ", \"" + scene + "\")");
    }

    /** The requests that reached WeChat's activity, as the host printed them. */
    private List<JSONObject> requests() throws Exception {
        // Keeps the log order, so index i is the i-th request that reached WeChat.
        List<JSONObject> list = new ArrayList<>();
        for (String line : host.log) {
            if (line.startsWith(WX_ENTRY)) {
                list.add(new JSONObject(line.substring(WX_ENTRY.length())));
            }
        }
        return list;
    }

    @Test
    public void withoutWeChatEveryCallShowsTheToast() throws Exception {
        // Three of the four calls show the not-installed toast; isWXAppInstalled only resolves
        // false, and no popup or request appears.
        call("WXShare.isWXAppInstalled()");
        call("WXShare.shareWeixin(" + TEXT + ")");
        share(TEXT, "WXSceneSession");
        call("WXShare.openApplet({\"userName\":\"gh_1\"}, \"gh_1\")");
        assertTrue(host.log.contains("[resolve] WXShare.isWXAppInstalled(false)"));
        assertEquals(3, Collections.frequency(host.log, "[toast] 你还未安装微信客户端"));
        assertTrue(requests().isEmpty());
        assertFalse(host.log.toString().contains("[popup]"));
    }

    @Test
    public void pickerSendsToTheChosenScene() throws Exception {
        host.hostLine("install com.tencent.mm");
        call("WXShare.isWXAppInstalled()");
        assertTrue(host.log.contains("[resolve] WXShare.isWXAppInstalled(true)"));
        // Each shareWeixin shows the popup with friends, timeline and cancel; cancel sends
        // nothing, so only two requests arrive, scene 0 and then scene 1.
        for (String choice : new String[]{"微信好友", "朋友圈", "取消"}) {
            call("WXShare.shareWeixin(" + TEXT + ")");
            assertEquals("[popup] [微信好友, 朋友圈, 取消]", host.log.get(host.log.size() - 1));
            host.click(choice);
        }
        List<JSONObject> sent = requests();
        assertEquals(2, sent.size());
        for (int scene = 0; scene < 2; scene++) {
            assertEquals(scene, sent.get(scene).getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals("a text", sent.get(scene).getString("_wxtextobject_text"));
        }
    }

    @Test
    public void everyShareTypeReachesWeChat() throws Exception {
        host.hostLine("install com.tencent.mm");
        // File-path image shares read this file.
        File file = new File(host.app().getCacheDir(), "a.png");
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        String image = "com.tencent.mm.sdk.openapi.WXImageObject";
        // map, scene, then the scene sent, media type and one key with its value
        Object[][] cases = {
                {"{\"shareType\":0,\"url\":\"https://a.example\"}", "WXSceneSession",
                        0, 5, "_wxwebpageobject_webpageUrl", "https://a.example"},
                {TEXT, "WXSceneTimeline", 1, 1, "_wxtextobject_text", "a text"},
                {"{\"shareType\":2,\"image\":\"data:image/png;base64," + PNG + "\"}", "WXSceneSession",
                        0, 2, "_wxobject_identifier_", image},
                {"{\"shareType\":2,\"image\":\"" + file + "\"}", "WXSceneTimeline", 1, 2, "_wxobject_identifier_", image},
                {"{\"shareType\":3,\"url\":\"https://a.example/s.mp3\"}", "WXSceneSession",
                        0, 3, "_wxmusicobject_musicUrl", "https://a.example/s.mp3"},
                {"{\"shareType\":4,\"url\":\"https://a.example/v.mp4\"}", "WXSceneTimeline",
                        1, 4, "_wxvideoobject_videoUrl", "https://a.example/v.mp4"},
                // a mini program always goes to the session
                {"{\"shareType\":5,\"url\":\"https://a.example\",\"userName\":\"gh_1\",\"path\":\"p?id=1\","
                        + "\"miniprogramType\":2,\"image\":\"" + file + "\"}", "WXSceneTimeline",
                        0, 5, "_wxminiprogram_path", "p?id=1"},
                // another scene name is the timeline
                {TEXT, "other", 1, 1, "_wxtextobject_text", "a text"},
                // no share type: nothing is sent
                {"{\"description\":\"x\"}", "WXSceneSession"},
        };
        // Requests line up with cases by index only because the one case that sends nothing comes
        // last.
        for (Object[] c : cases) {
            share((String) c[0], (String) c[1]);
        }
        List<JSONObject> sent = requests();
        assertEquals(cases.length - 1, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            String text = sent.get(i).toString();
            assertEquals(text, cases[i][2], sent.get(i).getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals(text, cases[i][3], sent.get(i).getInt("_wxapi_sendmessagetowx_req_media_type"));
            assertEquals(text, cases[i][5], sent.get(i).getString((String) cases[i][4]));
        }
        // Both image cases carry the image bytes; the mini-program case at index 6 carries thumb
        // data and keeps miniprogramType 2.
        assertTrue(sent.get(2).has("_wximageobject_imageData") && sent.get(3).has("_wximageobject_imageData"));
        assertTrue(sent.get(6).has("_wxobject_thumbdata") && sent.get(6).getInt("_wxminiprogram_type") == 2);
    }

    @Test
    public void imageByUrlIsDownloadedAndAFailedThumbStillShares() throws Exception {
        // Serves the PNG only at /a.png; other paths get 404 with no body, which length -1
        // signals.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            byte[] body = found ? Base64.getDecoder().decode(PNG) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            host.hostLine("install com.tencent.mm");
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String[] maps = {"{\"shareType\":2,\"image\":\"" + base + "/a.png\"}",
                    "{\"shareType\":5,\"url\":\"https://a.example\",\"userName\":\"gh_1\",\"image\":\"" + base + "/no.png\"}"};
            // The request can arrive after share returns, so each one is awaited by polling up to
            // 100 times every 100 ms until request i + 1 appears.
            for (int i = 0; i < maps.length; i++) {
                share(maps[i], "WXSceneTimeline");
                for (int wait = 0; wait < 100 && requests().size() == i; wait++) {
                    host.waitFor(100);
                }
                assertEquals(i + 1, requests().size());
                // Every request carries thumb data, even the mini program whose image URL answers
                // 404.
                assertFalse(requests().get(i).isNull("_wxobject_thumbdata"));
            }
            JSONObject image = requests().get(0);
            JSONObject mini = requests().get(1);
            // The URL image arrives as a webpage object holding the image URL in scene 1, while
            // the mini program goes to scene 0 although the timeline was asked for.
            assertEquals(base + "/a.png 1", image.getString("_wxwebpageobject_webpageUrl") + " "
                    + image.getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals("gh_1 0", mini.getString("_wxminiprogram_username") + " "
                    + mini.getInt("_wxapi_sendmessagetowx_req_scene"));
        } finally {
            server.stop(0);
        }
    }

    /** WeChat's provider that takes the request to launch a mini program. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read what the provider instance built by Robolectric received;
         * cleared before each use.
         */
        static final List<String> asked = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Records each query as its path and selection args and returns no cursor.
            asked.add(uri.getPath() + " " + Arrays.toString(args));
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void openAppletAsksWeChatForTheMiniProgram() throws Exception {
        host.hostLine("install com.tencent.mm");
        ProviderInfo info = new ProviderInfo();
        // Registers the provider under the authority that the launch request is sent to.
        info.authority = "com.tencent.mm.sdk.comm.provider";
        Robolectric.buildContentProvider(WeChatProvider.class).create(info);
        WeChatProvider.asked.clear();
        call("WXShare.openApplet({\"userName\":\"gh_1\",\"path\":\"p?id=1\"}, \"gh_1\")");
        call("WXShare.openApplet({\"userName\":\"gh_2\",\"miniprogramType\":2}, \"gh_2\")");
        String appId = host.app().getString(R.string.wx_app_id);
        // The args are app id, user name, path, type and an empty last value; a missing path is
        // empty and a missing type is 0.
        assertEquals(Arrays.asList("/launchWXMiniprogram [" + appId + ", gh_1, p?id=1, 0, ]",
                "/launchWXMiniprogram [" + appId + ", gh_2, , 2, ]"), WeChatProvider.asked);
    }

    @Test
    public void weChatsAnswerResolvesThePromiseAndCloses() throws Exception {
        host.hostLine("install com.tencent.mm");
        List<String> expected = new ArrayList<>();
        // Indexed by -code: codes 0, -2, -3 and -4 pick indices 0, 2, 3 and 4.
        String[] msgs = {"分享成功", "", "分享取消", "分享失败", "分享拒绝"};
        for (int code : new int[]{0, -2, -3, -4}) {
            share(TEXT, "WXSceneSession");
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            // Each reply opens McWxActivity, resolves the share's promise with its code and msg,
            // then closes the activity.
            host.weChatAnswers(resp);
            expected.addAll(Arrays.asList("[activity] open McWxActivity", code + " " + msgs[-code],
                    "[activity] close McWxActivity"));
        }
        // an answer that no share waits for (the app was started again meanwhile) only closes
        host.weChatAnswers(new SendMessageToWX.Resp());
        expected.addAll(Arrays.asList("[activity] open McWxActivity", "[activity] close McWxActivity"));
        // an answer to another request only closes
        call("WXShare.openApplet({\"userName\":\"gh_1\"}, \"gh_1\")");
        host.weChatAnswers(new WXLaunchMiniProgram.Resp());
        expected.addAll(Arrays.asList("[activity] open McWxActivity", "[activity] close McWxActivity"));
        List<String> seen = new ArrayList<>();
        for (String line : host.log) {
            if (line.startsWith("[resolve] WXShare.")) {
                // Parses the JSON object between the opening parenthesis and the final character
                // of the resolve line.
                JSONObject result = new JSONObject(line.substring(line.indexOf("({") + 1, line.length() - 1));
                seen.add(result.getInt("code") + " " + result.getString("msg"));
            } else if (line.endsWith(" McWxActivity")) {
                seen.add(line);
            }
        }
        assertEquals(expected, seen);
    }
}
