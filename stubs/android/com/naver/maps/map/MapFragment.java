// Stand-in for the Naver Map SDK (com.naver.maps:map-sdk): a fragment showing a plain view as the map;
// getMapAsync hands the NaverMap to the callback on the main looper once the view exists.
package com.naver.maps.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private NaverMap map;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new NaverMap(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dispatchMapReady();
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null) dispatchMapReady();
    }

    private void dispatchMapReady() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!pending.isEmpty() && map != null) {
                pending.remove(0).onMapReady(map);
            }
        });
    }
}
