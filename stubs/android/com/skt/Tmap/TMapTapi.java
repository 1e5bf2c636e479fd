// Stand-in for the SK TMap SDK (vendor jar): the API that hands a route to the TMap app. Authentication uses the
// same key check as TMapView; invokeRoute starts the TMap app's route intent.
package com.skt.Tmap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TMapTapi {
    private static final String[] TMAP_PACKAGES = {"com.skt.tmap.ku", "com.skt.skaf.l001mtm091"};

    public interface OnAuthenticationListenerCallback {
        void SKTMapApikeySucceed();

        void SKTMapApikeyFailed(String errorMsg);
    }

    private final Context context;
    private OnAuthenticationListenerCallback authListener;

    public TMapTapi(Context context) {
        this.context = context;
        MapUtils.setInitMap(context);
    }

    public void setOnAuthenticationListener(OnAuthenticationListenerCallback listener) {
        authListener = listener;
    }

    public void setSKTMapAuthentication(String apiKey) {
        Handler main = new Handler(Looper.getMainLooper());
        if (MapUtils.isApiKeyValid && apiKey.equals(MapUtils.mApiKey)) {
            main.post(() -> reportAuthentication("OK"));
            return;
        }
        MapUtils.isApiKeyValid = false;
        MapUtils.mApiKey = apiKey;
        TMapData.checkApiKey(result -> main.post(() -> reportAuthentication(result)));
    }

    private void reportAuthentication(String result) {
        if (authListener == null) return;
        if ("OK".equals(result)) authListener.SKTMapApikeySucceed();
        else authListener.SKTMapApikeyFailed(result);
    }

    public boolean isTmapApplicationInstalled() {
        for (String name : TMAP_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    public ArrayList<String> getTMapDownUrl() {
        return new ArrayList<>(Arrays.asList("market://details?id=" + TMAP_PACKAGES[0],
                "https://play.google.com/store/apps/details?id=" + TMAP_PACKAGES[0]));
    }

    // pathInfo holds the TMap app's route parameters (rGoName, rGoX, rGoY, rStName, rStX, rStY, rSOpt ...).
    public boolean invokeRoute(HashMap<String, String> pathInfo) {
        if (!MapUtils.isApiKeyValid || !isTmapApplicationInstalled()) return false;
        Uri.Builder uri = new Uri.Builder().scheme("tmap").authority("");
        for (Map.Entry<String, String> entry : pathInfo.entrySet()) uri.appendQueryParameter(entry.getKey(), entry.getValue());
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
