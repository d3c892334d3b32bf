/*
 * Exercises MCRNRouter through the started app: calls are written as JS text and sent with
 * host.call. Results come from three places: the AppManagerUtils page stack mAppStack, whose first
 * entry is the root pfmsclient page; the live activities; and the [js] lines the harness logs for
 * events emitted to JS and for AppRegistry run and unmount calls. Each test starts from the
 * welcome screen with base_message stored and records the root page's viewId. The default
 * routes-changed listener is restored afterwards because AppManagerUtils is a shared singleton.
 */
package com.telbevik.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.qr.QRScanActivity;
import com.telbevik.react.R;
import com.telbevik.react.bridge.activity.MCReactActivity;
import com.telbevik.react.bridge.bean.StackBean;
import com.telbevik.react.bridge.inter.DefaultRoutesChangedListener;
import com.telbevik.react.bridge.utils.AppManagerUtils;
import com.telbevik.react.storage.MCRNStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Router calls and page events, as JS calls them on the started app. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private final Host host = new Host();
    private final AppManagerUtils stack = AppManagerUtils.getInstance();
    private String root;

    @Before
    public void start() {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        host.launch(new Intent(host.app(), WelcomeActivity.class));
        // The first stack entry is the root page opened at launch; events for that page carry its
        // viewId.
        root = stack.mAppStack.get(0).getViewId();
    }

    @After
    public void restoreListener() {
        // Restored because setOnRoutesChangedListener changes the singleton for every later test.
        stack.setOnRoutesChangedListener(new DefaultRoutesChangedListener());
    }

    /**
     * Joins the arguments as JS literals: strings are JSON-quoted, everything else, null and
     * numbers included, goes through String.valueOf; for example, call("go", -1, "r") sends
     * MCRNRouter.go(-1, "r").
     */
    private void call(String method, Object... args) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            text.append(text.length() == 0 ? "" : ", ")
                    .append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
        }
        host.call("MCRNRouter." + method + "(" + text + ")");
    }

    private void push(String path, String viewId) throws Exception {
        // Always the pfmsclient component, with an empty query object and empty options.
        call("push", "pfmsclient", path, "{}", viewId, "");
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (StackBean bean : stack.mAppStack) {
            paths.add(bean.getPath());
        }
        return paths;
    }

    /**
     * True when any logged emit of the named event mentions this viewId and contains more; an
     * empty more matches any such line.
     */
    private boolean event(String name, String viewId, String more) {
        for (String line : host.log) {
            if (line.startsWith("[js] RCTDeviceEventEmitter.emit(\"" + name + "\"")
                    && line.contains("\"viewId\":\"" + viewId + "\"") && line.contains(more)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Root tag of the ReactRootView that the page places as the first child of its content view.
     */
    private static int tagOf(Activity activity) {
        return ((ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getRootViewTag();
    }

    /**
     * Tag of the latest runApplication logged so far, or -1 if none; it tells a freshly started
     * React root from a reused one.
     */
    private int lastStartedTag() {
        int tag = -1;
        for (String line : host.log) {
            Matcher m = Pattern.compile("^\\[js] AppRegistry.runApplication.*\"rootTag\":(\\d+)").matcher(line);
            if (m.find()) {
                tag = Integer.parseInt(m.group(1));
            }
        }
        return tag;
    }

    @Test
    public void pushOpensAReactPageWithItsRouteOrTheMappedNativePage() throws Exception {
        Activity main = host.top();
        // The animation values in the options are checked below through the pending transitions of
        // the page underneath and of the closing page.
        call("push", "pfmsclient", "/order/list", "{\"tab\":1}", "v1",
                "{\"fullScreen\":true,\"enterAnimation\":3,\"leaveAnimation\":10}");
        Activity page = host.top();
        assertEquals(MCReactActivity.class, page.getClass());
        // The page receives componentName, path, query and viewId as given, plus routesInfo that
        // includes the root's viewId.
        Bundle props = ((ReactRootView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))
                .getAppProperties();
        assertEquals(Arrays.asList("pfmsclient", "/order/list", "{\"tab\":1}", "v1"), Arrays.asList(
                props.getString("componentName"), props.getString("path"), props.getString("query"),
                props.getString("viewId")));
        assertTrue(props.getString("routesInfo").contains(root));
        assertEquals(R.anim.rn_enter_from_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        host.hostLine("back");
        assertEquals(R.anim.rn_leave_to_right, shadowOf(page).getPendingTransitionExitAnimationResourceId());
        // /qr/scan opens the native QRScanActivity instead of a React page, yet its path is still
        // pushed on the stack.
        push("/qr/scan", "v2");
        assertTrue(host.top() instanceof QRScanActivity);
        assertEquals(Arrays.asList("pfmsclient", "/qr/scan"), paths());
    }

    @Test
    public void goBackClosesTheTopAndThePageBelowReceivesTheData() throws Exception {
        push("/a", "v1");
        push("/b", "v2");
        // goBack pops the top page and sends componentReceiveResult with the data to the page now
        // on top.
        call("goBack", "x");
        assertEquals(Arrays.asList("pfmsclient", "/a"), paths());
        assertTrue(event("componentReceiveResult", "v1", "\"data\":\"x\""));
    }

    @Test
    public void goGoBackToGoToRootAndQuitCloseThePagesOfTheStack() throws Exception {
        push("/a", "v1");
        push("/a", "v2");
        push("/b", "v3");
        push("/c", "v4");
        // go(-1) pops one page and passes r to v3.
        call("go", -1, "r");
        assertEquals(Arrays.asList("pfmsclient", "/a", "/a", "/b"), paths());
        assertTrue(event("componentReceiveResult", "v3", "\"data\":\"r\""));
        // goBackTo stops at the nearest /a from the top, which is v2, not v1.
        call("goBackTo", "/a", "s");
        assertEquals(Arrays.asList("pfmsclient", "/a", "/a"), paths());
        assertTrue(event("componentReceiveResult", "v2", "\"data\":\"s\""));
        // An unknown path closes nothing, so three activities remain.
        call("goBackTo", "/none", null);
        assertEquals(3, host.activities().size());
        // goToRoot leaves only the root page; quit afterwards closes every activity and empties
        // the stack.
        call("goToRoot");
        assertEquals(Arrays.asList("pfmsclient"), paths());
        push("/d", "v5");
        call("quit");
        assertTrue(host.activities().isEmpty() && stack.mAppStack.isEmpty());
    }

    @Test
    public void pageOfAComponentWithNoHostClosesInsteadOfCrashing() throws Exception {
        // nohost has no registered host, so its page closes itself and only the root remains.
        call("push", "nohost", "/a", "{}", "v1", "");
        assertEquals(Arrays.asList("pfmsclient"), paths());
        assertEquals(1, host.activities().size());
    }

    @Test
    public void preventBackKeepsThePageOnBack() throws Exception {
        push("/a", "v1");
        // While preventBack is true, back leaves v1 on top; once cleared, back pops it.
        call("preventBack", true);
        host.hostLine("back");
        assertEquals("v1", stack.mAppStack.peek().getViewId());
        call("preventBack", false);
        host.hostLine("back");
        assertEquals(Arrays.asList("pfmsclient"), paths());
    }

    @Test
    public void pagesSendAppearDisappearDestroyAndRouteChangesToJs() throws Exception {
        final List<String> changes = new ArrayList<>();
        // The listener records change, current path and stack size: pushing /a gives "1 /a 2", and
        // going back gives "-1 /a 1".
        stack.setOnRoutesChangedListener((routes, change, current) ->
                changes.add(change + " " + current.getPath() + " " + routes.size()));
        push("/a", "v1");
        // The cast passes one null argument instead of a null varargs array.
        call("goBack", (Object) null);
        assertTrue(event("componentDidAppear", root, "") && event("componentDidDisappear", root, ""));
        assertTrue(event("componentDidAppear", "v1", "") && event("componentDidDisappear", "v1", ""));
        // The destroy event carries the page's path, escaped in the JSON as \/a.
        assertTrue(event("componentDidDestroy", "v1", "\"path\":\"\\/a\""));
        assertEquals(Arrays.asList("1 /a 2", "-1 /a 1"), changes);
    }

    @Test
    public void cachedPageIsReusedByThePushOfItsComponentAndPath() throws Exception {
        // cache with true prepares a root for /g; the first push of /g reuses it and a new root is
        // started at once, which the next push of /g reuses.
        call("cache", "pfmsclient", "/g", "{}", "v1", true);
        int cached = lastStartedTag();
        push("/g", "v2");
        assertEquals(cached, tagOf(host.top()));
        int kept = lastStartedTag();
        assertNotEquals(cached, kept);
        call("goBack", (Object) null);
        push("/g", "v3");
        assertEquals(kept, tagOf(host.top()));
        // Unmount line for the latest root started so far; it must appear only after quit.
        String release = "[js] AppRegistry.unmountApplicationComponentAtRootTag(" + lastStartedTag() + ")";

        // cache with false prepares /h for one push only, so the next push of /h gets a different
        // root.
        call("cache", "pfmsclient", "/h", "{}", "v4", false);
        int once = lastStartedTag();
        push("/h", "v5");
        assertEquals(once, tagOf(host.top()));
        call("goBack", (Object) null);
        push("/h", "v6");
        assertNotEquals(once, tagOf(host.top()));
        assertFalse(host.log.contains(release));
        call("quit");
        assertTrue(host.log.contains(release));
    }
}
