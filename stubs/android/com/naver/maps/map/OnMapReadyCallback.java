// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk).
package com.naver.maps.map;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull NaverMap naverMap);
}
