package com.kakao.vectormap;

/**
 * 주로 경로에서 길이 나누어져 있는 구간 연결부 라운딩 처리에 이용되는 구간 타입이다.
 * None은 라운딩 처리를 하지 않는것. LeftCurve는 좌측 라운딩. RightCurve는 우측 라운딩이된다.
 */
public enum CurveType {
    None(0),
    LeftCurve(1),
    RightCurve(2);

    private final int value;

    CurveType(int value) {
        this.value = value;
    }

    static public CurveType getEnum(int enumInt) {
        if (enumInt == None.getValue()) {
            return None;
        } else if (enumInt == LeftCurve.getValue()) {
            return LeftCurve;
        } else if (enumInt == RightCurve.getValue()) {
            return RightCurve;
        } else {
            // Unknown codes are logged and fall back to None instead of throwing, so a bad value
            // becomes indistinguishable from None.
            MapLogger.e("CurveType getEnum failure. invalid value.");
            return None;
        }
    }

    public int getValue() {
        return value;
    }
}
