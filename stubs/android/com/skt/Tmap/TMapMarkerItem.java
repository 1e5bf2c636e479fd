// Stand-in for the SK TMap SDK (vendor jar): a marker of TMapView, drawn as its icon with the anchor (positionX, positionY).
package com.skt.Tmap;

import android.graphics.Bitmap;

public class TMapMarkerItem {
    private String id;
    private String name;
    private TMapPoint point = new TMapPoint(0, 0);
    private Bitmap icon;
    private float positionX = 0.5f;
    private float positionY = 1.0f;

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public TMapPoint getTMapPoint() { return point; }
    public void setTMapPoint(TMapPoint point) { this.point = point; }
    public double getLatitude() { return point.getLatitude(); }
    public double getLongitude() { return point.getLongitude(); }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
    public float getPositionX() { return positionX; }
    public float getPositionY() { return positionY; }

    public void setPosition(float dx, float dy) {
        positionX = dx;
        positionY = dy;
    }
}
