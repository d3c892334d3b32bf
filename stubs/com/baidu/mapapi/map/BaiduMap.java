/*
 * Stand-in for the Baidu map SDK's BaiduMap (not served on Maven Central): the map controller of
 * a MapView. The map is a renderer, so this keeps overlays (in adding order), the camera status
 * (starts at 39.915, 116.404, zoom 12; zoom kept within 4..21) and the listeners.
 *
 * Listeners run on the calling thread. setMapStatus reports the change to the status listener:
 * onMapStatusChangeStart(old), onMapStatusChangeStart(old, 3 = developer), onMapStatusChange(new),
 * onMapStatusChangeFinish(new).
 *
 * Stand-in only (no such methods in the SDK), for examples and tests in place of a finger:
 * standInPressMarkerAt(LatLng) presses the top marker at that position, standInDragMapTo(LatLng)
 * pans the map with a gesture (reason 1).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    BaiduMap() {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("overlay options can not be null");
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus wanted = update.status;
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, wanted.zoom));
        changeStatus(new MapStatus(wanted.target, zoom), REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Stand-in only: a finger taps the map at the position. The top marker there (highest
     * z-index, latest added on a tie) goes to the marker click listener; returns that marker, or
     * null when no marker sits exactly at the position.
     */
    public Marker standInPressMarkerAt(LatLng position) {
        Marker pressed = null;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                LatLng p = marker.getPosition();
                if (position != null && p.latitude == position.latitude && p.longitude == position.longitude
                        && (pressed == null || marker.zIndex >= pressed.zIndex)) {
                    pressed = marker;
                }
            }
        }
        if (pressed != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(pressed);
        }
        return pressed;
    }

    /** Stand-in only: a finger drags the map so that its centre becomes target (zoom kept). */
    public void standInDragMapTo(LatLng target) {
        if (target != null) {
            changeStatus(new MapStatus(target, status.zoom), REASON_GESTURE);
        }
    }

    private void changeStatus(MapStatus next, int reason) {
        MapStatus previous = status;
        OnMapStatusChangeListener listener = mapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(previous);
            listener.onMapStatusChangeStart(previous, reason);
        }
        status = next;
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }
}
