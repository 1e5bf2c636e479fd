// Stand-in for the SK TMap SDK (vendor jar): the center and zoom level that show a set of points.
package com.skt.Tmap;

public class TMapInfo {
    private final TMapPoint point;
    private final int zoomLevel;

    public TMapInfo(TMapPoint point, int zoomLevel) {
        this.point = point;
        this.zoomLevel = zoomLevel;
    }

    public TMapPoint getTMapPoint() { return point; }
    public int getTMapZoomLevel() { return zoomLevel; }
}
