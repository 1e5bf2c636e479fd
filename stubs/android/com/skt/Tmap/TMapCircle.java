// Stand-in for the SK TMap SDK (vendor jar): a circle kept by TMapView under its id.
package com.skt.Tmap;

public class TMapCircle {
    private String id;

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
}
