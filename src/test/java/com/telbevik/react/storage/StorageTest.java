/*
 * Sends a fixed series of MCRNStorage calls through the host and compares only the [resolve]
 * lines, in order. The set, remove and removeItems calls add no such line; getItem answers the
 * stored value, and getItems answers an array in key order with empty strings for missing or
 * removed keys.
 */
package com.telbevik.react.storage;

import static org.junit.Assert.assertEquals;

import com.telbevik.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** JS "MCRNStorage". */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Host host = new Host();

    @Test
    public void itemsRoundTripAndMissingKeysReadEmpty() throws Exception {
        // The order matters: k1 is read before it is removed, and the final getItems runs after
        // all three keys are gone.
        for (String call : new String[]{"setItem(\"k1\", \"v1\")", "setItem(\"k2\", \"v2\")",
                "setItem(\"k3\", \"v3\")", "getItem(\"k1\")", "getItems([\"k2\", \"none\", \"k3\"])",
                "removeItem(\"k1\")", "removeItems([\"k2\", \"k3\"])", "getItems([\"k1\", \"k2\", \"k3\"])"}) {
            host.call("MCRNStorage." + call);
        }
        List<String> resolved = new ArrayList<>();
        for (String line : host.log) {
            if (line.startsWith("[resolve]")) {
                resolved.add(line);
            }
        }
        assertEquals(Arrays.asList("[resolve] MCRNStorage.getItem(\"v1\")",
                "[resolve] MCRNStorage.getItems([\"v2\",\"\",\"v3\"])",
                "[resolve] MCRNStorage.getItems([\"\",\"\",\"\"])"), resolved);
    }
}
