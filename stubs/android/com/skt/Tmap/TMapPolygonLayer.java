// Stand-in for the SK TMap SDK (vendor jar): the layer that keeps TMapView's polygons by id.
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.LinkedHashMap;
import java.util.Map;

public class TMapPolygonLayer extends TMapLayer {
    public final Map<String, TMapPolygon> mPolygons = new LinkedHashMap<>();

    /**
     * Draws nothing, unlike the SDK's layer, which paints the polygons.
     */
    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
    }
}
