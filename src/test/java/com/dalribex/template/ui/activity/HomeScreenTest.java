package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dalribex.template.R;
import com.dalribex.template.fragment.DateSelcetedDialogFragment;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.userdata.UserData;
import com.zalleria.library.Config;
import com.zalleria.library.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import start.ShadowHostGeocoder;
import stubserver.StandInServer;

/**
 * What the home screen tests share: the stand-in server behind Config.URL, the granted permissions, the IMEI,
 * the location fix and the city the platform's geocoder names for it, the screens they start, and the helpers
 * that wait for the app and read the home map.
 */
@org.robolectric.annotation.Config(shadows = ShadowHostGeocoder.class)
public abstract class HomeScreenTest {
    protected static final double FIX_LAT = 30.5928;
    protected static final double FIX_LNG = 114.3055;

    protected final StandInServer server = new StandInServer();
    protected Application app;
    /** The screens the test started, destroyed last first when it ends. */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        Config.URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        MainTabManager.center = null;
        locateAt(FIX_LAT, FIX_LNG, "江城");
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                if (!screensMayBeDestroyedAlready()) {
                    throw e;
                }
                // already finished and destroyed by the app itself
            }
        }
        MainTabManager.center = null;
        resetStatics();
        server.stop();
    }

    /** The permissions granted before the test. */
    protected String[] permissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
    }

    /** Whether a screen may already be finished and destroyed by the app itself when the test ends. */
    protected boolean screensMayBeDestroyedAlready() {
        return false;
    }

    /** Resets further statics at the end of the test, before the server stops. */
    protected void resetStatics() {
    }

    protected void locateAt(double latitude, double longitude, String city) {
        ShadowHostGeocoder.city = city;
        ShadowHostGeocoder.latitude = latitude;
        ShadowHostGeocoder.longitude = longitude;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    protected void logIn(String userId) {
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
    }

    protected MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the map for the user (null: a guest) and waits until it is on the map (see {@link #onTheMap}). */
    protected MainActivity startOnTheMap(String userId) throws Exception {
        if (userId != null) {
            logIn(userId);
        }
        MainActivity activity = start();
        waitFor(() -> "1".equals(UserData.getCityId()) && onTheMap(activity));
        assertEquals("1", UserData.getCityId());
        return activity;
    }

    /** Whether the map has what the test waits for once the city is known: by default the city's parks. */
    protected boolean onTheMap(MainActivity activity) {
        return markerAt(activity, 30.5946, 114.3032);
    }

    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** One step of {@link #waitFor}: runs what is due on the main looper. */
    protected void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean asked(String path) {
        return server.received.stream().anyMatch(r -> r.path.equals(path));
    }

    protected long count(String path) {
        return server.received.stream().filter(r -> r.path.equals(path)).count();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    protected static List<Marker> markers(Activity activity) {
        return map(activity).getMarkersInBounds(new LatLngBounds.Builder()
                .include(new LatLng(-85, -179)).include(new LatLng(85, 179)).build());
    }

    protected static boolean markerAt(Activity activity, double latitude, double longitude) {
        return markers(activity).stream().anyMatch(m -> Math.abs(m.getPosition().latitude - latitude) < 1e-6
                && Math.abs(m.getPosition().longitude - longitude) < 1e-6);
    }

    protected static List<Overlay> overlays(Activity activity) {
        return overlays(map(activity));
    }

    /** What the map keeps drawn (the stand-in holds it; nothing renders it). */
    @SuppressWarnings("unchecked")
    protected static List<Overlay> overlays(BaiduMap map) {
        try {
            Field field = BaiduMap.class.getDeclaredField("overlays");
            field.setAccessible(true);
            return (List<Overlay>) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity started from the screen or else from the app, null when there is none. */
    protected Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    /** Every activity started from the app so far, oldest first (drains the queue). */
    protected List<Intent> started(Activity activity) {
        List<Intent> out = new ArrayList<>();
        Intent next;
        while ((next = nextStarted(activity)) != null) {
            out.add(next);
        }
        return out;
    }

    /** Waits for a started activity that is {@code wanted} and gives the last one; fails as "{@code name} not started". */
    protected Intent waitForStarted(Activity activity, Predicate<Intent> wanted, String name) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next : started(activity)) {
                if (wanted.test(next)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(name + " not started", found[0]);
        return found[0];
    }

    protected Intent waitForStarted(Activity activity, Class<?> type) throws Exception {
        return waitForStarted(activity, next -> next.getComponent() != null
                && next.getComponent().getClassName().equals(type.getName()), type.getSimpleName());
    }

    /** Starts the screen an intent names, as the app would start it, and keeps it to destroy at the end. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws Exception {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static long lastTap;

    /** A tap as a user makes it: not within the half second the screens take for a double click. */
    protected void tap(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    protected void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    protected Dialog waitForDialog(int textId, String text) throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(textId) != null && text.equals(text(d, textId));
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(text, text(dialog, textId));
        return dialog;
    }

    /** The payment provider tells the server that the last pay order is paid. */
    protected void providerPays() throws Exception {
        List<com.google.gson.JsonObject> orders = server.state().payOrders;
        String sn = orders.get(orders.size() - 1).get("orderSn").getAsString();
        new java.net.URL(server.baseUrl() + "/pay/notify?orderSn=" + sn).openStream().close();
    }

    /** 一键用车: waits until the car panel shows its reserve button (马上预约) and gives it. */
    protected View showReserveButton(MainActivity activity) throws Exception {
        activity.findViewById(R.id.tv_rental_car).performClick();
        waitFor(() -> {
            View button = activity.findViewById(R.id.layout_RippleAnimation);
            return button != null && button.isShown();
        });
        return activity.findViewById(R.id.layout_RippleAnimation);
    }

    /** Drags a wheel with a finger until the item at index is the chosen one. */
    protected static void spin(WheelView wheel, int index) {
        float y = 1000;
        float step = index >= wheel.getCurrentItem() ? -2 : 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int i = 0; i < 20000 && wheel.getCurrentItem() != index; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y += step, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** In the date dialog on screen: turns its wheels to when (minutes too when shown) and taps 确定. */
    protected void pickDate(FragmentActivity activity, Calendar when) {
        idleMainLooper();
        View v = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DateSelcetedDialogFragment) {
                v = f.getView();
            }
        }
        WheelView year = v.findViewById(R.id.year);
        int shownYear = Integer.parseInt(text(v, R.id.tv_seclected_date).substring(0, 4));
        spin(year, year.getCurrentItem() + when.get(Calendar.YEAR) - shownYear);
        spin(v.findViewById(R.id.month), when.get(Calendar.MONTH));
        spin(v.findViewById(R.id.day), when.get(Calendar.DAY_OF_MONTH) - 1);
        if (v.findViewById(R.id.ll_whell_two).getVisibility() == View.VISIBLE) {
            spin(v.findViewById(R.id.hour), when.get(Calendar.HOUR_OF_DAY));
            spin(v.findViewById(R.id.mins), when.get(Calendar.MINUTE));
        }
        v.findViewById(R.id.set).performClick();
        idleMainLooper();
    }

    /** Starts a screen with the intent the app or the host gives it (the test destroys it at the end). */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The rows a list shows now, without its header and footer views. */
    protected static List<View> rows(android.widget.ListView list) {
        List<View> out = new ArrayList<>();
        android.widget.Adapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }
}
