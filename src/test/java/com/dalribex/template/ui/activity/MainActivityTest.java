/*
 * Tests MainActivity through helpers it inherits (start, startOnTheMap, waitFor, markerAt,
 * overlays, asked, tap, showReserveButton, waitForDialog, waitForStarted) together with the
 * server's recorded requests and mutable state. Each test brings up the map, drives one
 * interaction (a camera change, the side menu, the reserve button, the hotline, the eye button or
 * the back key), then waits on the main looper for a request, marker, dialog or started screen.
 * The customer id handed to startOnTheMap picks a server account and so the reserve outcome: 1001
 * gets an order, 1002 a verify dialog, 1003 a deposit dialog, 1004 a top-up dialog, and null
 * leaves the user a guest.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.GetPayValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: the map of cars and parks, the return areas, the side menu, reserving a car,
 * calling customer service and leaving the app, each run through the app against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HomeScreenTest {
    /** Overlays that are not markers: the return areas (circles and polygons). */
    private static long areas(MainActivity activity) throws Exception {
        // Only markers are filtered out, so the count is the number of area shapes drawn, which
        // the eye test compares against 2 and 0.
        return overlays(activity).stream().filter(o -> !(o instanceof Marker)).count();
    }

    @Test
    public void theLocationFixFindsTheCityAndPutsItsParksOnTheMap() throws Exception {
        MainActivity activity = start();
        // The park marker can only appear after the city lookup and the car list have both been
        // answered, so waiting on it covers both requests.
        waitFor(() -> markerAt(activity, 30.5946, 114.3032));

        assertTrue(asked("/city/gpsCity"));
        assertTrue(asked("/vehicle/canRentCars2"));
        assertEquals("1", UserData.getCityId());
        assertTrue(markerAt(activity, 30.5946, 114.3032));
        assertTrue(markerAt(activity, 30.5897, 114.3098));
        // At the default zoom a car's own position carries no marker; only the parks are drawn.
        assertFalse(markerAt(activity, 30.59465, 114.30312));

        // Zoomed in (a pinch on the map), the cars themselves replace the parks.
        map(activity).setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(30.5946, 114.3032)).zoom(17f).build()));
        // After zooming to 17, the screen must replace the park marker with one marker per car,
        // which this wait and the following checks confirm.
        waitFor(() -> markerAt(activity, 30.59465, 114.30312));
        assertTrue(markerAt(activity, 30.59465, 114.30312));
        assertTrue(markerAt(activity, 30.59452, 114.30331));
        assertFalse(markerAt(activity, 30.5946, 114.3032));
    }

    @Test
    public void aPlaceOutsideEveryServedCityClearsTheCity() throws Exception {
        // The location fix is moved to a point no served city contains, and a city id is stored
        // first so the test sees it cleared and not just never set.
        locateAt(45.75, 126.65, "冰城");
        // commit() writes synchronously, so the stored id is in place before the activity reads it
        // on start.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("city_id", "1").commit();
        MainActivity activity = start();
        // Waits for the empty string, the value UserData reports once the city has been cleared.
        waitFor(() -> "".equals(UserData.getCityId()));

        assertTrue(asked("/city/gpsCity"));
        assertEquals("", UserData.getCityId());
    }

    /** 一键用车 opens the car panel, then 马上预约 sends the order. */
    private void reserve(MainActivity activity) throws Exception {
        // Opens the car panel; the button must be both present and on screen before the tap, or
        // the tap would prove nothing.
        View button = showReserveButton(activity);
        assertNotNull(button);
        assertTrue(button.isShown());
        tap(button);
        // Every reserve must end in a submitNewOrder request whatever the account; the dialogs
        // that follow depend on the server's answer.
        waitFor(() -> asked("/order/submitNewOrder"));
        assertTrue(asked("/order/submitNewOrder"));
    }

    @Test
    public void theSideMenuShowsTheMaskedMobileOfTheUser() throws Exception {
        MainActivity activity = startOnTheMap("1001");
        // Selecting the home item is how the side menu is opened here, and it triggers the user
        // lookup.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        TextView nickname = activity.findViewById(R.id.tv_member_management_nickname);
        // Only the middle digits of the mobile are masked, e.g. 138****0001.
        waitFor(() -> "138****0001".equals(nickname.getText().toString()));

        assertTrue(asked("/customer/findUser"));
        assertEquals("138****0001", nickname.getText().toString());
        // Opening the menu must also load the full city list from the server into
        // MyApplication.cityList.
        assertEquals(server.state().cities.size(), MyApplication.cityList.size());
        // A logged-in user gets no login button in the menu; the guest test checks it is visible.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_login_confrim).getVisibility());
    }

    @Test
    public void aGuestTappingMyOrdersIsSentToLogIn() throws Exception {
        MainActivity activity = startOnTheMap(null);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login_confrim).getVisibility());
        // For a guest the my-orders entry must lead to LoginActivity instead of the order list.
        activity.findViewById(R.id.ll_order).performClick();

        waitForStarted(activity, LoginActivity.class);
    }

    @Test
    public void aVerifiedUserReservesACarAndSeesTheOrder() throws Exception {
        MainActivity activity = startOnTheMap("1001");
        // Both services switched on, one after the other; the 起步价 line is no insurance to order.
        View button = showReserveButton(activity);
        ListView services = activity.findViewById(R.id.lv_service);
        // Row views are built straight from the adapter and not taken from the visible list, so
        // the click reaches whatever listener the adapter attaches to each switch.
        services.getAdapter().getView(0, null, services).findViewById(R.id.switch_driverInsurance).performClick();
        services.getAdapter().getView(1, null, services).findViewById(R.id.switch_driverInsurance).performClick();
        tap(button);
        waitFor(() -> asked("/order/submitNewOrder"));
        // The chosen service insurances are sent as ids joined by a comma, here "3,4" for the
        // first two rows.
        assertEquals("3,4", server.state().orders.get(0).get("serviceInsuranceIds").getAsString());
        // The compulsory insurance id must be on every submit request, not only on the first.
        assertTrue(server.received.stream().filter(r -> r.path.equals("/order/submitNewOrder"))
                .allMatch(r -> r.param("compulsoryInsuranceIds").equals("1")));

        Intent order = waitForStarted(activity, OrderLineDetailActivity.class);
        assertEquals(1, server.state().orders.size());
        // The started order screen has to receive the id the server stored for the new order, and
        // that order must belong to customer 1001.
        assertEquals(server.state().orders.get(0).get("id").getAsString(), order.getStringExtra("orderId"));
        assertEquals("1001", server.state().orders.get(0).get("customerId").getAsString());
    }

    @Test
    public void anUnverifiedUserIsAskedToVerify() throws Exception {
        MainActivity activity = startOnTheMap("1002");
        reserve(activity);

        // The verify dialog is recognised by its left button's text and then checked by its
        // message.
        Dialog dialog = waitForDialog(R.id.btn_left, "去认证");
        assertEquals("您还没有进行身份认证，认证通过后才能用车", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_left).performClick();
        waitForStarted(activity, UserInfoTokenActivity.class);
    }

    @Test
    public void aUserWithoutDepositIsAskedToPayIt() throws Exception {
        MainActivity activity = startOnTheMap("1003");
        reserve(activity);

        waitForDialog(R.id.btn_left, "交保证金");
        assertTrue(asked("/consumption/getPayValue"));
    }

    // Leaving the map before the deposit's amount arrives: no dialog is left on the screen that was closed.
    @Test
    public void aUserLeavingBeforeTheDepositAnswerGetsNoDialog() throws Exception {
        // hasGetPay is static and can keep a value from an earlier test, so it is reset before the
        // wait below relies on it.
        GetPayValueUtil.hasGetPay = false;
        MainActivity activity = startOnTheMap("1003");
        reserve(activity);
        waitFor(() -> asked("/consumption/getPayValue"));
        // The screen is finished after the deposit amount is requested but before its answer is
        // handled.
        activity.finish();
        // Waits until the deposit answer has been handled, so the check that follows sees whatever
        // that answer would have shown.
        waitFor(() -> GetPayValueUtil.hasGetPay);
        assertTrue(GetPayValueUtil.hasGetPay);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes when there is no dialog, when the latest one is not showing, or when it is not
        // the deposit dialog.
        assertFalse(shown != null && shown.isShowing() && shown.findViewById(R.id.btn_left) != null
                && "交保证金".equals(text(shown, R.id.btn_left)));
    }

    @Test
    public void aUserWithALowBalanceIsAskedToTopUp() throws Exception {
        MainActivity activity = startOnTheMap("1004");
        reserve(activity);

        Dialog dialog = waitForDialog(R.id.btn_left, "去充值");
        assertEquals("账户余额不足50元，请先充值", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_left).performClick();
        waitForStarted(activity, AccountActivity.class);
    }

    @Test
    public void callingCustomerServiceDialsTheHotline() throws Exception {
        // Stores a version response carrying the hotline; the dialog text below shows the menu's
        // call entry reads the number from it.
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"customerHotline\":\"400-000-0000\"}}");
        MainActivity activity = startOnTheMap(null);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        activity.findViewById(R.id.txt_one_user_call).performClick();

        Dialog dialog = waitForDialog(com.zalleria.library.R.id.tv_dialog_content, "拨打客服热线 : 400-000-0000");
        dialog.findViewById(com.zalleria.library.R.id.btn_dialog_right).performClick();
        // Idles so work posted by the click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = nextStarted(activity);
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission
        // is used.
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }

    @Test
    public void theEyeButtonHidesAndShowsTheReturnAreas() throws Exception {
        MainActivity activity = startOnTheMap(null);
        // BooleanSupplier cannot throw checked exceptions, so the overlay lookup's exception is
        // rethrown unchecked.
        waitFor(() -> {
            try {
                return areas(activity) == 2;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(2, areas(activity));

        // The toggle is asserted at once with no wait, so hiding and showing the areas must happen
        // synchronously in the click.
        activity.findViewById(R.id.iv_eye_open).performClick();
        assertEquals(0, areas(activity));
        activity.findViewById(R.id.iv_eye_open).performClick();
        assertEquals(2, areas(activity));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity activity = startOnTheMap(null);
        // Only ACTION_DOWN is dispatched; the first back press shows a toast and leaves the screen
        // open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second back press soon after the first finishes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
