// Stand-in for the SK TMap SDK (vendor jar): the layer that keeps the route path and its start/end/pass icons.
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class TMapPathLayer extends TMapLayer {
    public TMapPolyLine polyline = new TMapPolyLine();
    private Bitmap startIcon, endIcon, passIcon;
    private boolean rotate = false;

    public TMapPathLayer(Context context) {
    }

    public void setIcon(Bitmap startIcon, Bitmap endIcon) {
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    public void setIcon(Bitmap startIcon, Bitmap endIcon, Bitmap passIcon) {
        setIcon(startIcon, endIcon);
        this.passIcon = passIcon;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
    }
}
