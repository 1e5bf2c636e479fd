// Stand-in for the SK TMap SDK (vendor jar): the HD tile source under the base URL TMapView configures.
package com.skt.Tmap;

public class TileSourceManager {
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static ITileOrigin getHDTileSource() {
        return new TileSource(baseUrl, 7, 19, 512);
    }

    static class TileSource implements ITileOrigin {
        private final MapUtils mapUtils = new MapUtils();
        private final String url;
        private int minZoom;
        private final int maxZoom;
        private final int tileSize;

        TileSource(String url, int minZoom, int maxZoom, int tileSize) {
            this.url = url;
            this.minZoom = minZoom;
            this.maxZoom = maxZoom;
            this.tileSize = tileSize;
        }

        public MapUtils getMapUtils() { return mapUtils; }
        public int getMinimumZoom() { return minZoom; }
        public void setMinimumZoom(int zoom) { minZoom = zoom; }
        public int getMaximumZoom() { return maxZoom; }
        public int getTileSizeValue() { return tileSize; }
        public int getVIndexOrder() { return 1; }

        public String getUrlToLoad(int x, int y, int zoom) {
            return url == null ? null : url + "/tms/1.0.0/hd_tile/" + zoom + "/" + x + "/" + y + ".png";
        }
    }
}
