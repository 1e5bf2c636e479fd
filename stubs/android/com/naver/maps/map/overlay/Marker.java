// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): a marker at a position, with icon and caption.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public class Marker extends Overlay {
    private LatLng position = LatLng.INVALID;
    /**
     * Null when unset, unlike the Naver SDK's default Marker.DEFAULT_ICON.
     */
    private OverlayImage icon;
    private String captionText = "";

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public OverlayImage getIcon() {
        return icon;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }
}
