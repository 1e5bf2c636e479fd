// Stand-in for the SK TMap SDK (vendor jar): a map label found by reverse label search.
package com.skt.Tmap;

public class TMapLabelInfo {
    public String id;
    public String labelName;
    public String labelLat;
    public String labelLon;
}
