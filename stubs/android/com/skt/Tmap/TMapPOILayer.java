// Stand-in for the SK TMap SDK (vendor jar): the layer of POI items; finds the POIs near a touch.
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.skt.Tmap.poi_item.TMapPOIItem;

import java.util.ArrayList;

public class TMapPOILayer extends TMapLayer {
    private static final float TOUCH_RADIUS = 30;

    public final ArrayList<TMapPOIItem> POIITem = new ArrayList<>();
    private boolean rotate = false;

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    /**
     * The draw body is empty here, so POI items are never painted, unlike the TMap SDK layer,
     * which draws their icons on the map.
     */
    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
    }

    public ArrayList<TMapPOIItem> onClickEvent(PointF point) {
        ArrayList<TMapPOIItem> found = new ArrayList<>();
        synchronized (POIITem) {
            for (TMapPOIItem item : POIITem) {
                TMapPoint p = item.getPOIPoint();
                float dx = mapView.getRotatedMapXForPoint(p.getLatitude(), p.getLongitude()) - point.x;
                float dy = mapView.getRotatedMapYForPoint(p.getLatitude(), p.getLongitude()) - point.y;
                if (dx * dx + dy * dy <= TOUCH_RADIUS * TOUCH_RADIUS) found.add(item);
            }
        }
        return found;
    }
}
