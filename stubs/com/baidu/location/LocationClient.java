/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry here serves: each
 * start() asks the platform's LocationManager for one fix (GPS when the option opens it and it is
 * on, else the network provider) and hands it to the listeners on the main thread, with its
 * address from the platform's geocoder when asked. Without a provider or the permission the
 * listeners get TypeCriteriaException.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private LocationListener request;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SDKInitializer.initialize(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (manager != null && option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, null));
            return;
        }
        final int type = LocationManager.GPS_PROVIDER.equals(provider) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        request = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (started) {
                    onFix(type, location);
                }
            }
        };
        try {
            manager.requestSingleUpdate(provider, request, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, null));
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && request != null) {
            manager.removeUpdates(request);
        }
        request = null;
    }

    private void onFix(final int type, final Location location) {
        if (!option.needAddress || !Geocoder.isPresent()) {
            // Coordinates go out as the platform reports them, and the option's coordinate type is
            // never applied; Baidu's client converts them to that type, which is gcj02 unless
            // another is set.
            deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getAccuracy(), null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    // The fix goes out without its address.
                }
                deliver(new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getAccuracy(), address));
            }
        }, "LocationClient").start();
    }

    private void deliver(final BDLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
