// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): the map of a MapFragment, holding its camera and settings.
package com.naver.maps.map;

import android.graphics.PointF;
import android.view.View;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Overlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaverMap {
    public static final CameraPosition DEFAULT_CAMERA_POSITION = new CameraPosition(new LatLng(37.5666102, 126.9783881), 14);

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = DEFAULT_CAMERA_POSITION;
    private double minZoom = 0;
    private double maxZoom = 21;
    private OnMapClickListener onMapClickListener;
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

    public interface OnMapClickListener {
        void onMapClick(PointF point, LatLng coord);
    }

    NaverMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public double getMinZoom() {
        return minZoom;
    }

    public double getMaxZoom() {
        return maxZoom;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.apply(cameraPosition, view.getWidth(), view.getHeight());
        cameraPosition = new CameraPosition(moved.target, Math.max(minZoom, Math.min(maxZoom, moved.zoom)));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    // What is drawn on the map (the overlays whose setMap put them here), as the user sees them.
    public List<Overlay> getOverlays() {
        return overlays;
    }

    // What the SDK calls when the map is tapped at a point.
    public void performClick(PointF point, LatLng coord) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(point, coord);
    }
}
