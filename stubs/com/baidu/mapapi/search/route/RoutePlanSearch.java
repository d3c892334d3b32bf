/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch (not served on Maven Central). Baidu's route
 * backend is a server; this plans walking and riding routes as one straight step from start to
 * end: length DistanceUtil.getDistance (rounded metres), direction the initial bearing (degrees
 * clockwise from north), duration length / speed (walking 1.2 m/s, bicycle 4.2 m/s, e-bike
 * 5.6 m/s), way points start and end. Start and end at one point (0 m): ST_EN_TOO_NEAR and no
 * route lines.
 *
 * Delivery, as the SDK's: later, on the main looper, to the listener set at that time, so none
 * after destroy(). A request missing its start or end point is not sent: the call returns false
 * and the listener is not called.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double WALKING_SPEED = 1.2;
    private static final double BICYCLE_SPEED = 4.2;
    private static final double E_BIKE_SPEED = 5.6;

    private OnGetRoutePlanResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || !valid(option.from) || !valid(option.to)) {
            return false;
        }
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        int metres = (int) Math.round(DistanceUtil.getDistance(start, end));
        WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(RouteNode.location(start),
                instruction(start, end, "步行", metres), "到达终点", direction(start, end),
                (int) Math.round(metres / WALKING_SPEED), wayPoints(start, end));
        final WalkingRouteResult result = new WalkingRouteResult();
        if (metres == 0) {
            result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        } else {
            result.routeLines = Collections.singletonList(
                    new WalkingRouteLine(metres, Collections.singletonList(step)));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null || !valid(option.from) || !valid(option.to)) {
            return false;
        }
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        int metres = (int) Math.round(DistanceUtil.getDistance(start, end));
        double speed = option.ridingType == 1 ? E_BIKE_SPEED : BICYCLE_SPEED;
        BikingRouteLine.BikingStep step = new BikingRouteLine.BikingStep(RouteNode.location(start),
                instruction(start, end, "骑行", metres), "到达终点", direction(start, end),
                (int) Math.round(metres / speed), wayPoints(start, end));
        final BikingRouteResult result = new BikingRouteResult();
        if (metres == 0) {
            result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        } else {
            result.routeLines = Collections.singletonList(
                    new BikingRouteLine(metres, Collections.singletonList(step)));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static boolean valid(PlanNode node) {
        return node != null && node.location != null;
    }

    private static String instruction(LatLng start, LatLng end, String verb, int metres) {
        String towards = PlaceBook.compass(start, end);
        return "从起点" + (towards.isEmpty() ? "" : "向" + towards) + verb + metres + "米，到达终点";
    }

    private static int direction(LatLng start, LatLng end) {
        return (int) Math.round(PlaceBook.bearing(start, end)) % 360;
    }

    private static List<LatLng> wayPoints(LatLng start, LatLng end) {
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(start);
        points.add(end);
        return points;
    }
}
