/*
 * Stand-in for the Baidu map SDK's LatLngBounds (not served on Maven Central): the smallest
 * latitude/longitude box holding every point given to its Builder.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {

    private final double south;
    private final double west;
    private final double north;
    private final double east;
    private final boolean empty;

    private LatLngBounds(double south, double west, double north, double east, boolean empty) {
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;
        this.empty = empty;
    }

    /** True when the point lies inside the box or on its edge. */
    public boolean contains(LatLng point) {
        if (empty || point == null) {
            return false;
        }
        return point.latitude >= south && point.latitude <= north
                && point.longitude >= west && point.longitude <= east;
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;
        private int count;

        public Builder include(LatLng point) {
            if (point != null) {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
                count++;
            }
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(south, west, north, east, count == 0);
        }
    }
}
