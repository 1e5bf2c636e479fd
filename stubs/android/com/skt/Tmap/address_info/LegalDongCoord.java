// Stand-in for the SK TMap SDK (vendor jar): the legal-dong coordinate of an address.
package com.skt.Tmap.address_info;

public class LegalDongCoord {
    public String strLat;
    public String strLon;
    public String strLatEntr;
    public String strLonEntr;
}
