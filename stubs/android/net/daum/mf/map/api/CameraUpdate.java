// Stand-in for the Daum map SDK (libDaumMapAndroid.jar): a camera move that MapView.moveCamera applies.
package net.daum.mf.map.api;

public class CameraUpdate {
    final MapPointBounds bounds;
    final int padding;

    CameraUpdate(MapPointBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
