// Stand-in for the SK TMap SDK (vendor jar): an EV charger of a POI.
package com.skt.Tmap.poi_item;

public class EvCharger {
    public String type;
    public String status;
    public String bid;
    public String sid;
    public String cid;
}
