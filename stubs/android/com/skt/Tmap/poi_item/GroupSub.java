// Stand-in for the SK TMap SDK (vendor jar): a sub-POI of a POI group.
package com.skt.Tmap.poi_item;

public class GroupSub {
    public String subPkey;
    public String subSeq;
    public String subName;
    public String subCenterY;
    public String subCenterX;
    public String subNavY;
    public String subNavX;
    public String subRpFlag;
    public String subPoiId;
    public String subNavSeq;
    public String subParkYn;
    public String subClassCd;
    public String subClassNmA;
    public String subClassNmB;
    public String subClassNmC;
    public String subClassNmD;
}
