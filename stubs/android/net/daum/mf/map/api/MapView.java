// Stand-in for the Daum map SDK (libDaumMapAndroid.jar): a plain view holding the POI items, polylines, center and
// zoom level the code gives it (from any thread, as the SDK takes them). Levels map to Web Mercator zoom 20 - level;
// a tap on a POI image selects that POI.
package net.daum.mf.map.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public enum MapType { Standard }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);
        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);
        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);
        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);
        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);
        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);
        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);
        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);
        @Deprecated
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType);
        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newMapPoint);
    }

    public interface CurrentLocationEventListener {
        void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracyInMeters);
        void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float headingAngle);
        void onCurrentLocationUpdateFailed(MapView mapView);
        void onCurrentLocationUpdateCancelled(MapView mapView);
    }

    private static boolean mapTilePersistentCacheEnabled;

    private final List<MapPOIItem> poiItems = new ArrayList<>();
    private final List<MapPolyline> polylines = new ArrayList<>();
    private MapViewEventListener mapViewEventListener;
    private POIItemEventListener poiItemEventListener;
    private MapType mapType = MapType.Standard;
    private MapPoint mapCenterPoint = MapPoint.mapPointWithGeoCoord(37.537229, 127.005515);
    private int zoomLevel = 4;

    public MapView(Context context) {
        super(context);
    }

    public static void setMapTilePersistentCacheEnabled(boolean enabled) {
        mapTilePersistentCacheEnabled = enabled;
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        mapViewEventListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        poiItemEventListener = listener;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public synchronized MapPOIItem[] getPOIItems() {
        return poiItems.toArray(new MapPOIItem[0]);
    }

    public synchronized void addPOIItem(MapPOIItem poiItem) {
        if (poiItem != null && !poiItems.contains(poiItem)) poiItems.add(poiItem);
    }

    public synchronized void removePOIItem(MapPOIItem poiItem) {
        poiItems.remove(poiItem);
    }

    public synchronized void removeAllPOIItems() {
        poiItems.clear();
    }

    public synchronized MapPolyline[] getPolylines() {
        return polylines.toArray(new MapPolyline[0]);
    }

    public synchronized void addPolyline(MapPolyline polyline) {
        if (polyline != null && !polylines.contains(polyline)) polylines.add(polyline);
    }

    public synchronized void removePolyline(MapPolyline polyline) {
        polylines.remove(polyline);
    }

    public synchronized void removeAllPolylines() {
        polylines.clear();
    }

    public MapPoint getMapCenterPoint() {
        return mapCenterPoint;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * The animated flag is ignored here and the center jumps at once, whereas the SDK pans
     * smoothly when it is true.
     */
    public void setMapCenterPoint(MapPoint mapPoint, boolean animated) {
        moveTo(mapPoint, zoomLevel);
    }

    public void setMapCenterPointAndZoomLevel(MapPoint mapPoint, int zoomLevel, boolean animated) {
        moveTo(mapPoint, zoomLevel);
    }

    public void zoomIn(boolean animated) {
        moveTo(mapCenterPoint, zoomLevel - 1);
    }

    public void zoomOut(boolean animated) {
        moveTo(mapCenterPoint, zoomLevel + 1);
    }

    public void moveCamera(CameraUpdate update) {
        MapPointBounds b = update.bounds;
        if (Double.isNaN(b.south)) return;
        double dx = (b.east - b.west) / 360;
        double dy = mercatorY(b.south) - mercatorY(b.north);
        double zoom = Math.min(Math.log((getWidth() - 2.0 * update.padding) / (256 * dx)), Math.log((getHeight() - 2.0 * update.padding) / (256 * dy))) / Math.log(2);
        int level = Double.isNaN(zoom) ? zoomLevel : (int) Math.ceil(20 - zoom);
        moveTo(MapPoint.mapPointWithGeoCoord((b.south + b.north) / 2, (b.west + b.east) / 2), level);
    }

    public void onSurfaceDestroyed() {
    }

    private void moveTo(MapPoint center, int level) {
        level = Math.max(1, Math.min(14, level));
        boolean zoomChanged = level != zoomLevel;
        mapCenterPoint = center;
        zoomLevel = level;
        if (mapViewEventListener == null) return;
        mapViewEventListener.onMapViewCenterPointMoved(this, center);
        if (zoomChanged) mapViewEventListener.onMapViewZoomLevelChanged(this, level);
        mapViewEventListener.onMapViewMoveFinished(this, center);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (mapViewEventListener != null) mapViewEventListener.onMapViewInitialized(this);
        });
    }

    /**
     * No drag, pinch or tap gesture moves the map here, and no single-tap, drag or long-press
     * callback fires, unlike the SDK; only a finger lifted over a POI image selects it, and no
     * callout balloon is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        MapPOIItem[] items = getPOIItems();
        for (int i = items.length - 1; i >= 0; i--) {
            MapPOIItem item = items[i];
            Bitmap image = item.getCustomImageBitmap();
            // POIs without a custom bitmap, such as default BluePin markers, can never be tapped
            // in this stub, while the SDK selects them too.
            if (item.getMapPoint() == null || image == null) continue;
            float x = screenX(item.getMapPoint()), y = screenY(item.getMapPoint());
            if (event.getX() >= x - image.getWidth() / 2f && event.getX() <= x + image.getWidth() / 2f
                    && event.getY() >= y - image.getHeight() && event.getY() <= y) {
                if (poiItemEventListener != null) poiItemEventListener.onPOIItemSelected(this, item);
                return true;
            }
        }
        return true;
    }

    private float screenX(MapPoint point) {
        double dx = point.getMapPointGeoCoord().longitude - mapCenterPoint.getMapPointGeoCoord().longitude;
        return (float) (getWidth() / 2.0 + dx / 360 * worldSize());
    }

    private float screenY(MapPoint point) {
        double dy = mercatorY(point.getMapPointGeoCoord().latitude) - mercatorY(mapCenterPoint.getMapPointGeoCoord().latitude);
        return (float) (getHeight() / 2.0 + dy * worldSize());
    }

    private double worldSize() {
        return 256 * Math.pow(2, 20 - zoomLevel);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
