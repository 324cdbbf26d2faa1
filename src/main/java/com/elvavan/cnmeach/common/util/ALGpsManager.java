/*
 * Tracks the GPS location provider through one shared instance. getInstance records the calling
 * activity in a static field and creates the instance on the first call, and the constructor takes
 * the LocationManager from that activity's application context. isGPSModuleEnable reports whether
 * the GPS provider is on, startGpsModule opens the system location-source settings through the
 * last recorded activity, and stopGPSLocateModule removes three listeners from the manager.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.elvavan.cnmeach.common.base.BaseActivity;

/**
 * 定位工具
 * 
 */
public class ALGpsManager {
	/**
	 * The activity of the latest getInstance call, through which startGpsModule starts the settings.
	 */
	private static BaseActivity activity;
	private static ALGpsManager instance;
	private final String tag = "GpsUtils";
	private LocationManager locationManager;
	/**
	 * Each of the three listeners ignores location updates and serves as a handle that
	 * stopGPSLocateModule passes to removeUpdates.
	 */
	private ALocationListener primaryListener = new ALocationListener() {

		@Override
		public void onLocationChanged(Location location) {

		}
	};
	private ALocationListener secondaryListener = new ALocationListener() {

		@Override
		public void onLocationChanged(Location location) {

		}
	};
	private ALocationListener tertiaryListener = new ALocationListener() {

		@Override
		public void onLocationChanged(Location location) {

		}
	};

	public static ALGpsManager getInstance(BaseActivity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("context should not null");
		}
		// The activity is replaced on every call, even when the instance is reused, so
		// startGpsModule always goes through the most recent caller.
		ALGpsManager.activity = activity;
		if (instance == null) {
			instance = new ALGpsManager();
		}
		return instance;
	}

	/**
	 * Precondition: the static activity must already be set, which getInstance does before
	 * constructing.
	 */
	public ALGpsManager() {
		locationManager = (LocationManager) activity.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean isGPSModuleEnable() {
		// With no manager, GPS is reported as disabled instead of throwing.
		if (locationManager == null) {
			return false;
		}
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			return true;
		}
		return false;
	}

	public void startGpsModule() {
		try {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK lets the settings screen start in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startMyActivity(intent);
		} catch (Exception e) {
			// Any failure to launch the settings, such as no activity handling the intent, is
			// printed rather than thrown.
			e.printStackTrace();
		}
	}

	public void stopGPSLocateModule() {
		removeListener(primaryListener);
		removeListener(secondaryListener);
		removeListener(tertiaryListener);
	}

	private void removeListener(LocationListener listener) {
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
	}

	/**
	 * Supplies empty provider and status callbacks so that each listener only defines
	 * onLocationChanged.
	 */
	private abstract class ALocationListener implements LocationListener {

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public abstract void onLocationChanged(Location location);
	}
}
