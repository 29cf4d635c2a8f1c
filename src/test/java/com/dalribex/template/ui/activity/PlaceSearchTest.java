package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.userdata.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The typed place search of the park screen: the places the map search finds for the typed words are
 * listed, and the one tapped moves the home map to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest extends HomeScreenTest {
    /** All but CALL_PHONE. */
    @Override
    protected String[] permissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    @Override
    protected void resetStatics() {
        MyApplication.currentCity = null;
    }

    // Typing 江滩公园 lists the place found (name with the typed words marked, address) in the city the fix lies
    // in; tapping it hands the place to the home map, which moves there, shows its address and its nearby parks.
    @Test
    public void aTypedPlaceIsListedAndTappingItMovesTheMapThere() throws Exception {
        logIn("1001");
        MainActivity main = start();
        waitFor(() -> "1".equals(UserData.getCityId()) && MainTabManager.center != null);
        main.findViewById(R.id.rl_adress).performClick();
        Intent open = waitForStarted(main, CityCarParkActivity.class);

        ActivityController<CityCarParkActivity> parkController = Robolectric.buildActivity(CityCarParkActivity.class, open).setup();
        controllers.add(parkController);
        CityCarParkActivity parks = parkController.get();
        parks.findViewById(R.id.search_location).performClick();
        EditText box = parks.findViewById(R.id.search_park);
        assertTrue(box.requestFocus());
        for (char c : "江滩公园".toCharArray()) {
            box.append(String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The typed words bring the clear icon to the right of the box.
        assertNotNull(box.getCompoundDrawables()[2]);

        ListView list = parks.findViewById(R.id.lv_city_search);
        waitFor(() -> list.getAdapter() != null && "江滩公园".equals(((PoiInfo) list.getAdapter().getItem(0)).name));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        CharSequence name = ((TextView) row.findViewById(R.id.tv_search_name)).getText();
        assertEquals("江滩公园", name.toString());
        ForegroundColorSpan[] marked = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marked.length);
        assertEquals(4, ((Spanned) name).getSpanEnd(marked[0]) - ((Spanned) name).getSpanStart(marked[0]));
        assertEquals("江城江滩公园", ((TextView) row.findViewById(R.id.tv_search_address)).getText().toString());
        PoiInfo place = (PoiInfo) list.getAdapter().getItem(0);

        list.performItemClick(row, 0, 0);
        assertTrue(parks.isFinishing());
        // The home map takes the place at once (a later move of the map may rename the address bar).
        MapStatus status = ((MapView) main.findViewById(R.id.map_view)).getMap().getMapStatus();
        assertEquals(place.location.latitude, status.target.latitude, 1e-9);
        assertEquals(place.location.longitude, status.target.longitude, 1e-9);
        assertEquals("江城江滩公园", ((TextView) main.findViewById(R.id.tv_adress_location)).getText().toString());
        // The city of the place is asked first; its answer brings the nearby parks of the place (附近场站).
        ListView nearby = main.findViewById(R.id.lv_city_car_park);
        waitFor(() -> nearby.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_recomond_nearby_car).getVisibility());
        assertTrue(nearby.getAdapter().getCount() > 0);
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/carRental/findParksByLnglat")
                && "1".equals(r.param("cityId")) && String.valueOf(place.location.latitude).equals(r.param("lat"))
                && String.valueOf(place.location.longitude).equals(r.param("lng"))));
    }
}
