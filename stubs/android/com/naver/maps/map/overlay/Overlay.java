// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): base of what is drawn on a NaverMap.
package com.naver.maps.map.overlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    public interface OnClickListener {
        boolean onClick(@NonNull Overlay overlay);
    }

    private NaverMap map;
    private Object tag;
    private OnClickListener onClickListener;

    @Nullable
    public NaverMap getMap() {
        return map;
    }

    public void setMap(@Nullable NaverMap map) {
        if (this.map != null) this.map.getOverlays().remove(this);
        this.map = map;
        if (map != null && !map.getOverlays().contains(this)) map.getOverlays().add(this);
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    @Nullable
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(@Nullable OnClickListener listener) {
        onClickListener = listener;
    }

    // What the SDK calls when the overlay is tapped on the map.
    public boolean performClick() {
        return map != null && onClickListener != null && onClickListener.onClick(this);
    }
}
