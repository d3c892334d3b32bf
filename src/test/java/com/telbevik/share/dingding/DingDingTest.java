/*
 * Checks DingDing.share inside a Robolectric application. Before the target package is installed,
 * a share starts no activity and shows a toast; after install, types 1 to 3 each start an activity
 * whose extras carry the media type, the content and the session flag, and type 4 starts nothing.
 * The helper sent runs one share and takes the next started activity from the shadow application,
 * so each assertion sees only the latest call's intent.
 */
package com.telbevik.share.dingding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.telbevik.share.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** DingDing as the app inits it: each share type reaches DingTalk, or a toast asks for it. */
@RunWith(RobolectricTestRunner.class)
public class DingDingTest {
    /**
     * Base64 body of a PNG; the image tests compare the bytes decoded from this same string with
     * what share put into the intent.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DA8B+MgBgAHfAD/dPQfSYAAAAASUVORK5CYII=";
    private final Application app = RuntimeEnvironment.getApplication();

    private static ReadableMap map(String json) throws Exception {
        // Arguments.fromJson returns a plain Object, so the cast gives share its input in the
        // bridge's map type, as JS would send it.
        return (ReadableMap) Arguments.fromJson(new JSONObject(json));
    }

    /** The request that went to DingTalk, or null. */
    private Bundle sent(int type, String json, boolean session) throws Exception {
        DingDing.share(type, map(json), session);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call never
        // sees an earlier share's intent; null means this share started nothing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Every request must carry the share action and the app id from resources; the extras are
        // returned so callers can check the fields of each media type.
        assertEquals("com.alibaba.android.rimet.SHARE", intent.getAction());
        assertEquals(app.getString(R.string.dd_app_id), intent.getStringExtra("dd_app_id"));
        return intent.getExtras();
    }

    private void installDingTalk() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alibaba.android.rimet";
        // Registers the package in the shadow package manager; from then on, the same share that
        // only toasted starts an activity.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void sharesTextImageAndLinkOrAsksToInstall() throws Exception {
        // With the package absent, nothing is started and the install toast is the latest toast.
        assertNull(sent(1, "{\"description\":\"a text\"}", true));
        assertEquals("请先安装钉钉客户端", ShadowToast.getTextOfLatestToast());
        installDingTalk();
        Bundle text = sent(1, "{\"description\":\"a text\"}", true);
        // Type 1 is text: description lands in dd_text, and the session argument true lands in
        // dd_send_to_ding.
        assertEquals("text a text true", text.getString("dd_media_type") + " " + text.getString("dd_text")
                + " " + text.getBoolean("dd_send_to_ding"));
        // Type 2 with a data URL: the base64 after the comma comes back decoded in dd_image_data,
        // and session false gives dd_send_to_ding false.
        Bundle image = sent(2, "{\"image\":\"data:image/png;base64," + PNG + "\"}", false);
        assertEquals("image", image.getString("dd_media_type"));
        assertArrayEquals(Base64.getDecoder().decode(PNG), image.getByteArray("dd_image_data"));
        assertFalse(image.getBoolean("dd_send_to_ding"));
        // Type 3 is a link: url, title, description and image map to dd_url, dd_title, dd_content
        // and dd_thumb_url.
        Bundle link = sent(3, "{\"url\":\"https://a.example\",\"title\":\"t\",\"description\":\"d\","
                + "\"image\":\"https://a.example/a.png\"}", false);
        assertEquals("webpage https://a.example t d https://a.example/a.png", link.getString("dd_media_type")
                + " " + link.getString("dd_url") + " " + link.getString("dd_title") + " "
                + link.getString("dd_content") + " " + link.getString("dd_thumb_url"));
    }

    @Test
    public void imageByUrlOrFileAndNothingForOtherTypes() throws Exception {
        installDingTalk();
        // An https image goes by URL in dd_image_url, not as bytes.
        assertEquals("https://a.example/a.png",
                sent(2, "{\"image\":\"https://a.example/a.png\"}", true).getString("dd_image_url"));
        File file = new File(app.getCacheDir(), "a.png");
        Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
        // A plain file path is read from disk, so the extras hold that file's bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                sent(2, "{\"image\":\"" + file + "\"}", true).getByteArray("dd_image_data"));
        // Type 4 starts nothing even with the package installed.
        assertNull(sent(4, "{\"description\":\"a text\"}", true));
    }
}
