// Stand-in for the SK TMap SDK (vendor jar): a line through points (a path's line points and pass points).
package com.skt.Tmap;

import java.util.ArrayList;

public class TMapPolyLine {
    private String id;
    private final ArrayList<TMapPoint> linePoint = new ArrayList<>();
    private final ArrayList<TMapPoint> passPoint = new ArrayList<>();
    private int lineColor = 0xff0000ff;
    private int outLineColor = 0xff0000ff;
    private int outLineAlpha = 255;
    private float lineWidth = 10;

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public ArrayList<TMapPoint> getLinePoint() { return linePoint; }
    public void addLinePoint(TMapPoint point) { linePoint.add(point); }
    public ArrayList<TMapPoint> getPassPoint() { return passPoint; }
    public void addPassPoint(TMapPoint point) { passPoint.add(point); }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int color) { lineColor = color; }
    public int getOutLineColor() { return outLineColor; }
    public void setOutLineColor(int color) { outLineColor = color; }
    public int getOutLineAlpha() { return outLineAlpha; }
    public void setOutLineAlpha(int alpha) { outLineAlpha = alpha; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
}
