// Stand-in for the SK TMap SDK (vendor jar): something TMapView draws above its tiles.
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.PointF;

public abstract class TMapOverlay {
    public void draw(Canvas canvas, TMapView mapView, boolean showCallout) {
    }

    public boolean onSingleTapUp(PointF point, TMapView mapView) {
        return false;
    }

    public void initAnimationIcons() {
    }
}
