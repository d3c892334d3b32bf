/*
 * Backs one React Native marker on a Baidu map by drawing an inflated layout into the marker icon.
 * addToMap must come first: it stores the map, takes marker clicks and forwards camera movements
 * to JS as drag events keyed by this view's id. setPropertyForCreateMarker then builds the marker
 * from a MarkBean, replacing any earlier one, and recentres the map; updataView later swaps only
 * the icon. A click whose position equals the bean's sends topPress.
 */
package com.telbevik.base.baidumaplibrary.baidumap.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.telbevik.base.baidumaplibrary.baidumap.R;
import com.telbevik.base.baidumaplibrary.bean.MarkBean;
import com.telbevik.base.baidumaplibrary.util.CommonUtil;

public class MarkView extends BaseMarkView implements BaiduMap.OnMarkerClickListener {


    private Context context;

    /**
     * Set by addToMap; setPropertyForCreateMarker dereferences it, so addToMap has to run before
     * any marker is created.
     */
    private BaiduMap baiduMap;

    /**
     * Null until setPropertyForCreateMarker adds a marker; updataView returns without change while
     * it is null.
     */
    private Marker marker;

    /**
     * Last bean given to setPropertyForCreateMarker; onMarkerClick matches clicks against its
     * position, and updataView does not replace it.
     */
    private MarkBean mBean;

    //Marker布局容器View
    private View markRootView;

    /**
     * Image inside markRootView that shows the bean's bitmap before the layout is drawn into an
     * icon.
     */
    private ImageView imageView;


    public MarkView(Context context) {
        super(context);

        init(context);
    }

    public void init(final Context context) {
        this.context = context;

        // Inflated without a parent, so it is not added to this view group here; it is drawn into
        // bitmaps for the marker icon.
        markRootView = LayoutInflater.from(context).inflate(R.layout.marker, null);
        imageView = markRootView.findViewById(R.id.imageView);

    }


    /**
     * Sends topPress to JS for the React view with this view's id, carrying no payload.
     */
    public void onReceiveNativeEvent() {
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "topPress",
                null);
    }

    @Override
    public void addMapView(MapView mapView) {
    }

    @Override
    public void removeFromMap(BaiduMap baiduMap) {

    }

    @Override
    public void addToMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        baiduMap.setOnMarkerClickListener(this);
        // Camera changes such as pans and zooms reach JS as topDragStart, topDrag and topDragEnd,
        // each sent to this view's id with no payload; the one-argument start callback sends
        // nothing.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                //地图状态开始改变
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "topDragStart",
                        null);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //地图状态改变中
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "topDrag",
                        null);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //地图状态改变结束
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "topDragEnd",
                        null);
            }
        });
    }

    /**
     * 返回Marker自定义View
     *
     * @return
     */
    @Override
    public View getRNView() {
        return markRootView;
    }

    public Context getMarkContext() {
        return context;
    }

    public void dragEnable(boolean enabled) {
    }

    public void setPropertyForCreateMarker(MarkBean propertyForCreateMarker) {
        if (propertyForCreateMarker == null) return;
        this.mBean = propertyForCreateMarker;
        final LatLng latLng = propertyForCreateMarker.getLatLng();
        Bitmap bitmap = propertyForCreateMarker.getBitmap();
        // Read as {x, y} fractions of the icon for Marker.setAnchor, e.g. {0.5, 1.0} puts the
        // icon's bottom centre on the position; the array needs at least two entries.
        double[] mark_anchor = propertyForCreateMarker.getCenterOffset();
        boolean mark_flat = propertyForCreateMarker.isFlat();
        BitmapDescriptor icon_with_userView = null;

        // With a bitmap the icon is the layout rendered off-screen; without one a bundled default
        // drawable is used instead.
        if (bitmap != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
            // The icon is always 100 by 100 pixels, so any part of the layout outside that area is
            // cut off. The parentless layout is measured and laid out in it first, or it draws
            // nothing.
            Bitmap iconBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            markRootView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            markRootView.layout(0, 0, 100, 100);
            Canvas canvas = new Canvas(iconBitmap);
            markRootView.draw(canvas);
            icon_with_userView = BitmapDescriptorFactory.fromBitmap(iconBitmap);
        } else {
            icon_with_userView = BitmapDescriptorFactory.fromResource(R.drawable.img_point_r_small);
        }
        // Only the position comes from the bean here; zIndex 10 and draggable are fixed for every
        // marker.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(icon_with_userView).zIndex(10).draggable(true);
        // A marker set again replaces this view's earlier one.
        if (marker != null) {
            marker.remove();
        }
        // addOverlay returns the generic overlay type, and the cast holds because the options are
        // MarkerOptions.
        marker = (Marker) (baiduMap.addOverlay(markerOptions));
        marker.setAnchor((float) mark_anchor[0], (float) mark_anchor[1]);
        marker.setFlat(mark_flat);//平贴地图

        // Recentres the map on the new marker's position.
        CommonUtil.setUserMapCenter(baiduMap, latLng);

    }

    /**
     * Swaps only the icon of the existing marker, keeping its position and anchor; it needs a
     * non-null bean with a bitmap and a marker already created, else it returns unchanged. The
     * view goes through fromView rather than the fixed 100 by 100 drawing pass used at creation.
     */
    public void updataView(MarkBean markBean) {
        if (markBean == null || markBean.getBitmap() == null || marker == null) return;
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(markBean.getBitmap());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getRNView());
        if (bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
            Log.e("ht", "改图chenggong");
        }
    }

    @Override
    public boolean onMarkerClick(Marker clickedMarker) {

        LatLng latLng = clickedMarker.getPosition();
        // Matches by position, not marker identity: the tapped marker's coordinates must equal the
        // bean's exactly, as doubles, for topPress to be sent.
        if (latLng != null && mBean !=null && latLng.latitude == mBean.getLatLng().latitude && latLng.longitude == mBean.getLatLng().longitude) {
            onReceiveNativeEvent();
        }

        // The click is reported as not consumed.
        return false;
    }

    /**
     * Children React adds are not attached to this view group; each only gets a layout listener.
     */
    @Override
    public void addView(final View child, int index) {
        child.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }

        });

    }

}
