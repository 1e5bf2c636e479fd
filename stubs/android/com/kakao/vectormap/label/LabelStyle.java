// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): the icon of a label, from a resource or a bitmap.
package com.kakao.vectormap.label;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Objects;

public class LabelStyle {
    public String assetId;
    private final int iconResId;
    private final Bitmap iconBitmap;

    private LabelStyle(int iconResId, Bitmap iconBitmap) {
        this.iconResId = iconResId;
        this.iconBitmap = iconBitmap;
    }

    public static LabelStyle from(int iconResId) {
        return new LabelStyle(iconResId, null);
    }

    public static LabelStyle from(Bitmap bitmap) {
        return new LabelStyle(0, bitmap);
    }

    public static LabelStyle from(Context context, int iconResId) {
        return from(iconResId);
    }

    public int getIconResId() {
        return iconResId;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public int getTextStyleCount() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LabelStyle)) return false;
        LabelStyle other = (LabelStyle) o;
        return iconResId == other.iconResId && Objects.equals(iconBitmap, other.iconBitmap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(iconResId, iconBitmap);
    }
}
