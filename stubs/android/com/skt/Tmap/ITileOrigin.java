// Stand-in for the SK TMap SDK (vendor jar): a tile source (zoom range, tile size, where a tile is loaded from).
package com.skt.Tmap;

public interface ITileOrigin {
    MapUtils getMapUtils();

    int getMinimumZoom();

    void setMinimumZoom(int zoom);

    int getMaximumZoom();

    int getTileSizeValue();

    // > 0: tile rows count from the north.
    int getVIndexOrder();

    String getUrlToLoad(int x, int y, int zoom);
}
