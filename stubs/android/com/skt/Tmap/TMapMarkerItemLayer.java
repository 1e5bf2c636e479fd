// Stand-in for the SK TMap SDK (vendor jar): the layer of TMapMarkerItems; draws their icons and finds those under a touch.
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapMarkerItemLayer extends TMapLayer {
    public final Map<String, TMapMarkerItem> mMarkerItems = new LinkedHashMap<>();
    public boolean bShowCallot = false;
    public String showcallot_id = null;
    private boolean rotate = false;

    public TMapMarkerItemLayer(Context context) {
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    @Override
    public boolean drawInScreenPixels() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
        synchronized (mMarkerItems) {
            for (TMapMarkerItem item : mMarkerItems.values()) {
                RectF rect = iconRect(item);
                if (rect != null) canvas.drawBitmap(item.getIcon(), rect.left, rect.top, null);
            }
        }
    }

    public ArrayList<TMapMarkerItem> onClickEvent(PointF point) {
        ArrayList<TMapMarkerItem> found = new ArrayList<>();
        synchronized (mMarkerItems) {
            for (TMapMarkerItem item : mMarkerItems.values()) {
                RectF rect = iconRect(item);
                if (rect != null && rect.contains(point.x, point.y)) found.add(item);
            }
        }
        return found;
    }

    public boolean onSingleTapUp(PointF point) {
        return !onClickEvent(point).isEmpty();
    }

    public void removeCallot(TMapMarkerItem item) {
        if (item != null && item.getID() != null && item.getID().equals(showcallot_id)) {
            bShowCallot = false;
            showcallot_id = null;
        }
    }

    private RectF iconRect(TMapMarkerItem item) {
        Bitmap icon = item.getIcon();
        if (icon == null || mapView == null) return null;
        float x = mapView.getRotatedMapXForPoint(item.getLatitude(), item.getLongitude()) - item.getPositionX() * icon.getWidth();
        float y = mapView.getRotatedMapYForPoint(item.getLatitude(), item.getLongitude()) - item.getPositionY() * icon.getHeight();
        return new RectF(x, y, x + icon.getWidth(), y + icon.getHeight());
    }
}
