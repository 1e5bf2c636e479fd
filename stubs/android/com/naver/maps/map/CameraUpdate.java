// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): a camera move that NaverMap.moveCamera applies.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

public class CameraUpdate {
    private LatLng target;
    private double zoom = Double.NaN;
    private LatLngBounds bounds;
    private int padding;

    public static CameraUpdate scrollTo(LatLng target) {
        CameraUpdate update = new CameraUpdate();
        update.target = target;
        return update;
    }

    public static CameraUpdate zoomTo(double zoom) {
        CameraUpdate update = new CameraUpdate();
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        CameraUpdate update = scrollTo(target);
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate fitBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.padding = padding;
        return update;
    }

    // Web Mercator with 256 px tiles at zoom 0, as the SDK uses.
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            double dx = (bounds.getNorthEast().longitude - bounds.getSouthWest().longitude) / 360;
            double dy = mercatorY(bounds.getSouthWest().latitude) - mercatorY(bounds.getNorthEast().latitude);
            double fit = Math.min(log2((width - 2.0 * padding) / (256 * dx)), log2((height - 2.0 * padding) / (256 * dy)));
            return new CameraPosition(bounds.getCenter(), Double.isNaN(fit) ? current.zoom : fit);
        }
        return new CameraPosition(target != null ? target : current.target, Double.isNaN(zoom) ? current.zoom : zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
