package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.fragment.CityDialogFragment;
import com.dalribex.template.fragment.DateSelcetedDialogFragment;
import com.dalribex.template.fragment.NumDialogFragment;
import com.dalribex.template.userdata.UserData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The pickers driven as a user drives them: the city (from /city/getAllCity, saved and the map refreshed), the
 * date and time with the weekly and airport rules, and the count. Nothing in the tree shows the city and count
 * pickers, so the test is the caller where the tree has none.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends HomeScreenTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Override
    protected boolean onTheMap(MainActivity activity) {
        // every city answer of the start handled (each asks the city's cars), so none comes after a pick
        return asked("/vehicle/canRentCars2") && count("/vehicle/canRentCars2") >= count("/city/gpsCity")
                && MyApplication.cityList != null;
    }

    @Override
    protected void resetStatics() {
        TimeZone.setDefault(zone);
    }

    /** Drags a picker by rows (down: earlier rows), or taps the row that far from the middle, and lets it settle. */
    private void drag(View picker, int rows, boolean tap) {
        float row = picker.getHeight() / 5f;
        float y = picker.getHeight() / 2f;
        float to = y + (tap ? -rows * row : rows * row);
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, tap ? to : y, 0));
        if (!tap) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, to, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // 3. The city picker shows the served cities with the current one in the middle; dragging to 湖城 and 确定
    //    saves it, names it on the menu item (the options menu the host gives) and refreshes the map for it (the
    //    map then goes back to the user's location, in 江城). MainActivity.showCityDialog has no caller.
    @Test
    public void aChosenCityIsSavedAndTheMapRefreshed() throws Exception {
        MainActivity main = startOnTheMap("1001");
        RoboMenu menu = new RoboMenu(main);
        menu.add(0, R.id.action_orders, 0, "");
        main.onCreateOptionsMenu(menu);
        main.showEditMenu();
        CityBean.DataEntity data = new Gson().fromJson(new Gson().toJson(Collections.singletonMap("list",
                MyApplication.cityList)), CityBean.DataEntity.class);
        Method show = MainActivity.class.getDeclaredMethod("showCityDialog", CityBean.DataEntity.class);
        show.setAccessible(true);
        show.invoke(main, data);
        idleMainLooper();
        CityDialogFragment dialog = (CityDialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CityDialogFragment).findFirst().get();
        View picker = dialog.getView().findViewById(R.id.pick_view);
        assertEquals("江城", data.getList().get(((com.dalribex.template.widget.CityPickerView) picker).mCurrentSelected).getCityName());

        drag(picker, 1, false);
        dialog.getView().findViewById(R.id.tv_park_comit).performClick();
        assertEquals("2", UserData.getCityId());
        assertEquals("湖城", menu.findItem(R.id.action_orders).getTitle().toString());
        for (String path : new String[]{"/vehicle/canRentCars2", "/vehicle/canRentCarList2"}) {
            waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals(path) && "2".equals(r.param("cityId"))));
            assertTrue(path, server.received.stream().anyMatch(r -> r.path.equals(path) && "2".equals(r.param("cityId"))));
        }
    }

    private String[] shown = new String[2];

    private DateSelcetedDialogFragment dateDialog(MainActivity main, int type) {
        shown = new String[2];
        DateSelcetedDialogFragment dialog = DateSelcetedDialogFragment.instanceFragment(type, null);
        dialog.setOnDateSelecttedListener((date, t) -> {
            shown[0] = date;
            shown[1] = String.valueOf(t);
        });
        dialog.showFragmentDialog(main, dialog);
        return dialog;
    }

    private Calendar at(int days, int hour, int minute) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, days);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        return when;
    }

    private void refused(MainActivity main, Calendar when, String message) {
        pickDate(main, when);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shown[0]);
    }

    // 4. The date and time picker returns the chosen value to its caller once the rules of its use allow it:
    //    weekly (type 1) 24 hours to 7 days ahead; airport use time (type 4) 2 hours to 7 days ahead and the 16:00
    //    cut-offs for early and late use; the flight date (type 6) is a date alone. The clock reads 17:00.
    @Test
    public void theDatePickerReturnsOnlyWhatTheRulesAllow() throws Exception {
        MainActivity main = startOnTheMap("1001");
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = Math.floorMod(17 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        TimeZone.setDefault(new SimpleTimeZone((minutes > 720 ? minutes - 1440 : minutes) * 60000, "17:00"));

        DateSelcetedDialogFragment week = dateDialog(main, 1);
        refused(main, at(0, 19, 0), "需提前24小时预约");
        refused(main, at(8, 10, 0), "最多可以提前7天预约");
        Calendar ok = at(2, 10, 30);
        pickDate(main, ok);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ok.getTime()), shown[0]);
        assertEquals("1", shown[1]);
        assertFalse(week.isAdded());

        dateDialog(main, 4);
        refused(main, at(0, 18, 30), "需提前2小时预约");
        refused(main, at(8, 12, 0), "最多可以提前7天预约");
        refused(main, at(1, 8, 0), "00:00-09:00 区间内用车，需在前一天16:00之前完成下单预订");
        refused(main, at(0, 20, 0), "18:00-24:00区间内用车，需在当天16:00之前完成下单预订");
        pickDate(main, at(1, 12, 0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd 12:00").format(at(1, 12, 0).getTime()), shown[0]);

        DateSelcetedDialogFragment flight = dateDialog(main, 6);
        idleMainLooper();
        assertEquals(View.GONE, flight.getView().findViewById(R.id.ll_whell_two).getVisibility());
        pickDate(main, at(3, 0, 0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(at(3, 0, 0).getTime()), shown[0]);
        assertEquals("6", shown[1]);
    }

    // 4. The count picker (1-5) returns the preset count when confirmed untouched, and the count tapped to.
    @Test
    public void theCountPickerReturnsTheChosenCount() throws Exception {
        MainActivity main = start();
        String[] count = new String[1];
        for (String preset : new String[]{"3", "2"}) {
            NumDialogFragment dialog = NumDialogFragment.getInstanceNumDialogFragment(preset);
            dialog.setcallBackNum(c -> count[0] = c);
            dialog.showFragmentDialog(main, dialog);
            idleMainLooper();
            if (preset.equals("2")) {
                drag(dialog.getView().findViewById(R.id.pick_view), -1, true);
                drag(dialog.getView().findViewById(R.id.pick_view), -1, true);
            }
            dialog.getView().findViewById(R.id.tv_park_comit).performClick();
            idleMainLooper();
            assertEquals(preset.equals("3") ? "3" : "4", count[0]);
            assertFalse(dialog.isAdded());
        }
    }
}
