/*
 * Stand-in for the Baidu search SDK's BikingRouteLine (not served on Maven Central): one riding
 * route, its length in metres and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    BikingRouteLine(int distance, List<BikingStep> steps) {
        super(distance, steps);
    }

    public static class BikingStep extends RouteStep {
        BikingStep(RouteNode entrance, String instructions, String exitInstructions,
                   int direction, int duration, List<LatLng> wayPoints) {
            super(entrance, instructions, exitInstructions, direction, duration, wayPoints);
        }
    }
}
