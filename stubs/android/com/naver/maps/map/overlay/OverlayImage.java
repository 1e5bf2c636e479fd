// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): an icon image for a marker.
package com.naver.maps.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;

public class OverlayImage {
    private final Bitmap bitmap;

    private OverlayImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static OverlayImage fromBitmap(Bitmap bitmap) {
        return new OverlayImage(bitmap);
    }

    public Bitmap getBitmap(Context context) {
        return bitmap;
    }
}
