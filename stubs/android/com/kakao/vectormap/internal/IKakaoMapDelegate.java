// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): what the map engine offers to Compass.
package com.kakao.vectormap.internal;

public interface IKakaoMapDelegate {
    void setCompassPosition(int anchor, float x, float y);

    void setCompassVisible(boolean visible);

    void setCompassBackToNorth(boolean backToNorth);
}
