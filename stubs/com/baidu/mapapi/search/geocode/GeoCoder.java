/*
 * Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry here serves: names a
 * point with the platform's geocoder (android.location.Geocoder) on a worker thread and answers on
 * the main thread; with no geocoder on the device the answer has no address.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        // The SDK's destroy releases the search itself, while this stub only drops the listener,
        // so a lookup already running still finishes and its answer is discarded.
        listener = null;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        Context context = SDKInitializer.getContext();
        if (context != null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(option.location.latitude, option.location.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
                    component.province = address.getAdminArea();
                    component.city = address.getLocality();
                    component.district = address.getSubLocality();
                    component.street = address.getThoroughfare();
                    component.streetNumber = address.getSubThoroughfare();
                    return new ReverseGeoCodeResult(option.location, address.getAddressLine(0), component);
                }
            } catch (IOException e) {
                // No address: the answer below says so.
            }
        }
        // A failed lookup is marked here only by a null address and a null address detail, unlike
        // the SDK, whose results carry an error code.
        return new ReverseGeoCodeResult(option.location, null, null);
    }
}
