/*
 * Exercises the RNLocation, PoiManager and RNMapNavi modules through JS calls on a launched app.
 * Each result is judged by host log lines: resolves, rejects, toasts, popups, intents and JS
 * events. Each test starts from a stored base_message, WelcomeActivity and granted fine and coarse
 * location permissions, and stops LocationUtils location afterwards. resolved runs a call and
 * parses the argument of the newest matching resolve line. count tallies lines by prefix to check
 * how many answers or events were sent.
 */
package com.telbevik.base.baidumaplibrary.rnmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telbevik.base.baidumaplibrary.util.LocationUtils;
import com.telbevik.host.Host;
import com.telbevik.pfmsclient.ui.WelcomeActivity;
import com.telbevik.react.storage.MCRNStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RNLocation, PoiManager and RNMapNavi through JS calls on the running app. */
@RunWith(RobolectricTestRunner.class)
public class MapModulesTest {
    /**
     * Treated as a BD-09 point; the navigation test converts it from BD-09 to GCJ-02.
     */
    private static final String NEAR = "{\"latitude\":39.9155,\"longitude\":116.4175}";
    private final Host host = new Host();

    @Before
    public void start() throws Exception {
        MCRNStorage.getInstance(host.app()).setItem("base_message", "{\"employeeStatus\":1}");
        host.launch(new Intent(host.app(), WelcomeActivity.class));
        host.hostLine("grant android.permission.ACCESS_FINE_LOCATION android.permission.ACCESS_COARSE_LOCATION");
    }

    @After
    public void stop() {
        // LocationUtils is static and outlives the test instance, so location started in one test
        // is stopped here before the next.
        LocationUtils.stopLocation();
    }

    /** The argument JS got in the last line starting with prefix, e.g. "[resolve] PoiManager.x". */
    private String last(String prefix) {
        String found = null;
        for (String line : host.log) {
            // Requiring '(' right after the prefix keeps "RNLocation.poiSearch" from matching
            // lines of a longer method name. Later matches overwrite earlier ones, and null means
            // no line matched.
            if (line.startsWith(prefix + "(")) {
                found = line.substring(prefix.length() + 1, line.length() - 1);
            }
        }
        return found;
    }

    private JSONObject resolved(String call) throws Exception {
        host.call(call);
        // The prefix is the call up to its first '('; for example, "RNLocation.poiSearch(...)"
        // looks up "[resolve] RNLocation.poiSearch".
        return new JSONObject(last("[resolve] " + call.substring(0, call.indexOf('('))));
    }

    private int count(String start) {
        int n = 0;
        for (String line : host.log) {
            n += line.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void showMapNavigateOffersInstalledAppsAndNavigatesTheChosen() throws Exception {
        String call = "RNLocation.showMapNavigate(" + NEAR + ", {\"latitude\":\"39.9096\",\"longitude\":\"116.43351\"}, "
                + "\"王府井\", \"北京站\")";
        // With no map app installed the call only shows a toast.
        host.call(call);
        assertTrue(host.log.contains("[toast] 请先安装地图应用"));
        host.hostLine("install com.baidu.BaiduMap");
        host.hostLine("install com.tencent.map");
        host.call(call);
        // With both apps installed, the chooser lists them between the title and cancel.
        assertTrue(host.log.contains("[popup] [选择地图导航, 百度地图, 腾讯地图, 取消]"));
        host.click("腾讯地图");
        // The expected coordinates use the same BD-09 to GCJ-02 conversion, so the test checks
        // that the conversion is applied, not its values.
        double[] from = LocationUtils.convertBd09ToGcj02(39.9155, 116.4175);
        double[] to = LocationUtils.convertBd09ToGcj02(39.9096, 116.43351);
        // The chosen app's intent is the newest log line; it must target that app's package with
        // drive route coordinates.
        String intent = host.log.get(host.log.size() - 1);
        assertTrue(intent, intent.startsWith("[intent] android.intent.action.VIEW qqmap://map/routeplan?type=drive"));
        assertTrue(intent, intent.contains("&fromcoord=" + from[0] + "," + from[1]) && intent.contains(
                "&tocoord=" + to[0] + "," + to[1]) && intent.endsWith("package com.tencent.map {}"));
    }

    @Test
    public void reverseGeocodeAnswersTheNearestPlaceAndThoseAround() throws Exception {
        JSONObject answer = resolved("RNLocation.reverseGeoCodeForLocation(" + NEAR + ")");
        assertEquals("北京市东城区东长安街33号", answer.getString("address"));
        assertEquals(110101, answer.getJSONObject("addressDetail").getInt("adCode"));
        assertEquals(39.9155, answer.getJSONObject("location").getDouble("latitude"), 0);
        JSONArray pois = answer.getJSONArray("poiList");
        // Exactly one nearby place comes back with the address.
        assertEquals(1, pois.length());
        assertEquals("北京饭店", pois.getJSONObject(0).getString("name"));
        // A point at 10,10 has no address, so the call rejects with its message.
        host.call("RNLocation.reverseGeoCodeForLocation({\"latitude\":10,\"longitude\":10})");
        assertTrue(host.log.contains("[reject] RNLocation.reverseGeoCodeForLocation java.lang.Exception: 反地理编码失败"));
    }

    @Test
    public void geocodeResolvesAMatchAndRejectsAMiss() throws Exception {
        JSONObject answer = resolved("RNLocation.geoCodeForAddress(\"北京市王府井大街255号\", \"北京\")");
        assertEquals(39.92056, answer.getJSONObject("location").getDouble("latitude"), 0);
        // precise 1 marks an exact match for the street address.
        assertEquals(1, answer.getInt("precise"));
        host.call("RNLocation.geoCodeForAddress(\"火星基地\", \"北京\")");
        assertTrue(host.log.contains("[reject] RNLocation.geoCodeForAddress java.lang.Exception: 地理编码失败"));
    }

    @Test
    public void singleLocationsAnswerTheDevicePositionInBd09() throws Exception {
        // The device fix 39.9075, 116.3912 must come back near 39.9152, 116.4038, the BD-09
        // position, within 0.001.
        host.hostLine("location 39.9075 116.3912");
        JSONObject cached = resolved("RNLocation.requestLocationWithReGeocode()");
        JSONObject fresh = resolved("RNLocation.requestLocationWithOutCache()");
        for (JSONObject answer : new JSONObject[]{cached, fresh}) {
            assertEquals(39.9152, answer.getDouble("lat"), 0.001);
            assertEquals(116.4038, answer.getJSONObject("location").getDouble("longitude"), 0.001);
            assertEquals("在天安门广场附近", answer.getJSONObject("reGeocode").getString("locationDescribe"));
        }
        assertEquals("北京市", fresh.getString("city"));
        assertEquals("东长安街", fresh.getJSONObject("reGeocode").getString("streat"));
        // After the host's back command, a fresh request rejects with a NullPointerException
        // exactly once.
        host.hostLine("back");
        host.call("RNLocation.requestLocationWithOutCache()");
        assertEquals(1, count("[reject] RNLocation.requestLocationWithOutCache java.lang.NullPointerException"));
    }

    @Test
    public void singleLocationWithoutAnyFixRejects() throws Exception {
        // No location was fed to the host, so there is no fix and the call rejects.
        host.call("RNLocation.requestLocationWithReGeocode()");
        assertTrue(host.log.contains("[reject] RNLocation.requestLocationWithReGeocode java.lang.Exception: 定位失败"));
    }

    @Test
    public void continuousLocationSendsEventsUntilStopped() throws Exception {
        String event = "[js] RCTDeviceEventEmitter.emit(\"ALWAYS_UPDATE_LOCATION\"";
        host.hostLine("location 39.9075 116.3912");
        host.call("RNLocation.startUpdatingLocation()");
        host.call("RNLocation.startUpdatingLocation()");
        // Each of the two starts sends one event from the current fix, so 2 in total.
        assertEquals(2, count(event));
        host.hostLine("location 31.2380 121.4860");
        int moved = count(event);
        // A new device fix brings more events, and the newest one carries a latitude starting
        // 31.24.
        assertTrue(moved > 1);
        String last = host.log.get(host.log.size() - 1);
        assertTrue(last, last.startsWith(event) && last.contains("\"lat\":31.24"));
        host.call("RNLocation.stopUpdatingLocation()");
        // Stopping must remove every LocationManager listener.
        assertTrue(shadowOf((LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
        host.hostLine("location 39.9075 116.3912");
        host.waitFor(6000);
        // After a further fix and a 6 s wait, the event count must not have grown since the stop.
        assertEquals(moved, count(event));
    }

    @Test
    public void poiSearchResolvesNearbyPlacesNearestFirstAndRejectsNone() throws Exception {
        JSONArray pois = new JSONArray(resolved("RNLocation.poiSearch(" + NEAR + ", \"美食\")").getString("PoiInfoList"));
        // Nearest first: these two results must come in this order.
        assertEquals("全聚德烤鸭店(前门店)", pois.getJSONObject(0).getString("name"));
        assertEquals("海底捞火锅(中关村店)", pois.getJSONObject(1).getString("name"));
        host.call("RNLocation.poiSearch(" + NEAR + ", \"火星基地\")");
        assertTrue(host.log.contains("[reject] RNLocation.poiSearch java.lang.Exception: 检索失败"));
    }

    private JSONArray poiSearchWithOption(String options, String sortRule, String sortBasis, String type)
            throws Exception {
        JSONObject answer = resolved("PoiManager.poiSearchWithOption(" + options + ", {\"sortRule\":\"BMK_POI_SORT_RULE_"
                + sortRule + "\",\"sortBasis\":\"BMK_POI_SORT_BASIS_TYPE_" + sortBasis + "\"}, \"PoiSearch_Type_" + type + "\")");
        return new JSONArray(answer.getString("PoiInfoList"));
    }

    @Test
    public void poiSearchWithOptionSearchesCityNearbyAndBounds() throws Exception {
        // Shared paging for every option search: first page, 10 results, empty scope.
        String page = "\"scope\":\"\",\"pageIndex\":0,\"pageSize\":10";
        JSONArray city = poiSearchWithOption("{\"city\":\"上海\",\"keyword\":\"酒店\"," + page + "}", "ASCENDING",
                "HOTEL_DEFAULT", "City");
        assertEquals("和平饭店", city.getJSONObject(0).getString("name"));
        String nearby = "{\"keyword\":\"美食\",\"location\":" + NEAR + ",\"radius\":20000," + page + "}";
        JSONArray near = poiSearchWithOption(nearby, "ASCENDING", "CATER_DISTANCE", "NearBy");
        assertEquals("全聚德烤鸭店(前门店)", near.getJSONObject(0).getString("name"));
        // The first hit must be exactly 1904 m from NEAR.
        assertEquals(1904, near.getJSONObject(0).getInt("distance"));
        // DESCENDING reverses the order, so the farthest place comes first.
        JSONArray far = poiSearchWithOption(nearby, "DESCENDING", "CATER_DISTANCE", "NearBy");
        assertEquals("海底捞火锅(中关村店)", far.getJSONObject(0).getString("name"));
        JSONArray bounds = poiSearchWithOption("{\"keywords\":\"旅游景点\",\"leftBottom\":{\"latitude\":31.23,\"longitude\":121.48},"
                + "\"rightTop\":{\"latitude\":31.25,\"longitude\":121.52}," + page + "}", "ASCENDING", "LIFE_DEFAULT", "Bounds");
        // The box spans 31.23 to 31.25 N and 121.48 to 121.52 E and must hold exactly 3 results.
        assertEquals(3, bounds.length());
        // Empty sort fields with a keyword that matches nothing still end in a reject.
        host.call("PoiManager.poiSearchWithOption({\"city\":\"上海\",\"keyword\":\"火星基地\"," + page + "}, "
                + "{\"sortRule\":\"\",\"sortBasis\":\"\"}, \"PoiSearch_Type_City\")");
        assertTrue(host.log.contains("[reject] PoiManager.poiSearchWithOption java.lang.Exception: 检索失败"));
    }

    @Test
    public void routePlanWalksAndRidesRejectsNoRouteAndIgnoresOtherTypes() throws Exception {
        String ends = "{\"latitude\":39.90923,\"longitude\":116.40393}, {\"latitude\":\"39.92056\",\"longitude\":\"116.41754\"}";
        // The expected route length is the straight-line distance between the two ends, and the
        // check allows it to be off by 1 m.
        int metres = (int) DistanceUtil.getDistance(new LatLng(39.90923, 116.40393), new LatLng(39.92056, 116.41754));
        for (String type : new String[]{"walking", "riding"}) {
            JSONObject route = resolved("RNMapNavi.routePlan(" + ends + ", \"" + type + "\")")
                    .getJSONArray("routes").getJSONObject(0);
            assertEquals(metres, route.getInt("distance"), 1);
            JSONObject step = route.getJSONArray("steps").getJSONObject(0);
            assertTrue(step.getString("instruction").contains(type.equals("walking") ? "步行" : "骑行"));
            // The first step must start at the route's start point.
            assertEquals(39.90923, step.getJSONObject("entrace").getJSONObject("location").getDouble("latitude"), 0);
            // Start and end are the same point, so there is no route and the call rejects once for
            // each type.
            host.call("RNMapNavi.routePlan(" + NEAR + ", " + NEAR + ", \"" + type + "\")");
        }
        assertEquals(2, count("[reject] RNMapNavi.routePlan java.lang.Exception: 路线规划失败"));
        host.call("RNMapNavi.routePlan(" + ends + ", \"driving\")");
        // driving produces neither a third resolve nor a third reject.
        assertEquals(2, count("[resolve] RNMapNavi.routePlan"));
        assertEquals(2, count("[reject]"));
    }
}
