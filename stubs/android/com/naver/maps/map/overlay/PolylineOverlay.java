// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): a plain polyline.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int width;
    private int color;

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setCoords(List<LatLng> coords) {
        // Takes under two coordinates; the Naver SDK throws IllegalArgumentException then.
        this.coords = new ArrayList<>(coords);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
