/*
 * Runs the app start through Host, with each step written to host.log. The welcome page reads
 * base_message from MCRNStorage and opens the main page only for employeeStatus 1; otherwise it
 * opens the login engine's sign-in. Further tests check the native modules registered on the
 * active React context and the props passed to the root component. They also check the hot-fix
 * broadcast that restarts the app and the restart dialog after a finished download.
 */
package com.telbevik.pfmsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.base.Events;
import com.telbevik.pfmsclient.ui.MainActivity;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.bridge.MCRNBridgeManager;
import com.telbevik.react.storage.MCRNStorage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The start and the main page, through the host as README's start runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Host host = new Host();

    private Activity start(String baseMessage) {
        // Null leaves base_message unset, the no-message case.
        if (baseMessage != null) {
            MCRNStorage.getInstance(host.app()).setItem("base_message", baseMessage);
        }
        return host.launch(new Intent(host.app(), WelcomeActivity.class));
    }

    private void assertLoginPath() {
        // The login path leaves no activity open and never opens the main page.
        assertTrue(host.activities().isEmpty());
        assertTrue(host.log.contains("[log] MCLoginEngine: login: open passport sign-in"));
        assertFalse(host.log.contains("[activity] open MainActivity"));
    }

    @Test
    public void appRegistersEveryModuleOfTheProject() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : MCRNBridgeManager.getInstance().getActivated().getReactInstanceManager()
                .getCurrentReactContext().getNativeModules()) {
            names.add(module.getName());
        }
        for (String name : new String[]{"MCRNInterface", "AnalyticsModule", "MCWxNativeModule", "MCRNRouter",
                "MCRNStorage", "WXShare", "RNLocation", "PoiManager", "RNMapNavi", "BaiduMapGeocode"}) {
            assertTrue(name, names.contains(name));
        }
        // At least 11 modules, so one or more beyond the ten named must be registered.
        assertTrue(names.toString(), names.size() >= 11);
    }

    @Test
    public void employeeStatusOneOpensMainAndFinishesWelcome() {
        Activity top = start("{\"employeeStatus\":1}");
        assertTrue(top instanceof MainActivity);
        assertEquals(1, host.activities().size());
        // MainActivity ends as the only activity because the welcome page is closed.
        assertTrue(host.log.contains("[activity] close WelcomeActivity"));
    }

    @Test
    public void noBaseMessageGoesToLogin() {
        start(null);
        assertLoginPath();
    }

    @Test
    public void otherStatusGoesToLogin() {
        start("{\"employeeStatus\":2}");
        assertLoginPath();
    }

    @Test
    public void missingStatusGoesToLogin() {
        start("{\"name\":\"x\"}");
        assertLoginPath();
    }

    @Test
    public void badJsonGoesToLogin() {
        // Unparseable JSON takes the same login path as a missing or other status.
        start("{employeeStatus");
        assertLoginPath();
    }

    @Test
    public void mainPageStartsTheRootComponentWithItsProps() throws Exception {
        start("{\"employeeStatus\":1}");
        String run = null;
        for (String line : host.log) {
            // Keeps the last runApplication line for this app; run stays null if none was logged,
            // which makes substring throw.
            if (line.startsWith("[js] AppRegistry.runApplication(\"pfmsclient\"")) {
                run = line;
            }
        }
        // The props JSON starts after the first ", " (the one after the app name) and runs to just
        // before the final closing character.
        JSONObject props = new JSONObject(run.substring(run.indexOf(", ") + 2, run.length() - 1))
                .getJSONObject("initialProps");
        assertEquals(MainApp.BNUNDLE_NAME, props.getString("componentName"));
        assertEquals(MainApp.BNUNDLE_NAME, props.getString("path"));
        assertTrue(props.getString("viewId").length() > 0);
        // routesInfo must mention the generated viewId.
        assertTrue(props.getString("routesInfo").contains(props.getString("viewId")));
        // query is itself a JSON string inside the props.
        JSONObject query = new JSONObject(props.getString("query"));
        assertEquals("ViewLoading", query.getString("page"));
        assertEquals("1.0.2", query.getString("app_version"));
        assertEquals("{}", query.getString("data_param"));
        assertTrue(query.getString("net").contains("-"));
    }

    @Test
    public void hotFixBroadcastOfTheAppRestartsOnceOneSecondLater() throws Exception {
        start("{\"employeeStatus\":1}");
        // the main page goes to the background and back
        host.call("MCRNRouter.push(\"pfmsclient\", \"/a\", \"{}\", \"v1\", \"\")");
        host.call("MCRNRouter.goBack(null)");
        // After that round trip exactly one receiver for McHotFixUpdateSuccess is registered, with
        // the not-exported flag set.
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(host.app()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction("McHotFixUpdateSuccess")) {
                receivers++;
                assertTrue((wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertEquals(1, receivers);
        host.app().sendBroadcast(new Intent("McHotFixUpdateSuccess"));
        // Broadcasts with no url or an empty one start nothing, even after two seconds.
        host.app().sendBroadcast(new Intent("McHotFixUpdateSuccess").putExtra("url", ""));
        host.waitFor(2000);
        assertNull(shadowOf(host.app()).peekNextStartedActivity());
        host.app().sendBroadcast(new Intent("McHotFixUpdateSuccess").putExtra("url", "/hotfix/bundle"));
        host.settle();
        // Right after a broadcast with a url the welcome page has not been reopened; the restart
        // comes only about a second later.
        assertFalse(host.log.contains("[activity] open WelcomeActivity")
                && host.log.lastIndexOf("[activity] open WelcomeActivity") > host.log.indexOf("[activity] open MainActivity"));
        host.waitFor(1100);
        assertTrue(host.log.lastIndexOf("[activity] open WelcomeActivity")
                > host.log.indexOf("[activity] open MainActivity"));
        // Welcome opens twice in all, at the start and once for the restart, so the ignored
        // broadcasts add none.
        assertEquals(2, Collections.frequency(host.log, "[activity] open WelcomeActivity"));
    }

    @Test
    public void finishedHotFixDownloadAsksToRestartAndExits() {
        start("{\"employeeStatus\":1}");
        // Download percent -3 posted on the default EventBus makes the main page show the restart
        // dialog; confirming it closes the main page and leaves no activity.
        EventBus.getDefault().post(new Events.DownloadPersentEvent(-3));
        host.settle();
        assertTrue(host.log.toString(), host.log.contains("[dialog] [重启提示, 程序更新已完成，重启后更新才能生效，请重启, 确定]"));
        host.click("确定");
        assertTrue(host.activities().isEmpty());
        assertTrue(host.log.contains("[activity] close MainActivity"));
    }
}
