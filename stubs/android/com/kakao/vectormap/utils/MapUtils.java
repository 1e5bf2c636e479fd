// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): ids for labels.
package com.kakao.vectormap.utils;

import java.util.UUID;

public class MapUtils {
    public static String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    public static String getUniqueId(String id) {
        return id == null || id.isEmpty() ? getUniqueId() : id;
    }
}
