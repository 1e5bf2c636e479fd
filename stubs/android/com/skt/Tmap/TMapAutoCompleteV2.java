// Stand-in for the SK TMap SDK (vendor jar): one suggestion of the v2 auto-complete answer.
package com.skt.Tmap;

public class TMapAutoCompleteV2 {
    public String keyword;
    public String fullAddress;
    public String fullAddressJibun;
    public String cateName;
    public String lat;
    public String lon;
    public String poiId;
    public String pKey;
}
