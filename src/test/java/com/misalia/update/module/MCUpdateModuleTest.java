/*
 * Drives MCUpdateModule.checkUpdate through the Host's JS calls against a local update server that
 * a host command starts. check polls the log until its newest line is a resolve or reject, and
 * resolved builds the request JSON and parses the resolved argument. After each test the server is
 * stopped and the URL system property cleared, so no test inherits another's server or URL.
 */
package com.misalia.update.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbevik.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check, through the host's JS calls against the start's local update server. */
@RunWith(RobolectricTestRunner.class)
public class MCUpdateModuleTest {
    private final Host host = new Host();

    @After
    public void stopServer() throws Exception {
        host.hostLine("update-server stop");
        System.clearProperty(MCUpdateModule.UPDATE_URL_PROPERTY);
    }

    /** The [resolve] or [reject] line that the check's answer prints (from OkHttp's thread). */
    private String check(String params) throws Exception {
        host.call("MCUpdateModule.checkUpdate(" + params + ")");
        // Polls every 10 ms for up to 10 s, and looks only at the newest line, so the answer must
        // be the last thing logged.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            String last = host.log.get(host.log.size() - 1);
            if (last.startsWith("[resolve]") || last.startsWith("[reject]")) {
                return last;
            }
        }
        throw new AssertionError("no answer: " + host.log);
    }

    private JSONObject resolved(long buildId, int hotfixBuildId, int upgradeType, int upgradeMode) throws Exception {
        String line = check("{\"build_id\":" + buildId + ",\"hotfix_build_id\":" + hotfixBuildId
                + ",\"build_env\":\"prod\",\"device_id\":\"d1\",\"version_name\":\"1.0.2\"}");
        assertTrue(line, line.startsWith("[resolve] MCUpdateModule.checkUpdate("));
        // The argument is taken from after the first '(' up to the final character, which is
        // expected to be ')'.
        JSONObject result = new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
        assertEquals(line, upgradeType, result.getInt("upgradeType"));
        assertEquals(line, upgradeMode, result.getInt("upgradeMode"));
        return result;
    }

    @Test
    public void answersUpdateHotfixOrNoneForTheRequestBuild() throws Exception {
        // The server is set to offer build 103 with hotfix 5.
        host.hostLine("update-server 103 5");
        // Build 102 is behind 103, so the answer is an update with upgradeType 1, upgradeMode 0
        // and no hotfix.
        JSONObject update = resolved(102, 0, 1, 0);
        assertEquals(103, update.getJSONObject("update").getLong("build_id"));
        assertTrue(update.isNull("hotfix"));
        // At build 103 with hotfix 3, which is below 5, only the hotfix is offered, with type 0
        // and mode 1.
        JSONObject hotfix = resolved(103, 3, 0, 1);
        assertEquals(5, hotfix.getJSONObject("hotfix").getInt("hotfix_build_id"));
        assertTrue(hotfix.isNull("update"));
        // At build 103 with hotfix 5 nothing is newer: both values are -1 and neither object is
        // present.
        JSONObject none = resolved(103, 5, -1, -1);
        assertTrue(none.isNull("update") && none.isNull("hotfix"));
    }

    @Test
    public void rejectsWhenTheServerIsDownOrAnswersAnHttpError() throws Exception {
        host.hostLine("update-server 103 5");
        String url = System.getProperty(MCUpdateModule.UPDATE_URL_PROPERTY);
        // Pointing the property at /none makes the running server answer 404, so the reject
        // carries the HTTP status and reason.
        System.setProperty(MCUpdateModule.UPDATE_URL_PROPERTY, url.replace("/upgrade/upgrade", "/none"));
        assertEquals("[reject] MCUpdateModule.checkUpdate 404 Not Found", check("{\"build_id\":1}"));
        host.hostLine("update-server stop");
        System.setProperty(MCUpdateModule.UPDATE_URL_PROPERTY, url);
        // With the server stopped the connection itself fails, and the reject carries -1 followed
        // by the exception.
        String down = check("{\"build_id\":1}");
        assertTrue(down, down.startsWith("[reject] MCUpdateModule.checkUpdate -1 java.net.ConnectException"));
    }
}
