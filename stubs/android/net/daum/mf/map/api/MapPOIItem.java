// Stand-in for the Daum map SDK (libDaumMapAndroid.jar): a marker (POI) with its image, tag and user object.
package net.daum.mf.map.api;

import android.graphics.Bitmap;

public class MapPOIItem {
    public enum MarkerType { BluePin, CustomImage }

    public enum CalloutBalloonButtonType { MainButton }

    private String itemName;
    private int tag;
    private MapPoint mapPoint;
    private MarkerType markerType = MarkerType.BluePin;
    private Bitmap customImageBitmap;
    private boolean customImageAutoscale = true;
    private boolean showCalloutBalloonOnTouch = true;
    private Object userObject;

    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
    public MapPoint getMapPoint() { return mapPoint; }
    public void setMapPoint(MapPoint mapPoint) { this.mapPoint = mapPoint; }
    public MarkerType getMarkerType() { return markerType; }
    public void setMarkerType(MarkerType markerType) { this.markerType = markerType; }
    public Bitmap getCustomImageBitmap() { return customImageBitmap; }
    public void setCustomImageBitmap(Bitmap bitmap) { customImageBitmap = bitmap; }
    public boolean isCustomImageAutoscale() { return customImageAutoscale; }
    public void setCustomImageAutoscale(boolean autoscale) { customImageAutoscale = autoscale; }
    public boolean isShowCalloutBalloonOnTouch() { return showCalloutBalloonOnTouch; }
    public void setShowCalloutBalloonOnTouch(boolean show) { showCalloutBalloonOnTouch = show; }
    public Object getUserObject() { return userObject; }
    public void setUserObject(Object userObject) { this.userObject = userObject; }
}
