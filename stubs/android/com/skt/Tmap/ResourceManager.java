// Stand-in for the SK TMap SDK (vendor jar): the tile image cache (memory, then files under the cache directory),
// which asks the downloader for tiles it does not have.
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ResourceManager {
    public int MaxTileNum = 2;
    public int AddTileNum = 0;
    public final MapTileDownloader downloader;

    private final Context context;
    private final Set<String> requested = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MapUtils.nTileCacheLimit;
        }
    });
    private File tileDir;

    public ResourceManager(Context context, String packageName, MapTileDownloader downloader) {
        this.context = context;
        this.downloader = downloader;
        resetNameInFS(TMapView.TILETYPE_HDTILE);
        downloader.addDownloaderMapCallback(request -> requested.remove(request.zoom + "_" + request.xTile + "_" + request.yTile + ".png"));
    }

    public String calculateTileId(ITileOrigin map, int x, int y, int zoom) {
        return zoom + "_" + x + "_" + y + ".png";
    }

    public Bitmap getTileImageFromCache(String tileId) {
        return memoryCache.get(tileId);
    }

    public void setTileImageFromCache(String tileId, byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap != null) memoryCache.put(tileId, bitmap);
    }

    public void removeTileImageFromCache() {
        memoryCache.clear();
    }

    public void insertImage(String tileId, byte[] image) {
        tileDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(tileDir, tileId))) {
            out.write(image);
        } catch (IOException e) {
        }
    }

    public void resetNameInFS(int tileType) {
        tileDir = new File(context.getCacheDir(), "tmap_tiles_" + tileType);
    }

    public Bitmap getTileImageForMapSync(String file, ITileOrigin map, int x, int y, int zoom, boolean loadFromInternet) {
        String tileId = calculateTileId(map, x, y, zoom);
        Bitmap bitmap = memoryCache.get(tileId);
        File cached = new File(tileDir, tileId);
        if (bitmap == null && cached.exists()) {
            bitmap = BitmapFactory.decodeFile(cached.getPath());
            if (bitmap != null) memoryCache.put(tileId, bitmap);
        }
        return bitmap;
    }

    public Bitmap getTileImageForMapAsync(String file, ITileOrigin map, int x, int y, int zoom, boolean loadFromInternet) {
        Bitmap bitmap = getTileImageForMapSync(file, map, x, y, zoom, loadFromInternet);
        String url = map == null ? null : map.getUrlToLoad(x, y, zoom);
        if (bitmap == null && loadFromInternet && url != null && requested.add(calculateTileId(map, x, y, zoom))) {
            MapTileDownloader.DownloadRequest request = new MapTileDownloader.DownloadRequest();
            request.url = url;
            request.xTile = x;
            request.yTile = y;
            request.zoom = zoom;
            downloader.downloadRequest(request);
        }
        return bitmap;
    }
}
