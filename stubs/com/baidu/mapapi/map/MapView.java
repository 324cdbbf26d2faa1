/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: the map view. No
 * tiles can be fetched here, so it draws a plain ground with the map's markers, the user's
 * position, the info window, a scale bar, zoom buttons and a compass; dragging moves the map,
 * pinching and double taps zoom, and taps reach the info window and markers.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {
    private static final int BUTTON = 40;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleControl = true;
    private boolean zoomControls = true;
    private final Rect infoWindowBounds = new Rect();
    private GestureDetector gestures;
    private ScaleGestureDetector pinch;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        init(context);
        scaleControl = options.scaleControl;
        zoomControls = options.zoomControls;
        map.getUiSettings().setCompassEnabled(options.compass);
        map.getUiSettings().scrollGestures = options.scrollGestures;
    }

    private void init(Context context) {
        SDKInitializer.initialize(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!map.getUiSettings().scrollGestures) {
                    return false;
                }
                Point centre = new Point(getWidth() / 2 + Math.round(distanceX), getHeight() / 2 + Math.round(distanceY));
                moveTo(new MapStatus.Builder().target(map.getProjection().fromScreenLocation(centre)).build());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!map.getUiSettings().zoomGestures) {
                    return false;
                }
                moveTo(new MapStatus.Builder().zoom(map.getMapStatus().zoom + 1).build());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return tap((int) e.getX(), (int) e.getY());
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!map.getUiSettings().zoomGestures) {
                    return false;
                }
                float zoom = map.getMapStatus().zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                moveTo(new MapStatus.Builder().zoom(zoom).build());
                return true;
            }
        });
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * The SDK's onDestroy releases the map itself, while this stub only calls clear() and turns
     * off the my-location layer, so the view keeps drawing and taking touches afterwards.
     */
    public final void onDestroy() {
        map.clear();
        map.setMyLocationEnabled(false);
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        invalidate();
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    private void moveTo(MapStatus status) {
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pinch zoom, drags, double taps and single taps are read here, so no gesture changes
        // rotation or overlook, unlike the SDK, which also rotates and tilts the map with two
        // fingers.
        boolean handled = pinch.onTouchEvent(event);
        return gestures.onTouchEvent(event) || handled;
    }

    /** A tap goes to the zoom buttons, then the info window, then the topmost marker under it. */
    private boolean tap(int x, int y) {
        if (zoomControls && x >= getWidth() - BUTTON && y >= getHeight() - 2 * BUTTON) {
            float step = y < getHeight() - BUTTON ? 1 : -1;
            moveTo(new MapStatus.Builder().zoom(map.getMapStatus().zoom + step).build());
            return true;
        }
        InfoWindow window = map.infoWindow;
        if (window != null && infoWindowBounds.contains(x, y)) {
            if (window.listener != null) {
                window.listener.onInfoWindowClick();
            }
            return true;
        }
        BaiduMap.OnMarkerClickListener listener = map.markerClickListener;
        List<Marker> markers = markersInOrder();
        Projection projection = map.getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Bitmap icon = marker.icon.getBitmap();
            if (icon != null && iconBounds(projection, marker, icon).contains(x, y)) {
                return listener != null && listener.onMarkerClick(marker);
            }
        }
        return false;
    }

    private List<Marker> markersInOrder() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return markers;
    }

    private static Rect iconBounds(Projection projection, Marker marker, Bitmap icon) {
        Point point = projection.toScreenLocation(marker.position);
        int left = point.x - Math.round(icon.getWidth() * marker.anchorX);
        int top = point.y - Math.round(icon.getHeight() * marker.anchorY);
        return new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_NORMAL ? Color.rgb(245, 243, 240) : Color.rgb(60, 70, 60));
        Projection projection = map.getProjection();
        for (Marker marker : markersInOrder()) {
            Bitmap icon = marker.icon.getBitmap();
            if (icon != null) {
                Rect bounds = iconBounds(projection, marker, icon);
                canvas.drawBitmap(icon, bounds.left, bounds.top, null);
            }
        }
        drawMyLocation(canvas, projection);
        InfoWindow window = map.infoWindow;
        Bitmap windowImage = window == null ? null : window.bitmapDescriptor.getBitmap();
        if (windowImage != null) {
            Point point = projection.toScreenLocation(window.position);
            int left = point.x - windowImage.getWidth() / 2;
            int bottom = point.y + window.yOffset;
            infoWindowBounds.set(left, bottom - windowImage.getHeight(), left + windowImage.getWidth(), bottom);
            canvas.drawBitmap(windowImage, infoWindowBounds.left, infoWindowBounds.top, null);
        } else {
            infoWindowBounds.setEmpty();
        }
        if (scaleControl) {
            drawScale(canvas, projection);
        }
        if (zoomControls) {
            drawZoomButtons(canvas);
        }
        if (map.getUiSettings().compass) {
            drawCompass(canvas);
        }
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        MyLocationData data = map.locationData;
        if (!map.myLocationEnabled || data == null) {
            return;
        }
        Point point = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(50, 30, 110, 230));
        canvas.drawCircle(point.x, point.y, (float) (data.accuracy / projection.metersPerPixel()), paint);
        MyLocationConfiguration configuration = map.locationConfiguration;
        Bitmap icon = configuration == null || configuration.customMarker == null ? null : configuration.customMarker.getBitmap();
        if (icon != null) {
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, null);
        } else {
            paint.setColor(Color.rgb(30, 110, 230));
            canvas.drawCircle(point.x, point.y, 8, paint);
        }
    }

    /** A bar of a round number of metres, at most a quarter of the view wide. */
    private void drawScale(Canvas canvas, Projection projection) {
        double metersPerPixel = projection.metersPerPixel();
        double meters = Math.pow(10, Math.floor(Math.log10(metersPerPixel * getWidth() / 4)));
        while (meters * 2 / metersPerPixel <= getWidth() / 4.0) {
            meters *= 2;
        }
        float length = (float) (meters / metersPerPixel);
        float y = getHeight() - 12;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3);
        canvas.drawLine(12, y, 12 + length, y, paint);
        paint.setTextSize(20);
        canvas.drawText(meters >= 1000 ? (long) (meters / 1000) + "km" : (long) meters + "m", 12, y - 8, paint);
    }

    private void drawZoomButtons(Canvas canvas) {
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        String[] labels = {"+", "-"};
        for (int i = 0; i < 2; i++) {
            int top = getHeight() - (2 - i) * BUTTON;
            paint.setColor(Color.WHITE);
            canvas.drawRect(getWidth() - BUTTON, top, getWidth(), top + BUTTON, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(labels[i], getWidth() - BUTTON / 2f, top + BUTTON * 0.7f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /** A needle pointing north, turned with the map. */
    private void drawCompass(Canvas canvas) {
        Point centre = map.compassPosition;
        if (centre.x < 0 || centre.y < 0) {
            return;
        }
        double angle = Math.toRadians(map.getMapStatus().rotate);
        float dx = (float) (Math.sin(angle) * 16);
        float dy = (float) (-Math.cos(angle) * 16);
        paint.setStrokeWidth(4);
        paint.setColor(Color.RED);
        canvas.drawLine(centre.x, centre.y, centre.x + dx, centre.y + dy, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(centre.x, centre.y, centre.x - dx, centre.y - dy, paint);
    }
}
