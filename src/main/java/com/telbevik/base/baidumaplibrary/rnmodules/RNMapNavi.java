/*
 * Exposes a React Native call that turns two coordinate maps into a Baidu walking or biking route
 * search and hands the routes back as nested maps. routePlan parses the coordinates and wraps the
 * promise in an IRoute callback. routePlanSearch starts the search on its own RoutePlanSearch. Its
 * listener converts each route line into a map with distance and steps, each step carrying
 * instructions, direction, duration, an entrance location and optional way points. Walking and
 * biking results share the shape {suggestAddrResult: {}, routes: [...]}, so one JS reader handles
 * both.
 */
package com.telbevik.base.baidumaplibrary.rnmodules;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.telbevik.base.baidumaplibrary.bean.IRoute;

import java.util.List;

/**
 * Registered under the name returned by getName, which is the same text as
 * Constant.Module_RNMapNaviName.
 */
public class RNMapNavi extends ReactContextBaseJavaModule {

    /**
     * Both node fields are overwritten by every routePlanSearch call just before the search is
     * sent, and are read only by the option builders right after.
     */
    private PlanNode stNode = null;
    private PlanNode enNode = null;
    private Context context;

    public RNMapNavi(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;

    }

    @Override
    public String getName() {
        return "RNMapNavi";
    }

    /**
     * Accepts start and end coordinates as numbers or as numeric strings. The promise is settled
     * only through the route listener: resolved when a walking or biking search returns at least
     * one route line, rejected when it returns none. Other route types leave it unsettled.
     */
    @ReactMethod
    public void routePlan(ReadableMap st, ReadableMap en, final String routeType, final Promise promise) {

        // getDouble throws when JS sent the coordinate as a string such as "39.9", so the catch
        // reads it as a string and parses it. A non-numeric string makes parseDouble throw
        // NumberFormatException out of routePlan.
        LatLng stLatLng;
        try {
            stLatLng = new LatLng(st.getDouble("latitude"), st.getDouble("longitude"));
        } catch (Exception e) {
            stLatLng = new LatLng(Double.parseDouble(st.getString("latitude")), Double.parseDouble(st.getString("longitude")));
        }

        // Same number-or-string fallback as the start point.
        LatLng enLatLng;
        try {
            enLatLng = new LatLng(en.getDouble("latitude"), en.getDouble("longitude"));
        } catch (Exception e) {
            enLatLng = new LatLng(Double.parseDouble(en.getString("latitude")), Double.parseDouble(en.getString("longitude")));
        }

        routePlanSearch(stLatLng, enLatLng, routeType, new IRoute() {
            @Override
            public void getResult(WritableMap resultMap) {
                if (resultMap == null) {
                    promise.reject(new Exception("路线规划失败"));
                } else {
                    promise.resolve(resultMap);
                }
            }
        });


    }

    /**
     * Creates a new RoutePlanSearch per call, so concurrent calls each get their own listener and
     * result. Only "walking" and "riding" start a search; any other routeType sends nothing and
     * the callback never runs. A search with no route line gives the callback null.
     */
    public void routePlanSearch(LatLng stLatLng, LatLng enLatLng, final String routeType, final IRoute iRoute) {
        // The search object is destroyed only inside the walking and biking handlers, because
        // those are the only search types this method sends.
        final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // The answer has come, so the search is released here.
                routePlanSearch.destroy();

                // getRouteLines can come back null when no route was found, which the next check
                // treats the same as an empty list.
                List<WalkingRouteLine> walkingRouteLines = walkingRouteResult.getRouteLines();

                // A null or empty line list gives the callback null.
                if (walkingRouteLines != null && walkingRouteLines.size() > 0) {
                    WritableMap writableMap = new WritableNativeMap();
                    // Nothing is ever put into this map. It is sent only so the payload always has
                    // a suggestAddrResult key.
                    WritableMap suggestAddrResultMap = new WritableNativeMap();
                    WritableArray routesArray = new WritableNativeArray();


                    // routes
                    for (int i = 0; i < walkingRouteLines.size(); i++) {
                        WritableMap routeMap = new WritableNativeMap();
                        WalkingRouteLine walkingRouteLine = walkingRouteLines.get(i);
                        routeMap.putInt("distance", walkingRouteLine.getDistance());

                        // steps
                        List<WalkingRouteLine.WalkingStep> steps = walkingRouteLine.getAllStep();
                        WritableArray stepsArray = new WritableNativeArray();
                        // Each step becomes one map. The entrance location is nested as {location:
                        // {longitude, latitude}}.
                        for (int j = 0; j < steps.size(); j++) {

                            WalkingRouteLine.WalkingStep walkingStep = steps.get(j);
                            WritableMap stepsMap = new WritableNativeMap();
                            // entrance location
                            LatLng latLng = walkingStep.getEntrance().getLocation();
                            WritableMap entraceMap = new WritableNativeMap();
                            WritableMap locationMap = new WritableNativeMap();
                            locationMap.putDouble("longitude", latLng.longitude);
                            locationMap.putDouble("latitude", latLng.latitude);
                            entraceMap.putMap("location", locationMap);

                            //steps
                            stepsMap.putString("exitInstruction", walkingStep.getExitInstructions());
                            stepsMap.putString("instruction", walkingStep.getInstructions());
                            stepsMap.putInt("direction", walkingStep.getDirection());
                            stepsMap.putInt("duration", walkingStep.getDuration());
                            // The key is "entrace", and that is the key the JS side receives;
                            // changing it changes the payload.
                            stepsMap.putMap("entrace", entraceMap);

                            // vertices
                            List<LatLng> latLngs = walkingStep.getWayPoints();
                            // The wayPoints key is left out entirely for a step with no way
                            // points, so JS must handle a missing key rather than an empty array.
                            if (latLngs.size() != 0) {
                                WritableArray wayPointArray = new WritableNativeArray();
                                for (int k = 0; k < latLngs.size(); k++) {

                                    WritableMap wayPointMap = new WritableNativeMap();

                                    wayPointMap.putDouble("longitude", latLngs.get(k).longitude);
                                    wayPointMap.putDouble("latitude", latLngs.get(k).latitude);
                                    wayPointArray.pushMap(wayPointMap);

                                }

                                stepsMap.putArray("wayPoints", wayPointArray);
                            }
                            stepsArray.pushMap(stepsMap);
                        }
                        routeMap.putArray("steps", stepsArray);

                        // push routemap
                        routesArray.pushMap(routeMap);
                    }
                    writableMap.putMap("suggestAddrResult", suggestAddrResultMap);
                    writableMap.putArray("routes", routesArray);
                    // The callback runs exactly once per search: with this map, or with null in
                    // the else branch.
                    iRoute.getResult(writableMap);


                } else {
                    iRoute.getResult(null);
                }


            }

            // These four handlers do nothing because transit, mass-transit, driving and indoor
            // searches are never started here. A result of those types would also leave the search
            // undestroyed.
            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {


            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {


            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {


            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                // Released first, as in the walking handler, before the result is read.
                routePlanSearch.destroy();

                List<BikingRouteLine> bikingRouteLines = bikingRouteResult.getRouteLines();
                // Builds exactly the same keys as the walking branch, so both route types parse
                // the same way in JS.
                if (bikingRouteLines != null && bikingRouteLines.size() > 0) {
                    WritableMap writableMap = new WritableNativeMap();
                    WritableMap suggestAddrResultMap = new WritableNativeMap();
                    WritableArray routesArray = new WritableNativeArray();

                    // routes
                    for (int i = 0; i < bikingRouteLines.size(); i++) {
                        WritableMap routeMap = new WritableNativeMap();
                        BikingRouteLine bikingRouteLine = bikingRouteLines.get(i);
                        routeMap.putInt("distance", bikingRouteLine.getDistance());

                        // steps
                        List<BikingRouteLine.BikingStep> steps = bikingRouteLine.getAllStep();
                        WritableArray stepsArray = new WritableNativeArray();
                        for (int j = 0; j < steps.size(); j++) {

                            BikingRouteLine.BikingStep bikingStep = steps.get(j);
                            WritableMap stepsMap = new WritableNativeMap();
                            // entrance location
                            LatLng latLng = bikingStep.getEntrance().getLocation();
                            WritableMap entraceMap = new WritableNativeMap();
                            WritableMap locationMap = new WritableNativeMap();
                            locationMap.putDouble("longitude", latLng.longitude);
                            locationMap.putDouble("latitude", latLng.latitude);
                            entraceMap.putMap("location", locationMap);

                            //steps
                            stepsMap.putString("exitInstruction", bikingStep.getExitInstructions());
                            stepsMap.putString("instruction", bikingStep.getInstructions());
                            stepsMap.putInt("direction", bikingStep.getDirection());
                            stepsMap.putInt("duration", bikingStep.getDuration());
                            stepsMap.putMap("entrace", entraceMap);

                            // vertices
                            List<LatLng> latLngs = bikingStep.getWayPoints();
                            if (latLngs.size() != 0) {
                                WritableArray wayPointArray = new WritableNativeArray();
                                for (int k = 0; k < latLngs.size(); k++) {

                                    WritableMap wayPointMap = new WritableNativeMap();

                                    wayPointMap.putDouble("longitude", latLngs.get(k).longitude);
                                    wayPointMap.putDouble("latitude", latLngs.get(k).latitude);
                                    wayPointArray.pushMap(wayPointMap);

                                }

                                stepsMap.putArray("wayPoints", wayPointArray);
                            }
                            stepsArray.pushMap(stepsMap);
                        }
                        routeMap.putArray("steps", stepsArray);

                        // push routemap
                        routesArray.pushMap(routeMap);
                    }
                    writableMap.putMap("suggestAddrResult", suggestAddrResultMap);
                    writableMap.putArray("routes", routesArray);
                    iRoute.getResult(writableMap);
                } else {
                    iRoute.getResult(null);
                }
            }
        });

        // Nodes are built from the already parsed coordinates. The null check below only guards
        // the search calls.
        stNode = PlanNode.withLocation(stLatLng);
        enNode = PlanNode.withLocation(enLatLng);

        if (stNode != null && enNode != null) {
            // routeType must be non-null, or equals throws NullPointerException. The match is
            // exact and case-sensitive, so "Walking" starts nothing and the callback never runs.
            if (routeType.equals("walking")) {
                WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
                walkingRoutePlanOption.from(stNode).to(enNode);
                routePlanSearch.walkingSearch(walkingRoutePlanOption);
            } else if (routeType.equals("riding")) {
                BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption();
                // ridingType is fixed at 0 for every riding search.
                bikingRoutePlanOption.from(stNode).to(enNode).ridingType(0);
                routePlanSearch.bikingSearch(bikingRoutePlanOption);

            }

        }


    }


}
