// Stand-in for the SK TMap SDK (vendor jar): turns two-finger pinches into zoom callbacks.
package com.skt.Tmap;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MultiTouchEvent {
    public interface MultiTouchListener {
        void onStartZoom(float distance, PointF center);

        void onZoom(float distance, float relativeToStart);

        void onEndZoom(float focusX, float focusY);
    }

    private final MultiTouchListener listener;
    private boolean inZoom = false;
    private float startDistance;
    private final PointF center = new PointF();

    public MultiTouchEvent(Context context, MultiTouchListener listener) {
        this.listener = listener;
    }

    public boolean isInZoom() {
        return inZoom;
    }

    public boolean onGestureEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    center.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    inZoom = startDistance > 0;
                    if (inZoom) listener.onStartZoom(startDistance, center);
                }
                return inZoom;
            case MotionEvent.ACTION_MOVE:
                if (inZoom && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    listener.onZoom(distance, distance / startDistance);
                }
                return inZoom;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!inZoom) return false;
                inZoom = false;
                listener.onEndZoom(center.x, center.y);
                return true;
            default:
                return inZoom;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
