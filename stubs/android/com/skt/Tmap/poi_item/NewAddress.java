// Stand-in for the SK TMap SDK (vendor jar): a road-name address of a POI.
package com.skt.Tmap.poi_item;

public class NewAddress {
    public String centerLat;
    public String centerLon;
    public String frontLat;
    public String frontLon;
    public String roadName;
    public String bldNo1;
    public String bldNo2;
    public String roadId;
    public String fullAddressRoad;
}
