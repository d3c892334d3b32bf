/*
 * Stand-in for the Baidu search SDK's RouteStep (not served on Maven Central): one step of a
 * route: entrance, instructions, direction (degrees clockwise from north), duration (seconds) and
 * the points it passes.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {

    private final RouteNode entrance;
    private final String instructions;
    private final String exitInstructions;
    private final int direction;
    private final int duration;
    private final List<LatLng> wayPoints;

    protected RouteStep(RouteNode entrance, String instructions, String exitInstructions,
                        int direction, int duration, List<LatLng> wayPoints) {
        this.entrance = entrance;
        this.instructions = instructions;
        this.exitInstructions = exitInstructions;
        this.direction = direction;
        this.duration = duration;
        this.wayPoints = wayPoints;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getExitInstructions() {
        return exitInstructions;
    }

    public int getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
