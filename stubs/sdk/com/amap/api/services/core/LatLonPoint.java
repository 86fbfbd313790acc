// Stand-in for the AMap search SDK's LatLonPoint (AMap's POI servers cannot be reached here;
// see com.amap.api.services.poisearch.PoiSearch).
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
