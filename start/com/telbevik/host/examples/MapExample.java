/*
 * Places a MarkView on a Baidu map built in a ThemedReactContext and adds a marker from a
 * MarkBean. The test then presses the marker and a nearby point, drags the map, and changes the
 * icon through updataView. The same bean is reused for the update, so its location and centre
 * offset carry over. The marker returned by the first press is the one whose icon is compared
 * before and after.
 */
package com.telbevik.host.examples;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.telbevik.base.baidumaplibrary.baidumap.view.MarkView;
import com.telbevik.base.baidumaplibrary.bean.MarkBean;
import com.telbevik.base.baidumaplibrary.util.ImageUtils;
import com.telbevik.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Map library: a MarkView on a map, pressed, the map moved, its icon changed.
 * Run: mvn -q test -Dtest=MapExample
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {

    @Test
    public void markViewOnAMap() {
        Host host = new Host();
        ThemedReactContext context = new ThemedReactContext(new ReactApplicationContext(host.app()), host.app());
        BaiduMap map = new MapView(context).getMap();
        MarkView markView = new MarkView(context);
        // Id 7 is the view's tag; addToMap attaches the view to the map before any marker is
        // created on it.
        markView.setId(7);
        markView.addToMap(map);

        LatLng tiananmen = new LatLng(39.90923, 116.40393);
        MarkBean bean = new MarkBean();
        bean.setLatLng(tiananmen);
        bean.setCenterOffset(new double[]{0.5, 1});
        host.print("[example] add a marker at Tiananmen (the map centres on it)");
        markView.setPropertyForCreateMarker(bean);
        host.print("[example] map centre " + map.getMapStatus().target.latitude + ","
                + map.getMapStatus().target.longitude + " zoom " + map.getMapStatus().zoom);

        host.print("[example] press the marker");
        // The press helper returns the marker it hits, and the test keeps it for the icon
        // comparison below; the second press lands at a point slightly apart from the marker.
        Marker marker = map.standInPressMarkerAt(tiananmen);
        host.print("[example] press beside it");
        map.standInPressMarkerAt(new LatLng(39.9, 116.4));

        host.print("[example] drag the map to Wangfujing");
        map.standInDragMapTo(new LatLng(39.92056, 116.41754));

        // initImage runs before getImage, which loads the bitmap from the given assets path into
        // the reused bean.
        ImageUtils images = new ImageUtils();
        images.initImage();
        bean.setBitmap(images.getImage(context, "assets/images/rider_position.png"));
        BitmapDescriptor before = marker.getIcon();
        markView.updataView(bean);
        // A reference comparison: true means the marker now holds a different BitmapDescriptor
        // object from the one read before updataView.
        host.print("[example] updataView with rider_position: icon changed " + (marker.getIcon() != before));
    }
}
