// Stand-in for the SK TMap SDK (vendor jar): the administrative-dong coordinate of an address.
package com.skt.Tmap.address_info;

public class AdminDongCoord {
    public String strLat;
    public String strLon;
    public String strLatEntr;
    public String strLonEntr;
}
