/*
 * Stand-in for the Baidu map SDK (not served by any registry): the controller of one MapView.
 * No map is drawn. It keeps what an app reads back from a map: the camera (centre and zoom,
 * over a plain spherical-Mercator projection centred on the view, 2^(18-zoom) metres a pixel),
 * the overlays added, the info window shown, the "my location" data and the listeners. It calls
 * the listeners as a map does: status changes after each camera move (posted to the main
 * looper), marker clicks and map clicks from taps on the MapView, drags from touch moves, and
 * "loaded" once the MapView is attached and laid out.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        /**
         * Never called in this stub, since it draws no labelled places to tap; the SDK calls it
         * when a point of interest on the map is tapped.
         */
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private static final double EARTH_RADIUS = 6378137;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    // The SDK's starting camera: the centre of Beijing at level 12.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveCamera(update);
    }

    /**
     * Jumps at once like setMapStatus, with one posted start, change and finish callback; the SDK
     * instead animates the camera over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(mapView.getContext());
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        mapView.addView(window.view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    /**
     * Only records the flag that followMyLocation checks; no location layer is drawn, whereas the
     * SDK shows the user's position on the map.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        followMyLocation();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        followMyLocation();
    }

    // The SDK's older spelling of setMyLocationConfiguration.
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    // In FOLLOWING mode the camera keeps the location shown in the centre.
    private void followMyLocation() {
        if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING
                && (myLocationData.latitude != target.latitude || myLocationData.longitude != target.longitude)) {
            moveTo(new LatLng(myLocationData.latitude, myLocationData.longitude), zoom);
        }
    }

    private void moveCamera(MapStatusUpdate update) {
        LatLng newTarget = target;
        float newZoom = zoom;
        if (update.bounds != null) {
            double west = mercatorX(update.bounds.southwest.longitude);
            double east = mercatorX(update.bounds.northeast.longitude);
            double south = mercatorY(update.bounds.southwest.latitude);
            double north = mercatorY(update.bounds.northeast.latitude);
            newTarget = new LatLng(latitudeOf((south + north) / 2), longitudeOf((west + east) / 2));
            int width = mapView.getWidth();
            int height = mapView.getHeight();
            if (width > 0 && height > 0) {
                double metresPerPixel = Math.max((east - west) / width, (north - south) / height);
                newZoom = metresPerPixel > 0 ? (float) (18 - Math.log(metresPerPixel) / Math.log(2)) : MAX_ZOOM;
            }
        } else {
            if (update.status.target != null) {
                newTarget = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                newZoom = update.status.zoom;
            }
        }
        moveTo(newTarget, newZoom);
    }

    private void moveTo(LatLng newTarget, float newZoom) {
        target = newTarget;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        mapView.requestLayout();
        final MapStatus status = getMapStatus();
        handler.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(status);
                statusListener.onMapStatusChange(status);
                statusListener.onMapStatusChangeFinish(status);
            }
        });
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void onLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    // A tap hits the topmost marker whose icon covers it, else it is a click on the map.
    void onTap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).covers(toScreen(((Marker) overlay).getPosition()), x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void onDragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
        }
    }

    // The map follows the finger: the point under it stays under it.
    void onDrag(float dx, float dy) {
        target = fromScreen(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy);
        mapView.requestLayout();
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    void onDragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    LatLng fromScreen(float x, float y) {
        double metresPerPixel = metresPerPixel();
        double mx = mercatorX(target.longitude) + (x - mapView.getWidth() / 2f) * metresPerPixel;
        double my = mercatorY(target.latitude) - (y - mapView.getHeight() / 2f) * metresPerPixel;
        return new LatLng(latitudeOf(my), longitudeOf(mx));
    }

    Point toScreen(LatLng point) {
        double metresPerPixel = metresPerPixel();
        double x = mapView.getWidth() / 2f + (mercatorX(point.longitude) - mercatorX(target.longitude)) / metresPerPixel;
        double y = mapView.getHeight() / 2f - (mercatorY(point.latitude) - mercatorY(target.latitude)) / metresPerPixel;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - zoom);
    }

    private static double mercatorX(double longitude) {
        return EARTH_RADIUS * Math.toRadians(longitude);
    }

    private static double mercatorY(double latitude) {
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double longitudeOf(double x) {
        return Math.toDegrees(x / EARTH_RADIUS);
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
    }
}
