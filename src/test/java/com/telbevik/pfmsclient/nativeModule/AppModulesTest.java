/*
 * Drives the app's native modules through the Host test harness, which sends JS-style calls with
 * host.call and writes each answer to host.log as a tagged line such as [callback], [resolve],
 * [toast], [dialog] or [log]. Every test first launches the welcome screen with a stored
 * base_message whose employeeStatus is 1, then reads the latest matching log line. The signature
 * test reads MCRNInterface's private static salts array by reflection and rebuilds the expected
 * hash itself. The permission and WeChat tests change the simulated device between calls with
 * host.hostLine.
 */
package com.telbevik.pfmsclient.nativeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.telbevik.host.Host;
import com.telbevik.pfmsclient.login.util.MCLoginUtil;
import com.telbevik.pfmsclient.ui.MainActivity;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** MCRNInterface, login and logout, MCWxNativeModule, through the running app. */
@RunWith(RobolectricTestRunner.class)
public class AppModulesTest {
    private final Host host = new Host();

    /**
     * Writes base_message through MCRNStorage before the launch, so the app starts with it already
     * stored, and returns the activity that host.launch reports.
     */
    private Activity main() {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        return host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    /**
     * Walks host.log from the newest line backwards and returns the text after the prefix on the
     * first match, so a repeated call only sees its latest answer; returns null when no line
     * matches.
     */
    private String last(String prefix) {
        for (int i = host.log.size() - 1; i >= 0; i--) {
            if (host.log.get(i).startsWith(prefix)) {
                return host.log.get(i).substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * Formats the digest as exactly 32 lowercase hex digits; %032x restores leading zeros that
     * BigInteger drops, so a digest starting with byte 0x0a still gives 32 characters.
     */
    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    @Test
    public void signatureSplicesTheHoursMd5IntoTheSaltedBodyMd5() throws Exception {
        main();
        // field.get(null) works only because salts is a static String array.
        Field field = MCRNInterface.class.getDeclaredField("salts");
        field.setAccessible(true);
        String[] salts = (String[]) field.get(null);
        // The stamp is the MD5 of the decimal text of the bitwise complement of the current hour's
        // start in epoch milliseconds, so it matches only while the call below happens within the
        // same clock hour.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MILLISECOND, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MINUTE, 0);
        String stamp = md5(~hour.getTimeInMillis() + "");
        for (String body : new String[]{"{\"orderId\":42}", "page=1&size=20"}) {
            host.call("MCRNInterface.getSignature(" + org.json.JSONObject.quote(body) + ")");
            // The callback must be one quoted string of 64 hex digits, a comma and a decimal salt
            // index; the 64 digits are a 32-digit hour MD5 placed inside a 32-digit body MD5.
            Matcher m = Pattern.compile("\\(\"([0-9a-f]{64}),(\\d+)\"\\)").matcher(last("[callback] MCRNInterface.getSignature"));
            assertTrue(m.matches());
            // The hour hash must start at an offset from 0 to 30, and cutting its 32 digits out
            // must leave md5(body + salts[index]); for example, index 3 means the body was salted
            // with salts[3].
            int at = m.group(1).indexOf(stamp);
            assertTrue(at >= 0 && at < 31);
            assertEquals(md5(body + salts[Integer.parseInt(m.group(2))]), new StringBuilder(m.group(1)).delete(at, at + 32).toString());
        }
        host.call("MCRNInterface.getVersionName()");
        assertEquals("(\"1.0.2\")", last("[callback] MCRNInterface.getVersionName"));
    }

    @Test
    public void privacyStatusAnswersOneWhenGrantedAndTwoWhenNot() throws Exception {
        main();
        // deny runs before grant, so the second round shows that the answers follow the permission
        // state.
        for (String state : new String[]{"deny", "grant"}) {
            host.hostLine(state + " " + Manifest.permission.ACCESS_FINE_LOCATION + " " + Manifest.permission.CAMERA);
            host.call("MCRNInterface.locationPrivacyStatus()");
            host.call("MCRNInterface.cameraPrivacyStatus()");
            // The expected callback is a JSON string, quoted again as the callback argument, whose
            // result is "2" when denied and "1" when granted.
            String result = "(\"{\\\"result\\\":\\\"" + (state.equals("deny") ? 2 : 1) + "\\\"}\")";
            assertEquals(result, last("[callback] MCRNInterface.locationPrivacyStatus"));
            assertEquals(result, last("[callback] MCRNInterface.cameraPrivacyStatus"));
        }
    }

    @Test
    public void cameraRequestAsksOnlyAfterTheHintIsConfirmed() throws Exception {
        Activity main = main();
        // Only the hint dialog appears at first; no permission request may happen before its
        // confirm button is clicked.
        host.call("MCRNInterface.cameraPrivacyReuqest()");
        assertEquals(" [开启相机权限, 确保可以使用相机拍照和扫描，请确认开启相机权限, 确定]", last("[dialog]"));
        assertNull(shadowOf(main).getLastRequestedPermission());
        // After confirming, the camera permission is requested; with the permission still denied,
        // a toast points the user to the settings page.
        host.click("确定");
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertEquals(" 请为确保正常使用相机，请前往设置页-【系统权限管理】模块开启您的相机权限", last("[toast]"));
        // Second round: the grant is set before confirming, so the answer is the success toast.
        host.call("MCRNInterface.cameraPrivacyReuqest()");
        host.hostLine("grant " + Manifest.permission.CAMERA);
        host.click("确定");
        assertEquals(" 权限申请成功", last("[toast]"));
    }

    @Test
    public void showLoginOpensTheSignInAndClosesThePagesOtherPostsDoNothing() throws Exception {
        main();
        // A post with an unknown name must leave the stack at the single launched activity.
        host.call("MCRNInterface.post(\"other\", {})");
        assertEquals(1, host.activities().size());
        // reload puts MainActivity on top of a second activity, so the showLogin below has pages
        // to close.
        host.call("MCRNInterface.reload()");
        assertTrue(host.top() instanceof MainActivity && host.activities().size() == 2);
        host.call("MCRNInterface.post(\"showLogin\", {})");
        assertTrue(host.activities().isEmpty());
        // showLogin closes every activity and starts the passport sign-in, as the login engine and
        // MCAuth log lines confirm.
        assertTrue(host.log.contains("[log] MCLoginEngine: login: open passport sign-in"));
        assertTrue(last("[log] MCAuth: ").startsWith("passport sign-in requested"));
    }

    @Test
    public void logoutClearsTicketAndBaseMessageWhileAccessIsDenied() {
        Activity main = main();
        MCRNStorage storage = MCRNStorage.getInstance(host.app());
        storage.setItem("ticketData", "t-1");
        storage.setItem("other", "kept");
        // Both keys must read as empty strings afterwards, not null, or the concatenation would
        // not be empty; other keys stay and the current page is not finished.
        MCLoginUtil.logout();
        assertEquals("", storage.getItem("ticketData") + storage.getItem("base_message"));
        assertEquals("kept", storage.getItem("other"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void weChatModuleChecksTheAppAndLaunchesTheMiniProgram() throws Exception {
        main();
        // Before WeChat is installed, openApplet only toasts and the SDK logs no send of request
        // type 19.
        host.call("MCWxNativeModule.isWXAppInstalled()");
        host.call("MCWxNativeModule.openApplet({\"userName\":\"gh_1\"}, \"wx1\")");
        assertEquals(" 你还未安装微信客户端", last("[toast]"));
        assertFalse(host.log.contains("[log] MicroMsg.SDK.WXApiImplV10: sendReq, req type = 19"));
        // Installing com.tencent.mm makes isWXAppInstalled resolve true and lets openApplet send
        // its request.
        host.hostLine("install com.tencent.mm");
        host.call("MCWxNativeModule.isWXAppInstalled()");
        host.call("MCWxNativeModule.openApplet({\"userName\":\"gh_1\",\"path\":\"p?id=7\"}, \"wx1\")");
        assertTrue(host.log.containsAll(Arrays.asList("[resolve] MCWxNativeModule.isWXAppInstalled(false)",
                "[resolve] MCWxNativeModule.isWXAppInstalled(true)", "[log] MicroMsg.SDK.WXApiImplV10: sendReq, req type = 19")));
    }
}
