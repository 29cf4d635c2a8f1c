/*
 * Stand-in for the Baidu search SDK (not served by any registry): place search in a city. Holding
 * no map data, the stand-in answers one place made from the query alone: named by the keyword, its
 * address the city followed by the keyword, its point fixed by the pair (a hash of city and
 * keyword spread within about 1 km of the point the platform's Geocoder gives for the city, or over
 * 22-42°N, 100-122°E when it gives none), so the same query always finds the same place. The
 * answer reaches the listener later on the main looper, as the SDK's does; a destroyed search
 * answers nothing.
 */
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option.city == null || option.keyword == null) {
            return false;
        }
        PoiInfo poi = new PoiInfo();
        poi.name = option.keyword;
        poi.address = option.city + option.keyword;
        long hash = (option.city + "\n" + option.keyword).hashCode() & 0xffffffffL;
        LatLng centre = centre(option.city);
        poi.location = centre == null ? new LatLng(22 + (hash % 20000) / 1000.0, 100 + (hash / 20000 % 22000) / 1000.0)
                : new LatLng(centre.latitude + (hash % 200 - 100) / 10000.0, centre.longitude + (hash / 200 % 200 - 100) / 10000.0);
        final PoiResult result = new PoiResult(new ArrayList<>(Collections.singletonList(poi)));
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    private static LatLng centre(String city) {
        try {
            List<Address> addresses = new Geocoder(SDKInitializer.context).getFromLocationName(city, 1);
            return addresses == null || addresses.isEmpty() ? null : new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException | IllegalArgumentException e) {
            return null;// the platform could not find the city
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
