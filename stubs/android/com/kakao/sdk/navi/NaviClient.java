// Stand-in for the Kakao SDK v2 navi (com.kakao.sdk:v2-navi): builds the intent that opens Kakao Navi with a route.
package com.kakao.sdk.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kakao.sdk.navi.model.Location;
import com.kakao.sdk.navi.model.NaviOption;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviClient {
    public static final String NAVI_PACKAGE = "com.locnall.KimGiSa";

    private static final NaviClient instance = new NaviClient();

    public static NaviClient getInstance() {
        return instance;
    }

    public boolean isKakaoNaviInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(NAVI_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Intent navigateIntent(Location destination, NaviOption option) {
        JSONObject param = new JSONObject();
        try {
            param.put("destination", new JSONObject().put("name", destination.getName()).put("x", destination.getX()).put("y", destination.getY()));
            if (option != null) param.put("option", option.toJson());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Uri uri = new Uri.Builder().scheme("kakaonavi-sdk").authority("navigate")
                .appendQueryParameter("param", param.toString())
                .appendQueryParameter("apiver", "1.0").build();
        return new Intent(Intent.ACTION_VIEW, uri).setPackage(NAVI_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
