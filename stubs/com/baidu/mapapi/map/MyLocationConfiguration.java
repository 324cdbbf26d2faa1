/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: how the user's own
 * position is drawn (the given icon, or a blue dot when there is none).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    /** NORMAL: the position is drawn and the map does not follow it. */
    public enum LocationMode {
        NORMAL
    }
}
