// Stand-in for the SK TMap SDK (vendor jar): the map's move/zoom/rotate animator. The stand-in does not animate:
// each move is handed to the callback at once, as the animation's last step would.
package com.skt.Tmap;

public class DraggingAnimateThread {
    public interface DraggingCallback {
        void drag(float newX, float newY, float oldX, float oldY, boolean direction);

        void rotate(float degree);

        float getRotateData();

        void setTMapPoint(double latitude, double longitude, boolean drawOnlyInPixels);

        void zoom(float newZoom, boolean drawOnlyInPixels);

        void zoomEnd(float newZoom);

        void zoomStart(int oldZoom, int newZoom);
    }

    private DraggingCallback callback;

    public DraggingAnimateThread(TMapView mapView) {
    }

    public void setDraggingCallback(DraggingCallback callback) {
        this.callback = callback;
    }

    public boolean isDraggingAnimating() {
        return false;
    }

    public void stopDraggingAnimating() {
    }

    public void rotateStart(float degree) {
        callback.rotate(degree);
    }

    public void startDraggingZooming(float currentZoom, int newZoom) {
        callback.zoomStart((int) currentZoom, newZoom);
        callback.zoom(newZoom, false);
        callback.zoomEnd(newZoom);
    }

    public void startDraggingMoving(double curLatitude, double curLongitude, double latitude, double longitude,
                                    int curZoom, int newZoom, int tileSize, float rotate, boolean notify) {
        callback.setTMapPoint(latitude, longitude, false);
        if (curZoom != newZoom) startDraggingZooming(curZoom, newZoom);
    }
}
