// Stand-in for the Kakao SDK v2 navi (com.kakao.sdk:v2-navi): a named place given by x (longitude) and y (latitude).
package com.kakao.sdk.navi.model;

public class Location {
    private final String name;
    private final String x;
    private final String y;

    public Location(String name, String x, String y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public String getName() { return name; }
    public String getX() { return x; }
    public String getY() { return y; }
}
