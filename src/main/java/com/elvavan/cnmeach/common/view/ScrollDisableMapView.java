/*
 * A RelativeLayout that builds a Baidu MapView to fill it, with the compass, scale and zoom
 * controls off and all gestures disabled, so the map only displays. Every constructor calls
 * initMap after super, and getMapView hands out the child so callers can set the map's content.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;

public class ScrollDisableMapView extends RelativeLayout {

	private MapView mapView;

	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
		options.compassEnabled(false);
		options.rotateGesturesEnabled(false);
		options.scaleControlEnabled(false);
		options.scrollGesturesEnabled(false);
		options.zoomControlsEnabled(false);
		mapView = new MapView(getContext(), options);
		// Turns off all gestures again through the map's UI settings. This also covers gestures
		// such as zoom and overlook, which the options above do not set.
		mapView.getMap().getUiSettings().setAllGesturesEnabled(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mapView.setLayoutParams(params);
		addView(mapView);
	}

	public ScrollDisableMapView(Context context) {
		super(context);
		initMap();
	}

	public ScrollDisableMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMap();
	}

	public ScrollDisableMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMap();
	}

	public ScrollDisableMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initMap();
	}

	public MapView getMapView(){return mapView;}
}
