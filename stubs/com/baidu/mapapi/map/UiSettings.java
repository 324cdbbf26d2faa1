/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: which gestures
 * move the map (dragging, pinching and double taps) and whether the compass shows.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    volatile boolean scrollGestures = true;
    volatile boolean zoomGestures = true;
    volatile boolean compass = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        zoomGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
