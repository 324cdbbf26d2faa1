/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: an icon at a
 * point; its anchor (fractions of the icon's size) sits on the point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;
    boolean perspective;
    int period;

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Whether the icon shrinks with distance on a tilted map; this flat map draws it at its size. */
    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }
}
