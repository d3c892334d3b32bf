/*
 * Checks LocationUtils' coordinate conversion, distance math and formatting, reverse geocoding of
 * a start and an end point, and the round trip of a location fix through app storage. Robolectric
 * supplies the Application and the main looper these need.
 */
package com.telbevik.base.baidumaplibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The LocationUtils helpers. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void convertsBd09ToGcj02AsLatitudeFirst() {
        // bd09 (39.915, 116.404) is gcj02 (39.90866, 116.39763) by the x_pi formula.
        assertArrayEquals(new double[]{39.90866, 116.39763}, LocationUtils.convertBd09ToGcj02(39.915, 116.404), 1e-5);
    }

    @Test
    public void distancesAreFormattedInMetresOrCappedKilometres() {
        LatLng a = new LatLng(39.9, 116.4);
        // 1.5 km keeps two decimals, while 120 km is shown as the 99km cap.
        assertEquals("1.50km", LocationUtils.getDistanceString(1.5));
        assertEquals("99km", LocationUtils.getDistanceString(120));
        // 0.001 degree of latitude is about 111.32 metres and is shown in metres; the 0.1 degree
        // case below is about 11.13 km and switches to kilometres.
        assertEquals(String.format("%.2f", 111.3195) + "m", LocationUtils.getDistanceString(a, new LatLng(39.901, 116.4)));
        assertEquals("11.13km", LocationUtils.getDistanceString(a, new LatLng(40.0, 116.4)));
        // algorithm takes longitude before latitude for each point. One degree of latitude gives
        // 111.3195, which the metre case above matches for 0.001 degree, so the result is in
        // kilometres.
        assertEquals(111.3195, LocationUtils.algorithm(116.4, 39.0, 116.4, 40.0), 1e-4);
        // doubleNum cuts to five decimals without rounding: 39.123459 becomes 39.12345, not
        // 39.12346.
        assertEquals(39.12345, LocationUtils.doubleNum(39.123459), 0);
    }

    @Test
    public void reverseGeocodeForTwoPointsTellsWhichLiesOnTheStart() {
        final List<String> answers = new ArrayList<>();
        // Callbacks carry ifMatch 1 for the start point and 2 for the end. The first call reports
        // both points, while the second reports only its end, since the (10, 10) start yields no
        // callback.
        LocationUtils.reverseGeoCodeForLocation(new LatLng(39.9155, 116.4175), new LatLng(31.2455, 121.496),
                (province, city, address, ifMatch) -> answers.add(city + " " + address + " " + ifMatch));
        LocationUtils.reverseGeoCodeForLocation(new LatLng(10, 10), new LatLng(39.9155, 116.4175),
                (province, city, address, ifMatch) -> answers.add(city + " " + ifMatch));
        // The callbacks have run only once the main looper's queued tasks are processed here, so
        // the list is checked after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[北京市 北京市东城区东长安街33号 1, 上海市 上海市黄浦区南京东路20号 2, 北京市 2]", answers.toString());
    }

    @Test
    public void storedFixIsReadBackAndABadOneIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        com.baidu.location.BDLocation none = new com.baidu.location.BDLocation();
        none.setLatitude(Double.MIN_VALUE);
        // A latitude of Double.MIN_VALUE is refused with -1 and nothing is stored, so reading back
        // gives null.
        assertEquals(-1, LocationUtils.locationData(app, none));
        assertNull(LocationUtils.parseLocationJson(app));
        com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation();
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // A real fix is stored with result 1, and a description that was never set reads back as
        // an empty string.
        assertEquals(1, LocationUtils.locationData(app, fix));
        assertEquals(116.4, LocationUtils.parseLocationJson(app).getLongitude(), 0);
        assertEquals("", LocationUtils.parseLocationJson(app).getLocationDescribe());
    }
}
