// Stand-in for the SK TMap SDK (vendor jar): the layer that keeps TMapView's circles by id.
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.LinkedHashMap;
import java.util.Map;

public class TMapCircleLayer extends TMapLayer {
    public final Map<String, TMapCircle> mCircles = new LinkedHashMap<>();

    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
    }
}
