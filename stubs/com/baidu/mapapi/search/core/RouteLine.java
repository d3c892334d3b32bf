/*
 * Stand-in for the Baidu search SDK's RouteLine (not served on Maven Central): one planned route,
 * its length in metres and its steps.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final int distance;
    private final List<T> steps;

    protected RouteLine(int distance, List<T> steps) {
        this.distance = distance;
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
