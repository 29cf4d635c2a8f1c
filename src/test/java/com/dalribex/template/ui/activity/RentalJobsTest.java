/*
 * Drives weekly and airport rental ordering on the main map against the test server. Each test
 * fetches a park of the wanted order type through OpenParkModel and hands it to a panel with show,
 * which lays the panel over the map and returns one tab fragment. The test then fills the tab's
 * inputs and calls its setOnRentalClick. The orders stored in the server state are checked field
 * by field: goods, week type, flight data and reserve times. The server refuses a second order
 * while one is open, so endOrder marks the first one ended before a test moves to another tab.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;

import com.dalribex.template.R;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.fragment.AirportArriveFragment;
import com.dalribex.template.fragment.AirportHomeRentalDialogFragment;
import com.dalribex.template.fragment.AirportSetOutFragment;
import com.dalribex.template.fragment.BuinessRentalFragment;
import com.dalribex.template.fragment.SuperValuesFragment;
import com.dalribex.template.fragment.WeekRentalDialogFragment;
import com.dalribex.template.model.OpenParkModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.google.gson.JsonObject;
import com.zalleria.library.fragment.GroupFragment;
import com.zalleria.library.view.wheel.JudgeDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import commonlibrary.volley.RequestMap;

/**
 * Weekly and airport rental driven as a user drives them against the stand-in server. Nothing in the tree opens
 * their panels, so each test is the caller: it gets a park from /carRental/openPark, hands it to the panel, shows
 * the panel on the map and, as no button does, calls the shown tab's submit (setOnRentalClick).
 */
@RunWith(RobolectricTestRunner.class)
public class RentalJobsTest extends HomeScreenTest {

    /**
     * The map counts as ready once the cars of the city have been asked for; later steps rely on
     * the city id already being saved.
     */
    @Override
    protected boolean onTheMap(MainActivity activity) {
        return asked("/vehicle/canRentCars2");
    }

    @Override
    public void setUp() throws Exception {
        // The base setup runs first. The property is then set before any test starts MainActivity,
        // so every spinner built afterwards selects as the platform does.
        super.setUp();
        // the host's spinners select as the platform does (notified once, after layout)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Override
    protected void resetStatics() {
        // Cleared so the real spinner selection does not leak into test classes that do not ask
        // for it.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Brings the gallery's item at position to the centre as a finger's swipe ends (the host's clock does not run a fling). */
    private void swipeTo(Gallery gallery, int position) {
        // setSelection alone only queues the change. Idling the main looper runs the selection
        // callbacks, so the car name, price and insurance views reflect the new car before they
        // are read.
        gallery.setSelection(position);
        idleMainLooper();
    }

    private OpenParkBean.DataBean park(String orderType) throws Exception {
        // The request carries the saved city id and the order type: 0 gives the weekly park and 1
        // the airport park in these tests.
        RequestMap map = new RequestMap();
        map.put("cityId", UserData.getCityId());
        map.put("orderType", orderType);
        // The token is computed over the path and the two entries already in the map, so it must
        // be put last; an entry added afterwards would not be covered by it.
        map.put("token", MD5.getToken("/carRental/openPark", map));
        // The one-element array lets the callback lambda hand the answer out, since a local
        // variable it captures must be effectively final.
        OpenParkBean[] got = new OpenParkBean[1];
        new OpenParkModel((data, id) -> got[0] = (OpenParkBean) data, map, 9);
        waitFor(() -> got[0] != null);
        // Takes the first park of the answer. get(0) throws when the city has no park of that
        // type.
        return got[0].getData().get(0);
    }

    /** Shows the panel with the park on the map as the hourly panel is shown, and gives its first tab. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T show(MainActivity main, GroupFragment panel, OpenParkBean.DataBean park, int tab) {
        ((com.dalribex.template.iconstant.IRefreshWeekData) panel).onTransWeekData(park, main.mainTabManager);
        main.mainTabManager.setVisibleFullScreen(true);
        // The panel is placed into the map's content frame after the map is switched to full
        // screen.
        panel.showFragment(main, panel, R.id.fl_content_map);
        // The fragment transaction and the panel's child tab transactions are committed only when
        // the main looper runs, so the lookup below would otherwise find nothing.
        idleMainLooper();
        // Tabs are tagged with the string of their radio button id, for example
        // String.valueOf(R.id.rbtn_super_values). An absent tag yields null, which the unchecked
        // cast passes on.
        return (T) panel.getChildFragmentManager().findFragmentByTag(String.valueOf(tab));
    }

    private Calendar daysAhead(int days, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, days);
        // A negative hour keeps the current time of day, as used for the flight date, which is
        // compared only by its day start. Seconds and milliseconds are never cleared, which is why
        // callers round with /60000*60000: 10:00:37.512 becomes 10:00:00.000.
        if (hour >= 0) {
            when.set(Calendar.HOUR_OF_DAY, hour);
            when.set(Calendar.MINUTE, 0);
        }
        return when;
    }

    private static long dayStart(Calendar when) {
        // Works on a clone so the caller's Calendar keeps its time; the result is local midnight
        // of that date in milliseconds.
        Calendar day = (Calendar) when.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The stand-in's order as ended, so the customer may order again. */
    private void endOrder(int index) {
        // Status 50 lets the customer order again; without it a second submit gets the
        // unfinished-order toast, as the weekly test shows.
        server.state().orders.get(index).addProperty("orderstatus", "50");
    }

    // The weekly panel built from its park alone (no later hand-over) names the park.
    @Test
    public void aWeeklyPanelBuiltFromItsParkNamesIt() throws Exception {
        MainActivity main = startOnTheMap("1001");
        WeekRentalDialogFragment panel = WeekRentalDialogFragment.instanceFragment(park("0"), null);
        panel.showFragment(main, panel, R.id.fl_content_map);
        idleMainLooper();
        // The park name is read from the park given to instanceFragment, since no onTransWeekData
        // call is made here.
        assertEquals("光谷长租网点", text(panel.getView(), R.id.tv_fragment_dialog_durence));
    }

    // 1. Weekly rental. 超值长租: the second car of the gallery, a date 3 days ahead, the driver insurance; the
    //    send-car switch stays off and says why; the order is made and its page opens; a second order is refused
    //    with the server's message. 分时汇巢: next Monday to Friday at the 5-day price.
    @Test
    public void aWeeklyOrderIsMadeForTheChosenCarAndDate() throws Exception {
        MainActivity main = startOnTheMap("1001");
        OpenParkBean.DataBean park = park("0");
        WeekRentalDialogFragment panel = WeekRentalDialogFragment.instanceFragment(park, null);
        SuperValuesFragment tab = show(main, panel, park, R.id.rbtn_super_values);
        View v = tab.getView();
        assertEquals("光谷长租网点", text(panel.getView(), R.id.tv_fragment_dialog_durence));
        assertEquals("光谷大道77号长租服务中心一楼", text(panel.getView(), R.id.tv_fragment_dialog_adress));
        assertEquals("EV轿车A型", text(v, R.id.tv_car_name));
        // The gallery starts on its first car, at ¥799.
        assertEquals("¥799", text(v, R.id.tv_price));

        // Position 1 is the second car, whose price, promotion and insurance text replace the
        // first car's.
        swipeTo(v.findViewById(R.id.gallery_supervalues), 1);
        assertEquals("EV SUV B型", text(v, R.id.tv_car_name));
        assertEquals("¥999", text(v, R.id.tv_price));
        assertEquals("长租首周立减100元", text(v, R.id.tv_act));
        assertEquals("司乘险¥15/单(24小时)", text(v, R.id.tv_insurance));

        v.findViewById(R.id.rl_select_date).performClick();
        Calendar when = daysAhead(3, 10);
        pickDate(main, when);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(when.getTime()), text(v, R.id.tv_date));
        // Turns the driver insurance on before ordering.
        v.findViewById(R.id.switch_car_insurance).performClick();
        SwitchCompat sendCar = v.findViewById(R.id.switch_send_car_service);
        sendCar.performClick();
        // The send-car switch refuses to turn on and explains why in a dialog. The dialog is
        // dismissed so it does not cover later steps.
        assertFalse(sendCar.isChecked());
        assertEquals("您所在的位置已经超出送车服务范围", text(ShadowDialog.getLatestDialog(), com.zalleria.library.R.id.tv_dialog_content));
        ShadowDialog.getLatestDialog().dismiss();
        started(main);
        tab.setOnRentalClick();

        Intent detail = waitForStarted(main, OrderLineDetailActivity.class);
        JsonObject order = server.state().orders.get(0);
        assertEquals(order.get("id").getAsString(), detail.getStringExtra("orderId"));
        assertEquals("1", order.get("reserveOrder").getAsString());
        assertEquals("302", order.get("goodsId").getAsString());
        assertEquals("0", order.get("weekType").getAsString());
        // reserveDate is the picked time cut to the whole minute, in milliseconds.
        assertEquals(String.valueOf(when.getTimeInMillis() / 60000 * 60000), order.get("reserveDate").getAsString());
        assertEquals("1044.00", order.get("ordercost").getAsString());

        // Submits again while the first order is still open. The server refuses it, and no second
        // order is stored.
        tab.setOnRentalClick();
        waitForToast("您还有未完成的订单");
        assertEquals(1, server.state().orders.size());

        // Ends the first order so the business tab may order.
        endOrder(0);
        ((RadioButton) panel.getView().findViewById(R.id.rbtn_busines)).performClick();
        idleMainLooper();
        BuinessRentalFragment business = (BuinessRentalFragment) panel.getChildFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.rbtn_busines));
        assertEquals("¥599", text(business.getView(), R.id.tv_price));
        // The business tab shows next Monday to next Friday, both computed with the same argument
        // 7 that the test passes to JudgeDate.
        assertEquals(JudgeDate.getNextMondayBuinessNoHour(7) + "~ " + JudgeDate.getNextFiveBuiness(7),
                text(business.getView(), R.id.tv_date));
        business.setOnRentalClick();
        waitFor(() -> server.state().orders.size() == 2);
        order = server.state().orders.get(1);
        assertEquals("1", order.get("weekType").getAsString());
        // The business order is reserved for next Monday's time, converted by JudgeDate in the
        // minute format.
        assertEquals(JudgeDate.getTransTime(JudgeDate.getNextMondayBuiness(7), "yyyy-MM-dd HH:mm"),
                order.get("reserveDate").getAsString());
        assertEquals("619.00", order.get("ordercost").getAsString());
    }

    // 2. Airport: 送机 with a flight number, the flight date and a use time; the order opens. Then 接机 (its tab opens
    //    and keeps its dates) makes a pick-up order, which opens too.
    @Test
    public void airportDropOffAndPickUpOrdersAreMade() throws Exception {
        MainActivity main = startOnTheMap("1001");
        OpenParkBean.DataBean park = park("1");
        AirportHomeRentalDialogFragment panel = AirportHomeRentalDialogFragment.instanceFragment(park, null);
        AirportSetOutFragment setOut = show(main, panel, park, R.id.rbtn_set_out);
        View v = setOut.getView();
        assertEquals("天河机场T3航站楼P1停车场", text(panel.getView(), R.id.tv_fragment_dialog_adress));
        assertEquals("0.6", text(v, R.id.tv_price));
        assertEquals("1.2", text(v, R.id.tv_gongli_price));

        // The flight date is tomorrow at the current time, and the use time is tomorrow at 12:00.
        Calendar flight = daysAhead(1, -1);
        Calendar use = daysAhead(1, 12);
        ((EditText) v.findViewById(R.id.clear_edit_text)).setText("CZ3901");
        // rl_use_air_time picks the flight date and rl_use_car_time picks the use time; both go
        // through pickDate on the main screen.
        v.findViewById(R.id.rl_use_air_time).performClick();
        pickDate(main, flight);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(flight.getTime()), text(v, R.id.tv_hangban_date));
        v.findViewById(R.id.rl_use_car_time).performClick();
        pickDate(main, use);
        started(main);
        setOut.setOnRentalClick();

        Intent detail = waitForStarted(main, OrderLineDetailActivity.class);
        JsonObject order = server.state().orders.get(0);
        assertEquals(order.get("id").getAsString(), detail.getStringExtra("orderId"));
        // Airport orders are stored with reserveOrder 2, where the weekly order had 1.
        // leaveOrArrive is 0 for drop-off and 1 for pick-up.
        assertEquals("2", order.get("reserveOrder").getAsString());
        assertEquals("0", order.get("leaveOrArrive").getAsString());
        assertEquals("CZ3901", order.get("flightNo").getAsString());
        // planDate is midnight of the flight day, whatever time of day the picker held.
        assertEquals(String.valueOf(dayStart(flight)), order.get("planDate").getAsString());
        assertEquals(String.valueOf(use.getTimeInMillis() / 60000 * 60000), order.get("reserveDate").getAsString());

        // The drop-off order is ended before the pick-up tab submits, or the server would refuse
        // it as unfinished.
        endOrder(0);
        ((RadioButton) panel.getView().findViewById(R.id.rbtn_arrive)).performClick();
        idleMainLooper();
        AirportArriveFragment arrive = (AirportArriveFragment) panel.getChildFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.rbtn_arrive));
        v = arrive.getView();
        ((EditText) v.findViewById(R.id.clear_edit_text)).setText("MU2501");
        v.findViewById(R.id.rl_use_air_time).performClick();
        pickDate(main, flight);
        v.findViewById(R.id.rl_use_car_time).performClick();
        pickDate(main, use);
        // The pick-up tab shows the use time with hours and minutes.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(use.getTime()), text(v, R.id.tv_user_car_date));
        started(main);
        arrive.setOnRentalClick();
        Intent pickUp = waitForStarted(main, OrderLineDetailActivity.class);
        order = server.state().orders.get(1);
        assertEquals(order.get("id").getAsString(), pickUp.getStringExtra("orderId"));
        assertEquals("1", order.get("leaveOrArrive").getAsString());
        assertEquals("MU2501", order.get("flightNo").getAsString());
    }

    // Each missing input is told before anything is sent; an unverified customer's order is refused with the
    // server's message.
    @Test
    public void missingInputsAreToldAndARefusalShowsItsMessage() throws Exception {
        // Customer 1002 is one the server refuses for missing identity verification.
        MainActivity main = startOnTheMap("1002");
        OpenParkBean.DataBean week = park("0");
        SuperValuesFragment superValues = show(main, WeekRentalDialogFragment.instanceFragment(week, null), week,
                R.id.rbtn_super_values);
        // No date is set yet, so the toast is checked at once without waiting; no request is sent.
        superValues.setOnRentalClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        superValues.getView().findViewById(R.id.rl_select_date).performClick();
        pickDate(main, daysAhead(2, 9));
        superValues.setOnRentalClick();
        // The refusal comes from the server's answer, so the test waits for that toast, and no
        // order is stored.
        waitForToast("您还没有通过身份认证，认证通过后才能用车");
        assertTrue(server.state().orders.isEmpty());

        OpenParkBean.DataBean airport = park("1");
        AirportSetOutFragment setOut = show(main, AirportHomeRentalDialogFragment.instanceFragment(airport, null),
                airport, R.id.rbtn_set_out);
        View v = setOut.getView();
        // The checks run in order: flight number, then flight date, then use time. Each submit
        // fixes one input and exposes the next message.
        setOut.setOnRentalClick();
        assertEquals("您还没有输入航班号", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.clear_edit_text)).setText("CZ3901");
        setOut.setOnRentalClick();
        assertEquals("您还没有选择航班日期", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.rl_use_air_time).performClick();
        pickDate(main, daysAhead(1, -1));
        setOut.setOnRentalClick();
        assertEquals("您还没有选择用车时间", ShadowToast.getTextOfLatestToast());
        // None of the incomplete submits reached the airport order endpoint.
        assertFalse(asked("/interface/flyOrder/submitFlyOrder"));
    }
}
