// Stand-in for the SK TMap SDK (vendor jar): an address as TMapData reads it from the server's answers.
package com.skt.Tmap.address_info;

public class TMapAddressInfo {
    public String strFullAddress;
    public String strAddressType;
    public String strCity_do;
    public String strGu_gun;
    public String strEup_myun;
    public String strAdminDong;
    public String strAdminDongCode;
    public String strLegalDong;
    public String strLegalDongCode;
    public String strRi;
    public String strBunji;
    public String strRoadName;
    public String strBuildingIndex;
    public String strBuildingName;
    public String strMappingDistance;
    public String strRoadCode;
    public String strAddressKey;
    public String strRoadAddressKey;
    public AdminDongCoord adminDongCoord;
    public LegalDongCoord legalDongCoord;
    public RoadCoord roadCoord;
}
