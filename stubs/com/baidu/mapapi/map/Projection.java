/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: turns points into
 * screen pixels and back for one map status and view size. The map is drawn flat in the Web
 * Mercator projection (256 pixels for the world at zoom 0), turned by the status's rotation about
 * the view's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final double TILE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = scale();
        double dx = (worldX(point.longitude) - worldX(status.target.longitude)) * scale;
        double dy = (worldY(point.latitude) - worldY(status.target.latitude)) * scale;
        double angle = Math.toRadians(status.rotate);
        double x = dx * Math.cos(angle) - dy * Math.sin(angle);
        double y = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - width / 2.0;
        double y = point.y - height / 2.0;
        double angle = Math.toRadians(-status.rotate);
        double dx = x * Math.cos(angle) - y * Math.sin(angle);
        double dy = x * Math.sin(angle) + y * Math.cos(angle);
        double scale = scale();
        double worldX = worldX(status.target.longitude) + dx / scale;
        double worldY = worldY(status.target.latitude) + dy / scale;
        double longitude = worldX * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
        return new LatLng(latitude, longitude);
    }

    /** Metres one pixel covers at the map's centre. */
    double metersPerPixel() {
        return Math.cos(Math.toRadians(status.target.latitude)) * 2 * Math.PI * 6378137.0 / scale();
    }

    private double scale() {
        return TILE * Math.pow(2, status.zoom);
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
