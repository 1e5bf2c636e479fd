// Stand-in for the Kakao SDK v2 navi (com.kakao.sdk:v2-navi): coordinate system of a destination.
package com.kakao.sdk.navi.model;

public enum CoordType {
    WGS84("wgs84");

    final String value;

    CoordType(String value) {
        this.value = value;
    }
}
