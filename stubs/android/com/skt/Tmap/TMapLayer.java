// Stand-in for the SK TMap SDK (vendor jar): a layer TMapView draws over the tiles, in z order.
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class TMapLayer {
    protected TMapView mapView;

    public void initLayer(TMapView view) {
        mapView = view;
    }

    public abstract void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels);

    // true: drawn on the unrotated canvas at rotated screen positions.
    public boolean drawInScreenPixels() {
        return false;
    }

    public void destroyTMapLayer() {
    }
}
