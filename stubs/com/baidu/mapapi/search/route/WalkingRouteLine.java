/*
 * Stand-in for the Baidu search SDK's WalkingRouteLine (not served on Maven Central): one walking
 * route, its length in metres and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(int distance, List<WalkingStep> steps) {
        super(distance, steps);
    }

    public static class WalkingStep extends RouteStep {
        WalkingStep(RouteNode entrance, String instructions, String exitInstructions,
                    int direction, int duration, List<LatLng> wayPoints) {
            super(entrance, instructions, exitInstructions, direction, duration, wayPoints);
        }
    }
}
