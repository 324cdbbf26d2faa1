/*
 * Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry here serves: where a
 * geocoder's answers go, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
