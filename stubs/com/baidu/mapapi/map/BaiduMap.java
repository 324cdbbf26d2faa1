/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: the state of one
 * map view (where it looks, its overlays, the info window, the user's position) that the view
 * draws. No tiles can be fetched here, so the ground is plain. Calls may come from any thread; a
 * status change takes effect at once.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0, 0);
    private volatile float minZoom = 3;
    private volatile float maxZoom = 21;
    volatile InfoWindow infoWindow;
    volatile MyLocationData locationData;
    volatile MyLocationConfiguration locationConfiguration;
    volatile boolean myLocationEnabled;
    volatile Point compassPosition = new Point(40, 40);
    volatile int mapType = MAP_TYPE_NORMAL;
    volatile OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        overlays.clear();
        infoWindow = null;
        view.postInvalidate();
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.postInvalidate();
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.postInvalidate();
    }

    public final void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.postInvalidate();
    }

    public final void hideInfoWindow() {
        infoWindow = null;
        view.postInvalidate();
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status, minZoom, maxZoom);
        view.postInvalidate();
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().build()));
    }

    float getMinZoom() {
        return minZoom;
    }

    float getMaxZoom() {
        return maxZoom;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Where the compass's centre is drawn, in pixels from the view's top left. */
    public final void setCompassPosition(Point position) {
        compassPosition = position;
        view.postInvalidate();
    }

    public final void setMapType(int type) {
        mapType = type;
        view.postInvalidate();
    }

    public final Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The callback runs once the view has its size; soon, on the main thread, if it has it already. */
    public final synchronized void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    synchronized void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedCallback != null) {
                mapLoadedCallback.onMapLoaded();
            }
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
