/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (not served on Maven Central): makes
 * camera changes.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("map status can not be null");
        }
        return new MapStatusUpdate(status);
    }
}
