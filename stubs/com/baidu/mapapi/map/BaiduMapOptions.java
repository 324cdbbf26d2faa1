/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: settings for a map
 * view made in code. The map is never turned by gestures here, so rotateGesturesEnabled has
 * nothing to switch.
 */
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    boolean compass = true;
    boolean scaleControl = true;
    boolean scrollGestures = true;
    boolean zoomControls = true;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }
}
