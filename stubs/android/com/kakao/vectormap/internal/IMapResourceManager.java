// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): registers label images with the map engine.
package com.kakao.vectormap.internal;

import android.graphics.Bitmap;

public interface IMapResourceManager {
    String addImage(int resId, Bitmap bitmap);
}
