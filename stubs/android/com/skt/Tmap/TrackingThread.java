// Stand-in for the SK TMap SDK (vendor jar): whether the map follows the current location.
package com.skt.Tmap;

public class TrackingThread {
    private boolean tracking = false;

    public TrackingThread(TMapView mapView) {
    }

    public boolean isTracking() {
        return tracking;
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
