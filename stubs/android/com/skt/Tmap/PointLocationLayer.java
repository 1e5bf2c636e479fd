// Stand-in for the SK TMap SDK (vendor jar): the layer of the current-location icon and its sight.
package com.skt.Tmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class PointLocationLayer extends TMapLayer {
    public boolean showIcon = false;
    public boolean showSight = false;
    private Bitmap icon;

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    @Override
    public boolean drawInScreenPixels() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
    }
}
