package com.kakao.vectormap;

import androidx.annotation.NonNull;

/**
 * 좌표를 나타내는 클래스
 */
public final class Coordinate {
    /**
     * x and y are fixed at construction; only coordType can change later, through setCoordType.
     */
    private double x;
    private double y;
    private MapCoordType coordType;

    /**
     * Coordinate 객체 생성자
     *
     * @param x : 좌표의 x 값. 일반적으로 longitude 값으로 쓰이지만 반드시 그런 것은 아니다.
     * @param y : 좌표의 y 값. 일반적으로 latitude 값으로 쓰이지만 반드시 그런 것은 아니다.
     */
    public Coordinate(double x, double y) {
        // Without an explicit type the coordinate is tagged Undefined.
        this(x, y, MapCoordType.Undefined);
    }

    public Coordinate(double x, double y, int coordType) {
        this.x = x;
        this.y = y;
        // The int form is converted through MapCoordType.getEnum, so callers can pass the numeric
        // type code.
        this.coordType = MapCoordType.getEnum(coordType);
    }

    public Coordinate(double x, double y, MapCoordType coordType) {
        this.x = x;
        this.y = y;
        this.coordType = coordType;
    }

    /**
     * 좌표타입을 반환한다.
     *
     * @return 좌표타입을 반환.
     */
    public MapCoordType getCoordType() {
        return coordType;
    }

    /**
     * 좌표의 x 값을 반환한다.
     *
     * @return x값.
     */
    public double getX() {
        return x;
    }

    /**
     * 좌표의 y 값을 반환한다.
     *
     * @return y값.
     */
    public double getY() {
        return y;
    }

    /**
     * 이 좌표객체의 좌표 타입을 지정해준다.
     *
     * @param coordType  세팅할 좌표타입.
     */
    public void setCoordType(@NonNull MapCoordType coordType) {
        this.coordType = coordType;
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "x=" + x +
                ", y=" + y +
                ", coordType=" + coordType +
                '}';
    }
}
