// Stand-in for the Daum map SDK (libDaumMapAndroid.jar): a line through map points.
package net.daum.mf.map.api;

import java.util.ArrayList;
import java.util.List;

public class MapPolyline {
    private final List<MapPoint> points = new ArrayList<>();
    private int lineColor;

    public void addPoint(MapPoint point) {
        points.add(point);
    }

    public MapPoint[] getMapPoints() {
        return points.toArray(new MapPoint[0]);
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
