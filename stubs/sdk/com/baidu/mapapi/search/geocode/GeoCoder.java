/*
 * Stand-in for the Baidu search SDK (not served by any registry): reverse geocoding. Holding no
 * map data, the stand-in describes the point by its coordinates (e.g. "北纬30.592800°
 * 东经114.305500°"), with the city the platform's Geocoder gives for it (null when it gives none).
 * The answer reaches the listener later on the main looper, as the SDK's does.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        LatLng point = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(String.format(Locale.US, "%s%.6f° %s%.6f°",
                point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
                point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude)), city(point));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static String city(LatLng point) {
        try {
            List<Address> addresses = new Geocoder(SDKInitializer.context).getFromLocation(point.latitude, point.longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException | IllegalArgumentException e) {
            return null;// the platform could not name the place
        }
    }
}
