// Stand-in for the SK TMap SDK (vendor jar): downloads map tiles on two worker threads and reports each to the callbacks.
package com.skt.Tmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapTileDownloader {
    public interface IMapDownloaderCallback {
        void tileDownloaded(DownloadRequest request);
    }

    public static class DownloadRequest {
        public String url;
        public int xTile;
        public int yTile;
        public int zoom;
        public int type = 0;
        public int retry = 0;
        public boolean error = false;
        public boolean memoryErr = false;
        public byte[] fileToSave;
    }

    private final List<IMapDownloaderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public void addDownloaderMapCallback(IMapDownloaderCallback callback) {
        callbacks.add(callback);
    }

    public void downloadRequest(DownloadRequest request) {
        if (!pool.isShutdown()) pool.execute(() -> download(request));
    }

    public void refuseAllPreviousDataRequests() {
        pool.getQueue().clear();
    }

    public void threadPoolShutDown() {
        pool.shutdownNow();
    }

    private void download(DownloadRequest request) {
        HttpURLConnection connection = null;
        request.error = false;
        request.memoryErr = false;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                request.fileToSave = out.toByteArray();
            }
        } catch (OutOfMemoryError e) {
            request.memoryErr = true;
        } catch (Exception e) {
            request.error = true;
        } finally {
            if (connection != null) connection.disconnect();
        }
        for (IMapDownloaderCallback callback : callbacks) callback.tileDownloaded(request);
    }
}
