/*
 * Exercises the home map through MainActivity against the server that HomeScreenTest sets up: map
 * gestures, the car panel, a guest reserving, the photo viewers and the deposit prompt. Most tests
 * open the panel with openCarPanel, which clicks the one-tap rent button and waits for the walking
 * distance text, then act on the reserve button inside it. Private fields of app and library
 * objects are read by reflection through field, so renaming those fields breaks these tests.
 * Gestures are built as raw MotionEvent sequences, and results appear only after the main looper
 * is drained.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dalribex.template.R;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.ImageMagnifyUtils;
import com.zalleria.library.Config;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout;
import com.zalleria.library.view.wheel.JudgeDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home map, continued: panning and "locate me", the car panel (route, prices, insurances,
 * services), a guest reserving, the site and car-position photos and the deposit prompt, each run
 * through the app against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsBTest extends HomeScreenTest {
    /**
     * getDeclaredField searches only the object's runtime class and not its superclasses, so a
     * field declared in a parent class throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** 一键用车: waits until the car panel shows a car and its walking route. */
    private View openCarPanel(MainActivity activity) throws Exception {
        activity.findViewById(R.id.tv_rental_car).performClick();
        // The wait ends only when the distance view is shown and its text starts with 距离, which
        // happens once a walking route has been set. The reserve button must then already be
        // visible.
        waitFor(() -> {
            View walk = activity.findViewById(R.id.tv_distance_how);
            return walk != null && walk.isShown() && text(walk.getRootView(), R.id.tv_distance_how).startsWith("距离");
        });
        View panel = activity.findViewById(R.id.fl_content_map);
        assertTrue(activity.findViewById(R.id.layout_RippleAnimation).isShown());
        return panel;
    }

    /**
     * Sends DOWN at (100, 100), then ten MOVE events 10 ms apart, each covering a tenth of the
     * offset, then UP at the full offset at 120 ms. For example, dx -150 moves x through 85, 70
     * and so on down to -50.
     */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        float y = 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private boolean showsAddressOf(MainActivity activity, LatLng centre) {
        // The whole address text must match the pattern (matches, not find), and both numbers must
        // lie within 1e-5 of the centre. Any other text, such as a street address, gives false.
        Matcher address = Pattern.compile("北纬([0-9.]+)° 东经([0-9.]+)°")
                .matcher(text(activity.getWindow().getDecorView(), R.id.tv_adress_location));
        return address.matches() && Math.abs(centre.latitude - Double.parseDouble(address.group(1))) < 1e-5
                && Math.abs(centre.longitude - Double.parseDouble(address.group(2))) < 1e-5;
    }

    @Test
    public void panningRefreshesTheCarsAndTheAddressAndLocateMeComesBack() throws Exception {
        MainActivity activity = startOnTheMap(null);
        waitFor(() -> count("/vehicle/canRentCars2") > 0);
        // The count is taken before the drag, so a later increase proves the drag caused a fresh
        // car request.
        long carRequests = count("/vehicle/canRentCars2");

        // Dragging by (-150, 100) pixels must move the map; a longitude more than 1e-3 away from
        // FIX_LNG confirms it moved.
        drag(activity.findViewById(R.id.map_view), -150, 100);
        LatLng centre = map(activity).getMapStatus().target;
        assertTrue(Math.abs(centre.longitude - FIX_LNG) > 1e-3);
        // The static MainTabManager.center must equal the map's target, because the app's requests
        // are checked against that value.
        assertEquals(centre.latitude, MainTabManager.center.latitude, 1e-9);
        assertEquals(centre.longitude, MainTabManager.center.longitude, 1e-9);
        java.util.function.BooleanSupplier cityAskedForCentre = () -> server.received.stream()
                .anyMatch(r -> r.path.equals("/city/gpsCity")
                        && Math.abs(Double.parseDouble(r.param("lat")) - centre.latitude) < 1e-9
                        && Math.abs(Double.parseDouble(r.param("lng")) - centre.longitude) < 1e-9);
        // The three conditions can arrive in any order, so they are waited on together. The
        // asserts after the wait report whichever one never came true.
        waitFor(() -> cityAskedForCentre.getAsBoolean() && count("/vehicle/canRentCars2") > carRequests
                && showsAddressOf(activity, centre));

        // The city is asked for the new centre, then the cars are fetched again.
        assertTrue(cityAskedForCentre.getAsBoolean());
        assertTrue(count("/vehicle/canRentCars2") > carRequests);
        // The address bar shows the reverse geocode of the new centre.
        assertTrue(showsAddressOf(activity, centre));

        // "Locate me" brings the map back to the location fix.
        activity.findViewById(R.id.btn_show_location).performClick();
        // The looper is idled only once instead of waited on, so the move back must finish within
        // that pass. A zoom of 15 is expected after locating.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FIX_LAT, map(activity).getMapStatus().target.latitude, 1e-9);
        assertEquals(FIX_LNG, map(activity).getMapStatus().target.longitude, 1e-9);
        assertEquals(15f, map(activity).getMapStatus().zoom, 1e-3);
    }

    @Test
    public void theCarPanelShowsTheNearestCarWithItsWalkPricesInsurancesAndServices() throws Exception {
        MainActivity activity = startOnTheMap(null);
        View panel = openCarPanel(activity);

        // The panel is filled from the car list request, so at least one such request must have
        // been made by the time the walk text shows.
        assertTrue(count("/vehicle/canRentCarList2") > 0);
        // Car 2 (EV越野B型, discounted) is the nearest to the centre.
        assertEquals("鄂A·E0002", text(panel, R.id.tv_car_model));
        assertEquals("EV越野B型", text(panel, R.id.tv_car_model2));
        assertEquals("180公里", text(panel, R.id.tv_battery_life));
        assertEquals("蓝色", text(panel, R.id.tv_car_color_rental));
        // The banner keeps its image URLs in the private field mUrls; the first one is the car
        // picture, resolved against Config.URL.
        assertEquals(Config.URL + "/files/car_suv.png", ((List<?>) field(panel.findViewById(R.id.banner), "mUrls")).get(0));

        // The walking route from the centre to the car is on the map and described in the panel.
        assertEquals(1, overlays(activity).stream().filter(o -> o instanceof Polyline).count());
        // The route is read from MainTabManager's private walkingRouteLine, so the expected texts
        // come from the same distance and duration the app used. The duration is integer divided
        // by 60 before formatting, so 330 becomes 5.
        WalkingRouteLine route = (WalkingRouteLine) field(activity.mainTabManager, "walkingRouteLine");
        assertEquals("距离" + route.getDistance() + "米", text(panel, R.id.tv_distance_how));
        assertEquals("步行" + JudgeDate.getDuration(route.getDuration() / 60), text(panel, R.id.tv_distance_walk));

        // Prices: discounted minute, night and whole day beside the crossed-out originals.
        assertEquals("¥0.6/分钟", text(panel, R.id.discountMinutePrice));
        assertEquals("¥0.8/分钟", text(panel, R.id.minutePrice));
        assertEquals("¥1.2/公里", text(panel, R.id.kmsPrice));
        // Only the minute price carries a discount for this car, so the kilometre discount view
        // must be GONE.
        assertEquals(View.GONE, panel.findViewById(R.id.discountKmsPrice).getVisibility());
        assertEquals("¥59.0", text(panel, R.id.nightRentPrice));
        assertEquals("¥69.0", text(panel, R.id.nightMoney));
        assertEquals("¥259.0", text(panel, R.id.fullDayMoney));
        assertEquals("¥299.0", text(panel, R.id.dayRentPrice));
        assertEquals("22:00-7:00", text(panel, R.id.nightStratTime_nightEndTime));
        assertEquals("新车上线 分钟价优惠", text(panel, R.id.txt_open_event));

        // Insurance rows (the 起步价 line first) and service rows.
        assertEquals(Arrays.asList("起步价 15元", "基础保险 10元/单（24小时）"), rows(panel, R.id.lv_insurance, R.id.tv_car_insurance));
        assertEquals(Arrays.asList("安心服务15元/单", "代驾服务30元/单"), rows(panel, R.id.lv_service, R.id.tv_driverInsurance));
    }

    // A finger on the map's ✕ closes the car panel; with several cars it stays closed and on its car
    // (only a swipe turns the car).
    @Test
    public void aClosedCarPanelStaysClosed() throws Exception {
        MainActivity activity = startOnTheMap(null);
        View panel = openCarPanel(activity);
        SlidingUpPanelLayout sliding = activity.findViewById(R.id.sliding_layout);
        View close = activity.findViewById(R.id.iv_close_map);
        assertTrue(close.isShown());
        // The ✕ is hit by a raw touch at its centre in window coordinates, dispatched through the
        // activity. This exercises the touch routing past the map layers, which a performClick
        // would skip.
        int[] at = new int[2];
        close.getLocationInWindow(at);
        float x = at[0] + close.getWidth() / 2f;
        float y = at[1] + close.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, sliding.getPanelState());

        // Advancing the looper by ten seconds runs any delayed posts due in that time. The panel
        // must still be hidden afterwards and still show the same car.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, sliding.getPanelState());
        assertEquals("鄂A·E0002", text(panel, R.id.tv_car_model));
    }

    /**
     * Builds a fresh view for each adapter position and reads one TextView from it, so the result
     * follows the adapter's data in order, whatever is scrolled into view.
     */
    private static List<String> rows(View panel, int listId, int textId) {
        ListView list = panel.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return texts;
    }

    @Test
    public void aGuestReservingIsSentToLogIn() throws Exception {
        MainActivity activity = startOnTheMap(null);
        openCarPanel(activity);
        // tap spaces this click from the previous tap. A guest must be sent to LoginActivity
        // without any order being submitted.
        tap(activity.findViewById(R.id.layout_RippleAnimation));

        waitForStarted(activity, LoginActivity.class);
        assertEquals(0, count("/order/submitNewOrder"));
    }

    @Test
    public void theSitePhotosAndTheCarPositionPhotoOpenInTheViewer() throws Exception {
        MainActivity activity = startOnTheMap(null);
        openCarPanel(activity);
        View sites = activity.findViewById(R.id.iv_icon_quanjing);
        View spot = activity.findViewById(R.id.iv_eye_cheliang);
        // Both icons must be visible before they are clicked. Each click is expected to show an
        // ImageMagnifyUtils dialog, whose private urls list is compared.
        assertEquals(View.VISIBLE, sites.getVisibility());
        assertEquals(View.VISIBLE, spot.getVisibility());

        sites.performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof ImageMagnifyUtils && viewer.isShowing());
        assertEquals(Arrays.asList(Config.URL + "/files/park_a.png", Config.URL + "/files/park_b.png"), field(viewer, "urls"));
        viewer.dismiss();

        spot.performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        // photo != viewer proves the second click opened a new dialog rather than showing the
        // dismissed one again.
        assertTrue(photo instanceof ImageMagnifyUtils && photo.isShowing() && photo != viewer);
        assertEquals(Arrays.asList(Config.URL + "/files/spot.png"), field(photo, "urls"));
    }

    @Test
    public void aUserWithoutDepositSeesTheAmountAndGoesToPayIt() throws Exception {
        // The version record LoadingActivity saves, with the seed's deposit.
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"deposit\":\"500\"}}");
        // User 1003 has no deposit, and the 500 shown in the prompt comes from the version record
        // saved just above.
        MainActivity activity = startOnTheMap("1003");
        openCarPanel(activity);
        tap(activity.findViewById(R.id.layout_RippleAnimation));
        // The wait checks that btn_left exists before reading it, because an earlier dialog
        // without that view may be the latest one while the pay value request is still running.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_left) != null && "交保证金".equals(text(d.getWindow().getDecorView(), R.id.btn_left));
        });
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(count("/consumption/getPayValue") > 0);
        assertEquals(" 您的信征认证通过啦！只需要缴纳\n¥ 500保证金就可以使用我们的服务啦！", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.btn_left).performClick();
        waitForStarted(activity, BondPayActivity.class);
        // No order may exist for customer 1003, so the deposit prompt must stop the reservation
        // before any order is created.
        assertFalse(server.state().orders.stream().anyMatch(o -> "1003".equals(o.get("customerId").getAsString())));
    }
}
