// Stand-in for the SK TMap SDK (vendor jar): a WGS84 point.
package com.skt.Tmap;

public class TMapPoint {
    private double latitude;
    private double longitude;

    public TMapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    @Override
    public String toString() {
        return "Lat " + latitude + " Lon " + longitude;
    }
}
