// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): the SDK's error log.
package com.kakao.vectormap;

import android.util.Log;

public class MapLogger {
    private static final String TAG = "KakaoMap";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
