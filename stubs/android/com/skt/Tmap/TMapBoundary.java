// Stand-in for the SK TMap SDK (vendor jar): the area the map may be scrolled over (the Korean peninsula's box).
package com.skt.Tmap;

public class TMapBoundary {
    public static double getMinLat(float zoom) { return 32.814978; }
    public static double getMaxLat(float zoom) { return 39.036253; }
    public static double getMinLon(float zoom) { return 124.661865; }
    public static double getMaxLon(float zoom) { return 132.550049; }
}
