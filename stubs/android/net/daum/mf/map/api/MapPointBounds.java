// Stand-in for the Daum map SDK (libDaumMapAndroid.jar): the box spanned by some points.
package net.daum.mf.map.api;

public class MapPointBounds {
    double south = Double.NaN, west = Double.NaN, north = Double.NaN, east = Double.NaN;

    public void add(MapPoint point) {
        MapPoint.GeoCoordinate c = point.getMapPointGeoCoord();
        if (Double.isNaN(south)) {
            south = north = c.latitude;
            west = east = c.longitude;
        } else {
            south = Math.min(south, c.latitude);
            north = Math.max(north, c.latitude);
            west = Math.min(west, c.longitude);
            east = Math.max(east, c.longitude);
        }
    }
}
