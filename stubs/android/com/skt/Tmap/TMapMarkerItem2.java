// Stand-in for the SK TMap SDK (vendor jar): an overlay marker that draws its icon and reports touches.
package com.skt.Tmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

public class TMapMarkerItem2 extends TMapOverlay {
    private String id;
    private TMapPoint point = new TMapPoint(0, 0);
    private Bitmap icon;
    private float positionX;
    private float positionY;
    private boolean markerTouch;

    public TMapMarkerItem2(String id) {
        this.id = id;
    }

    public String getID() { return id; }
    public TMapPoint getTMapPoint() { return point; }
    public void setTMapPoint(TMapPoint point) { this.point = point; }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
    public float getPositionX() { return positionX; }
    public float getPositionY() { return positionY; }
    public boolean getMarkerTouch() { return markerTouch; }
    public void setMarkerTouch(boolean touch) { markerTouch = touch; }

    public void setPosition(float dx, float dy) {
        positionX = dx;
        positionY = dy;
    }

    // No callout balloon is drawn, so there is no callout area to touch.
    public Rect getCalloutRect() {
        return null;
    }

    @Override
    public void draw(Canvas canvas, TMapView mapView, boolean showCallout) {
        if (icon == null) return;
        float x = mapView.getRotatedMapXForPoint(point.getLatitude(), point.getLongitude());
        float y = mapView.getRotatedMapYForPoint(point.getLatitude(), point.getLongitude());
        float dx = positionX == 0 ? 0.5f : positionX, dy = positionY == 0 ? 0.5f : positionY;
        canvas.drawBitmap(icon, x - dx * icon.getWidth(), y - dy * icon.getHeight(), null);
    }

    @Override
    public boolean onSingleTapUp(PointF point, TMapView mapView) {
        markerTouch = !markerTouch;
        return true;
    }
}
