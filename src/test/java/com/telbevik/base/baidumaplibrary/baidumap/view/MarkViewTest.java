/*
 * Builds a MarkView on a map inside a React context and checks the whole marker lifecycle in one
 * pass. Setting its properties centres the map on the marker at zoom 13. A press on the marker and
 * a map drag reach JS as events for view id 7. updataView keeps the icon until the bean carries a
 * bitmap. Setting properties again with the bitmap and a new point lays the picture out into the
 * view and moves the marker away from the old point.
 */
package com.telbevik.base.baidumaplibrary.baidumap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.telbevik.base.baidumaplibrary.bean.MarkBean;
import com.telbevik.base.baidumaplibrary.util.ImageUtils;
import com.telbevik.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A MarkView adds its marker, sends press and map moves to JS, and updataView changes the icon. */
@RunWith(RobolectricTestRunner.class)
public class MarkViewTest {

    @Test
    public void markerOnAMapSendsItsEventsAndTakesANewIcon() {
        Host host = new Host();
        ThemedReactContext context = new ThemedReactContext(new ReactApplicationContext(host.app()), host.app());
        BaiduMap map = new MapView(context).getMap();
        MarkView markView = new MarkView(context);
        // Id 7 is the target that every expected event line names.
        markView.setId(7);
        markView.addToMap(map);
        LatLng at = new LatLng(31.24526, 121.50642);
        MarkBean bean = new MarkBean();
        bean.setLatLng(at);
        bean.setCenterOffset(new double[]{0.5, 0.5});
        markView.updataView(bean);
        markView.setPropertyForCreateMarker(bean);
        assertSame(at, map.getMapStatus().target);
        assertEquals(13f, map.getMapStatus().zoom, 0);

        host.log.clear();
        Marker marker = map.standInPressMarkerAt(at);
        // A press away from the marker sends nothing; the expected list has only one topPress.
        map.standInPressMarkerAt(new LatLng(31.2, 121.5));
        map.standInDragMapTo(new LatLng(31.23, 121.49));
        List<String> drag = Arrays.asList("[js] RCTEventEmitter.receiveEvent(7, \"topPress\", null)",
                "[js] RCTEventEmitter.receiveEvent(7, \"topDragStart\", null)",
                "[js] RCTEventEmitter.receiveEvent(7, \"topDrag\", null)",
                "[js] RCTEventEmitter.receiveEvent(7, \"topDragEnd\", null)");
        // The log was cleared first, so comparing it whole proves no other line was sent.
        assertEquals(drag, host.log);

        BitmapDescriptor icon = marker.getIcon();
        markView.updataView(bean);
        // The same bean without a bitmap leaves the very same icon object in place.
        assertSame(icon, marker.getIcon());
        ImageUtils images = new ImageUtils();
        images.initImage();
        assertNull(images.getImage(context, "unknown.png"));
        assertNull(images.getImage(context, "images/marker_red_3.png"));
        Bitmap rider = images.getImage(context, "images/rider_position@2x.png");
        bean.setBitmap(rider);
        markView.updataView(bean);
        assertNotSame(icon, marker.getIcon());

        // Set again with a picture at another place: the picture is laid out into the icon, and
        // the marker moves there.
        bean.setLatLng(new LatLng(31.2, 121.5));
        markView.setPropertyForCreateMarker(bean);
        // After the bitmap is laid out, the React view must be 100 pixels wide.
        assertEquals(100, markView.getRNView().getWidth());
        // No marker answers a press at the old point once the marker has moved.
        assertNull(map.standInPressMarkerAt(at));
    }
}
