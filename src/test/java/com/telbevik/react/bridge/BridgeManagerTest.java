/*
 * Checks MCRNBridgeManager, the singleton that keeps ReactNativeHost instances by component name
 * and marks one as activated, against the state MainApp leaves at startup. The second test
 * activates another host for a while and then restores MainApp.BNUNDLE_NAME in a finally block,
 * because the manager is shared by every later test in the process.
 */
package com.telbevik.react.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.MainApp;
import com.telbevik.react.bridge.utils.MCEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The hosts by component, as MainApp creates and activates its own. */
@RunWith(RobolectricTestRunner.class)
public class BridgeManagerTest {
    private final Host host = new Host();
    /**
     * Process-wide singleton, so changes made here outlive the test.
     */
    private final MCRNBridgeManager manager = MCRNBridgeManager.getInstance();

    @Test
    public void appHostIsCreatedAndActivatedAndAnswersJs() throws Exception {
        // MainApp's host is the activated one, and a JS getItem of a missing key resolves to an
        // empty string.
        assertSame(manager.get(MainApp.BNUNDLE_NAME), manager.getActivated());
        host.call("MCRNStorage.getItem(\"none\")");
        assertTrue(host.log.contains("[resolve] MCRNStorage.getItem(\"\")"));
    }

    @Test
    public void activateNeedsCreateAndRemovingTheActiveHostLeavesNone() {
        ReactNativeHost app = manager.get(MainApp.BNUNDLE_NAME);
        // A minimal host with no packages and no developer support, used only as a second entry
        // under the same name.
        ReactNativeHost other = new ReactNativeHost(host.app()) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Collections.emptyList();
            }
        };
        try {
            // Activating a name that was never created leaves the current host active.
            manager.activate("other");
            assertSame(app, manager.getActivated());
            // A second create for the same name replaces the first, so other, not app, becomes
            // active.
            manager.create("other", app).create("other", other).activate("other");
            assertSame(other, manager.getActivated());
            // remove returns the removed host, and removing the active host leaves none active.
            assertSame(other, manager.remove("other"));
            assertNull(manager.get("other"));
            assertNull(manager.getActivated());
            // With no active host, events to JS are dropped.
            MCEventEmitter.getInstance().emitComponentDidAppear("v1", "other");
            assertFalse(host.log.toString().contains("componentDidAppear"));
        } finally {
            manager.activate(MainApp.BNUNDLE_NAME);
        }
    }
}
