// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): coordinate system of a Coordinate.
package com.kakao.vectormap;

public enum MapCoordType {
    Undefined(0);

    private final int value;

    MapCoordType(int value) {
        this.value = value;
    }

    public static MapCoordType getEnum(int value) {
        for (MapCoordType type : values()) {
            if (type.value == value) return type;
        }
        return Undefined;
    }
}
