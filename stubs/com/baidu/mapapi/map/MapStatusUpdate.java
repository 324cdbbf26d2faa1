/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: a change of the
 * map's status, either a status to move to or a box to fit into a width and height in pixels.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status the map has after this change, clamped to its zoom range. */
    MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
        MapStatus next;
        if (status != null) {
            next = status.over(current);
        } else {
            // The zoom at which the box spans the given pixels on its wider side.
            double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double zoomX = spanX > 0 ? log2(width / (Projection.TILE * spanX)) : maxZoom;
            double zoomY = spanY > 0 ? log2(height / (Projection.TILE * spanY)) : maxZoom;
            next = new MapStatus(bounds.getCenter(), (float) Math.min(zoomX, zoomY), current.rotate, current.overlook);
        }
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        return new MapStatus(next.target, zoom, next.rotate, next.overlook);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
