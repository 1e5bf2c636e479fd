// Stand-in for the SK TMap SDK (vendor jar): the layer of TMapPolyLines; draws each as a stroked path.
package com.skt.Tmap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.LinkedHashMap;
import java.util.Map;

public class TMapPolyLineLayer extends TMapLayer {
    public final Map<String, TMapPolyLine> mPolyLines = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TMapPolyLineLayer() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas, RectF latLonBounds, boolean drawOnlyInScreenPixels) {
        synchronized (mPolyLines) {
            for (TMapPolyLine line : mPolyLines.values()) {
                if (line.getLinePoint().size() < 2) continue;
                Path path = new Path();
                for (TMapPoint p : line.getLinePoint()) {
                    float x = mapView.getMapXForPoint(p.getLongitude(), p.getLatitude());
                    float y = mapView.getMapYForPoint(p.getLongitude(), p.getLatitude());
                    if (path.isEmpty()) path.moveTo(x, y); else path.lineTo(x, y);
                }
                // Only line colour and width are applied, so the outline colour and alpha set on
                // each line have no effect here, unlike the SDK.
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth());
                canvas.drawPath(path, paint);
            }
        }
    }
}
