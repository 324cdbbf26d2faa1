/*
 * Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry here serves: the
 * address found for a point; getAddressDetail() is null when none was found.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
