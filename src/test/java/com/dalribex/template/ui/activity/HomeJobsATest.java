/*
 * Drives the home screen through six user scenarios against the server that HomeScreenTest starts
 * and points Config.URL at. Each test checks what the screens show and which requests the server
 * received. Screens are started through startOnTheMap or Robolectric.buildActivity, and their
 * controllers are added to the shared controllers list, which tearDown destroys newest first.
 * Started activities are read by draining the shadow start queue with started and waitForStarted,
 * so a test drains that queue just before a click when it must see only the intents that click
 * causes.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.dalribex.template.R;
import com.dalribex.template.fragment.AdversimentDialog;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.UtilTools;
import com.google.gson.JsonObject;
import com.zalleria.library.view.gallery.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Home jobs run as a user drives them against the stand-in server: the update download, choosing a park,
 * the current order card, the ads dialog, the side menu entries and the enterprise state.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsATest extends HomeScreenTest {
    /**
     * Returning true makes tearDown swallow the RuntimeException from pausing, stopping or
     * destroying a controller. Some scenarios here leave a screen finished by the app itself, such
     * as the park list, which the test asserts is finishing after a row is clicked.
     */
    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    /** On the map once the cars of the city have been asked for. */
    @Override
    protected boolean onTheMap(MainActivity activity) {
        // startOnTheMap pairs this with the city id being "1", so the tests here wait for the car
        // request instead of the base class's park marker check.
        return asked("/vehicle/canRentCars2");
    }

    private Intent waitForAction(android.app.Activity activity, String action) throws Exception {
        // Matches on the action only and not on the component, so implicit intents such as the
        // installer's ACTION_VIEW are found; the action string doubles as the failure message.
        return waitForStarted(activity, next -> action.equals(next.getAction()), action);
    }

    // 1. Update: a newer, not forced version → 升级 → the new package is downloaded and the installer opens.
    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The server's version record is edited before LoadingActivity is built, so the first
        // version request already sees versionCode 300 and isForced "0". That non-forced case is
        // the one whose dialog the asserts below expect, with both 升级 and 取消.
        server.state().clientVersion("1").addProperty("versionCode", "300");
        server.state().clientVersion("1").addProperty("isForced", "0");
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        controllers.add(controller);
        LoadingActivity loading = controller.get();
        // waitFor gives up silently after ten seconds, so it is the assertNotNull below that
        // reports a dialog that never appeared.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(update);
        assertEquals("升级", text(update.getWindow().getDecorView(), com.zalleria.library.R.id.btn_dialog_right));
        assertEquals("取消", text(update.getWindow().getDecorView(), com.zalleria.library.R.id.btn_dialog_left));
        update.findViewById(com.zalleria.library.R.id.btn_dialog_right).performClick();
        // The looper is idled so the work posted by the 升级 click runs. The latest dialog must then
        // be the download dialog, identified by its own tpl_tv_download_right view rather than the
        // library's dialog buttons.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tpl_tv_download_right));

        // The installer intent's data path names the downloaded file, and reading it back as UTF-8
        // checks that the bytes the server sent reached disk unchanged.
        Intent install = waitForAction(loading, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("stand-in apk: not a real package\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    // 2. The address bar opens the park list at the map centre; choosing a park moves the map there
    //    and asks for that park's cars.
    @Test
    public void choosingARecommendedParkMovesTheMapToIt() throws Exception {
        MainActivity main = startOnTheMap("1001");
        // MainTabManager.center is static and reset to null in setUp and tearDown, so a non-null
        // value means this run's map has set its centre.
        waitFor(() -> MainTabManager.center != null);
        // Draining the start queue here leaves only the intent from the address bar click for
        // waitForStarted to find.
        started(main);
        main.findViewById(R.id.rl_adress).performClick();

        Intent open = waitForStarted(main, CityCarParkActivity.class);
        Bundle bundle = open.getBundleExtra("bundle");
        // The park list receives the map centre in a bundle under dLat and dLon; the 1e-9
        // tolerance allows only floating point noise.
        assertEquals(MainTabManager.center.latitude, bundle.getDouble("dLat"), 1e-9);
        assertEquals(MainTabManager.center.longitude, bundle.getDouble("dLon"), 1e-9);

        // The park screen is built from the very intent the app produced, so it reads the same
        // bundle the asserts above checked.
        ActivityController<CityCarParkActivity> parkController = Robolectric.buildActivity(CityCarParkActivity.class, open).setup();
        controllers.add(parkController);
        CityCarParkActivity parks = parkController.get();
        ListView list = parks.findViewById(R.id.lv_city_car_park);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(asked("/carRental/findParksByLnglat"));
        assertEquals(3, list.getAdapter().getCount());

        // The row is found by its name rather than by position, because the order comes from the
        // server. If the name appeared twice the last row would win, and -1 means it was not
        // found.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if ("江滩网点".equals(text(view, R.id.tv_park_name))) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // performItemClick passes the row as both position and id. The park screen is expected to
        // finish right away instead of opening another screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(parks.isFinishing());

        // The car list request for branch 102 shows that the choice reached the map, so the map
        // target and address checks run only after it arrives.
        waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("/vehicle/canRentCarList2")
                && "102".equals(r.param("branchId"))));
        MapStatus status = ((MapView) main.findViewById(R.id.map_view)).getMap().getMapStatus();
        assertEquals(30.5897, status.target.latitude, 1e-6);
        assertEquals(114.3098, status.target.longitude, 1e-6);
        assertEquals("沿江大道66号江滩公园东门", text(main.getWindow().getDecorView(), R.id.tv_adress_location));
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/vehicle/canRentCarList2")
                && "102".equals(r.param("branchId"))));
    }

    // 3. The current order card: shown on return to the map; waiting for pick-up opens the order line screen,
    //    a running order opens the order detail.
    @Test
    public void theCurrentOrderCardShowsAndOpensTheOrder() throws Exception {
        MainActivity main = startOnTheMap("1001");
        // This is MainActivity's controller, the first one startOnTheMap adds. It is kept so that
        // pause and resume can simulate coming back to the map.
        ActivityController<?> controller = controllers.get(0);
        // tap waits until 510 ms have passed since the previous tap, so the screen's double click
        // guard does not drop the click; reserving is what creates the order on the server.
        tap(showReserveButton(main));
        waitForStarted(main, OrderLineDetailActivity.class);
        // The test later edits this same JSON object from the server's state to change the status
        // the server reports.
        JsonObject order = server.state().orders.get(0);
        String orderId = order.get("id").getAsString();

        controller.pause().resume();
        View card = main.findViewById(R.id.rl_has_order);
        waitFor(card::isShown);
        assertTrue(card.isShown());
        View root = main.getWindow().getDecorView();
        assertEquals(order.get("modelname").getAsString() + "/" + order.get("plateNumber").getAsString(),
                text(root, R.id.tv_car_info));
        // The price is parsed from the order's ordercost string and formatted by the app's own
        // UtilTools.formatMoney, so the check does not depend on a fixed decimal format.
        assertEquals("¥" + UtilTools.formatMoney(Double.parseDouble(order.get("ordercost").getAsString())),
                text(root, R.id.tv_price));
        assertEquals("待取", text(root, R.id.tv_order_status));
        card.performClick();
        assertEquals(orderId, waitForStarted(main, OrderLineDetailActivity.class).getStringExtra("orderId"));

        // The car is picked up: the order is billing now.
        order.addProperty("orderstatus", "10");
        // After orderstatus is set to "10" on the server's object, another pause and resume makes
        // the screen read the order again. The status turning to 计费 shows the new value was picked
        // up.
        controller.pause().resume();
        waitFor(() -> "计费".equals(text(root, R.id.tv_order_status)));
        assertEquals("计费", text(root, R.id.tv_order_status));
        card.performClick();
        assertEquals(orderId, waitForStarted(main, OrderDetailActivity.class).getStringExtra("orderId"));
    }

    private static AdversimentDialog adverts(MainActivity main) {
        // The ads dialog fragment is looked up by its tag "dialog" and is null until the app adds
        // it.
        return (AdversimentDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    // 4. The home advert (imagesType 2) pops up; tapping its slide opens the web page of its link.
    @Test
    public void theHomeAdvertOpensItsLink() throws Exception {
        MainActivity main = startOnTheMap(null);
        // Waits through three stages, because each can lag behind the one before: the fragment
        // exists, its Dialog has been created, and that Dialog is showing.
        waitFor(() -> adverts(main) != null && adverts(main).getDialog() != null && adverts(main).getDialog().isShowing());
        // The request must ask for imagesType "2", the home advert type named in the scenario.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/advertisement/advertisementList")
                && "2".equals(r.param("imagesType"))));
        assertNotNull(adverts(main));
        Dialog dialog = adverts(main).getDialog();
        assertTrue(dialog.isShowing());
        BannerLayout banner = dialog.findViewById(R.id.banner);
        assertNotNull(banner);
        // The banner's ViewPager is found among its direct children by type; if there were
        // several, the last would be used.
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) banner.getChildAt(i);
            }
        }
        assertNotNull(pager);
        assertEquals(1, pager.getAdapter().getCount());
        ViewPager finalPager = pager;
        // The pager's page views appear only after it lays out, so the test waits for a child
        // before clicking it. The start queue is drained first so that only the click's intent
        // remains.
        waitFor(() -> finalPager.getChildCount() > 0);
        started(main);
        pager.getChildAt(0).performClick();

        Intent web = waitForStarted(main, WebActivity.class);
        // The link is expected to resolve against server.baseUrl, since Config.URL points there.
        assertEquals(server.baseUrl() + "/files/promo3.html", web.getStringExtra("url"));
    }

    // 5. Each side menu entry of a logged-in user opens its screen.
    @Test
    public void eachSideMenuEntryOpensItsScreen() throws Exception {
        MainActivity main = startOnTheMap("1001");
        // Selecting the home menu item is how the side menu is opened before its entries are
        // clicked.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Each row pairs a clicked view id with the activity class it must start; two different
        // entries lead to CustomerGuideActivity.
        Object[][] entries = {
                {R.id.ll_order, OrderListActivity.class},
                {R.id.ll_member_management_account_new, AccountActivity.class},
                {R.id.ll_member_management_coupon, CouponActivity.class},
                {R.id.iv_member_management_portrait, UserInfoActivity.class},
                {R.id.ll_member_management_websiteletter, WebsiteLetterActivity.class},
                {R.id.ll_user_setting, SettingActivity.class},
                {R.id.ll_userinfo_zhinan, CustomerGuideActivity.class},
                {R.id.iv_icon_about, CustomerGuideActivity.class},
        };
        for (Object[] entry : entries) {
            // Draining before each click leaves only that click's intents in the queue, so exactly
            // one intent must be there. The class name is the failure message if the count is
            // wrong.
            started(main);
            main.findViewById((Integer) entry[0]).performClick();
            List<Intent> opened = started(main);
            assertEquals(String.valueOf(entry[1]), 1, opened.size());
            assertEquals(((Class<?>) entry[1]).getName(), opened.get(0).getComponent().getClassName());
        }
    }

    // 6. A company customer: the enterprise state is saved and the side menu shows 企业会员 without the vip icon.
    @Test
    public void aCompanyCustomerIsShownAsEnterpriseMember() throws Exception {
        UserData.setTokenPerson("1");
        MainActivity main = startOnTheMap("1005");
        // The enterprise lookup completes asynchronously, so the test waits for UserData to hold
        // "1". The request must carry id 1005, the user logged in by startOnTheMap.
        waitFor(() -> "1".equals(UserData.getIsCompany()));
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/customer/isCompanyCustomer")
                && "1005".equals(r.param("id"))));
        assertEquals("1", UserData.getIsCompany());
        assertEquals("示例科技有限公司", UserData.getEnterprisename());

        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Opening the menu is expected to ask /customer/findUser, and the masked nickname is
        // waited for together with that request.
        waitFor(() -> asked("/customer/findUser")
                && "138****0005".equals(text(main.getWindow().getDecorView(), R.id.tv_member_management_nickname)));
        View root = main.getWindow().getDecorView();
        assertEquals("138****0005", text(root, R.id.tv_member_management_nickname));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_user_type).getVisibility());
        assertEquals("企业会员", text(root, R.id.txt_user_type));
        // Color.parseColor turns #1ABE86 into the same ARGB int that getCurrentTextColor returns,
        // with full alpha.
        assertEquals(Color.parseColor("#1ABE86"), ((TextView) root.findViewById(R.id.txt_user_type)).getCurrentTextColor());
        assertEquals(View.GONE, root.findViewById(R.id.iv_vip).getVisibility());
    }
}
