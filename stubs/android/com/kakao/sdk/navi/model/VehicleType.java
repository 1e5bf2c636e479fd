// Stand-in for the Kakao SDK v2 navi (com.kakao.sdk:v2-navi): vehicle class, with Kakao Navi's codes.
package com.kakao.sdk.navi.model;

public enum VehicleType {
    FIRST("1"), SECOND("2"), TWO_WHEEL("7");

    final String value;

    VehicleType(String value) {
        this.value = value;
    }
}
