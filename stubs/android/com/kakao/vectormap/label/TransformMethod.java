// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): how a label turns with the map.
package com.kakao.vectormap.label;

public enum TransformMethod {
    Default(-1);

    private final int value;

    TransformMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TransformMethod getEnum(int value) {
        for (TransformMethod method : values()) {
            if (method.value == value) return method;
        }
        return Default;
    }
}
