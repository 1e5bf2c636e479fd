// Stand-in for the SK TMap SDK (vendor jar): the API key state and the Web Mercator tile math of the map.
package com.skt.Tmap;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public class MapUtils {
    private static final double EARTH_RADIUS = 6378137;

    public static String mApiKey;
    public static boolean mIsMapOp = true;
    public static boolean mIsMapPickat = false;
    public static boolean isApiKeyValid = false;
    public static boolean isAuthenticationSucceed = false;
    public static boolean isReady = false;
    public static int nTileCacheLimit = 200;
    static Context context;
    static String tileType;

    public static void setInitMap(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setTileType(String type) {
        tileType = type;
    }

    // The server accepted mApiKey.
    public static void setAppKey() {
        isApiKeyValid = true;
        isAuthenticationSucceed = true;
        isReady = true;
    }

    public static boolean checkAppKey() {
        return isApiKeyValid;
    }

    public static void closeStream(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    public static double getTileNumberX(int zoom, double longitude, double latitude) {
        return TMapView.longitudeToX(longitude) * Math.pow(2, zoom);
    }

    public static double getTileNumberY(int zoom, double longitude, double latitude) {
        return TMapView.latitudeToY(latitude) * Math.pow(2, zoom);
    }

    public static double getLongitudeFromTile(int zoom, double x) {
        return x / Math.pow(2, zoom) * 360 - 180;
    }

    public static double getLongitudeFromTile(int zoom, double x, double y) {
        return getLongitudeFromTile(zoom, x);
    }

    public static double getLatitudeTile(int zoom, double x, double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / Math.pow(2, zoom)))));
    }

    // Screen pixels that span the given meters at this latitude.
    public static int getLengthXMeters(int zoom, double latitude, double longitude, double meters, float tileSize, int screenWidth) {
        double metersPerPixel = Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / (tileSize * Math.pow(2, zoom));
        return (int) (meters / metersPerPixel);
    }

    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    public static double getDistance(TMapPoint from, TMapPoint to) {
        return getDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }
}
