/*
 * Calls the BaiduMapGeocode JS module on a launched app and reads the newest log line. search
 * turns a place name and city into coordinates. reverse turns a point into an address with city
 * code, area code, street and description. A name or point with no match ends in a reject line
 * with only two spaces after the method name.
 */
package com.telbevik.base.baidumaplibrary.baidumap.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "BaiduMapGeocode" search / reverse, settled by GeoCoderResultListener. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapGeocodeModuleTest {
    private final Host host = new Host();

    private String run(String call) throws Exception {
        host.call("BaiduMapGeocode." + call);
        // Returns the newest line, so the test needs the answer to be logged before host.call
        // returns.
        return host.log.get(host.log.size() - 1);
    }

    private static JSONObject arg(String line) throws Exception {
        // The JSON is taken from after the first '(' up to the last character.
        return new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
    }

    @Test
    public void geocodeAndReverseResolveAndMissesReject() throws Exception {
        // Saved before the launch so it is present when WelcomeActivity starts.
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        host.launch(new Intent(host.app(), WelcomeActivity.class));

        JSONObject place = arg(run("search(\"北京饭店\", \"北京\")"));
        assertEquals("北京饭店", place.getString("address"));
        // A delta of 0 means the coordinates must match exactly.
        assertEquals(39.91531, place.getDouble("latitude"), 0);
        assertEquals(116.41712, place.getDouble("longitude"), 0);

        String line = run("reverse({\"latitude\":31.2455,\"longitude\":121.4960})");
        assertTrue(line, line.startsWith("[resolve] BaiduMapGeocode.reverse("));
        JSONObject address = arg(line);
        assertEquals(31.2455, address.getDouble("latitude"), 0);
        assertEquals("上海市黄浦区南京东路20号", address.getString("address"));
        assertEquals("289", address.getString("cityCode"));
        assertEquals("310101", address.getString("adCode"));
        assertEquals("南京东路", address.getString("street"));
        assertEquals("和平饭店东6米", address.getString("description"));

        // A place with no match rejects, and the line must be exactly this, including the trailing
        // spaces.
        assertEquals("[reject] BaiduMapGeocode.search  ", run("search(\"火星基地\", \"北京\")"));
        assertEquals("[reject] BaiduMapGeocode.reverse  ", run("reverse({\"latitude\":10,\"longitude\":10})"));
    }
}
