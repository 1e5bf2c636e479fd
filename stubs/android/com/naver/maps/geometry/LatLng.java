// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): a WGS84 coordinate.
package com.naver.maps.geometry;

public class LatLng {
    public static final LatLng INVALID = new LatLng(Double.NaN, Double.NaN);

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
