/*
 * Exercises the order screens (the order list, a finished or cancelled order's detail, the review,
 * the fee breakdown, the current order's map, the return areas and the park list). Each is opened
 * through open() with an Intent carrying the extras the screen reads, then the test waits until
 * server data is rendered before reading views. Customer 1001's past orders come from the server
 * state; a reserve on the map inserts the new order at index 0 of the state's orders, while
 * pastOrders keeps the seeded ones in id order. The helpers orderRows, detail and comment return
 * only once the wanted rows, a visible view or one more review request exist, so callers can read
 * views at once.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.userdata.UserData;
import com.google.gson.JsonObject;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import stubserver.State;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * My orders, an order's detail, its review, its fee breakdown, the current order's screen and the return
 * areas, each run through the app against the stand-in server (customer 1001 has the seed's past orders
 * 9001–9004: 9003 cancelled, the others finished).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends HomeScreenTest {

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    private static String time(long ms) {
        // Formats epoch milliseconds with the same pattern and default time zone the screens must
        // use, so expected times match whatever zone the JVM runs in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private List<View> orderRows(OrderListActivity screen) throws Exception {
        // PullToRefreshListView wraps the real ListView; the rows are read from the view returned
        // by getRefreshableView.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.refresh_order_list)).getRefreshableView();
        return rows(list);
    }

    private <T extends android.app.Activity> T detail(Class<T> type, String orderId) throws Exception {
        Intent intent = new Intent(app, type).putExtra("orderId", orderId);
        T screen = open(type, intent);
        // Returns only once ll_ordernew is shown, so callers read a filled detail and not the
        // empty layout.
        waitFor(() -> screen.findViewById(R.id.ll_ordernew).isShown());
        return screen;
    }

    private CommentActivity comment(String orderId, String status) throws Exception {
        // The request count is taken before opening, and the wait needs one more
        // selectOrderReview, so the returned screen has fetched the review state even when an
        // earlier comment() for the same order already asked.
        long before = count("/order/selectOrderReview");
        CommentActivity screen = open(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("orderid", orderId).putExtra("status", status));
        waitFor(() -> count("/order/selectOrderReview") > before);
        return screen;
    }

    // 1, 2, 5. The side menu's 我的订单: the order just reserved on the map comes first, then the past ones,
    //    each status as its text; a finished order opens its detail, the running one the running order's
    //    detail, which shows it, as does the current order's screen the reserve opened.
    @Test
    public void myOrdersListTheReservedOrderFirstThenThePastOnes() throws Exception {
        MainActivity main = startOnTheMap("1001");
        tap(showReserveButton(main));
        Intent line = waitForStarted(main, OrderLineDetailActivity.class);
        // The order just reserved is at index 0 of the server's orders, so its id can be matched
        // against the list and the detail.
        String reserved = server.state().orders.get(0).get("id").getAsString();

        OrderListActivity screen = open(OrderListActivity.class, new Intent(main, OrderListActivity.class));
        waitFor(() -> {
            try {
                // Five rows are expected: the reserved order plus the four past orders.
                return orderRows(screen).size() == 5;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        List<View> rows = orderRows(screen);
        List<String> statuses = new ArrayList<>();
        for (View row : rows) {
            statuses.add(text(row, R.id.tv_car_start_status));
        }
        // Past orders follow the reserved one with the highest id first, 9004, 9003, 9002, 9001,
        // so 9003 is the third row and shows as cancelled.
        assertEquals(List.of("待取车", "已完成", "已取消", "已完成", "已完成"), statuses);
        View done = rows.get(1);
        assertEquals("EV轿车A型", text(done, R.id.tv_car_type));
        assertEquals("鄂A·E0001", text(done, R.id.tv_plate_number));
        // Row 1 is order 9004; its time field shows the order's time formatted as above.
        assertEquals(time(1795131600000L), text(done, R.id.tv_car_start_end_time));
        assertEquals("中山路停车场", text(done, R.id.tv_rent_branch));
        assertEquals("江滩网点", text(rows.get(4), R.id.tv_return_branch));
        // The first load must ask for page 1 with 10 orders per page.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/order/getOrderList")
                && "1".equals(r.param("pageNumber")) && "10".equals(r.param("pageSize"))));

        started(screen);
        done.findViewById(R.id.rl_item).performClick();
        // A finished row opens OrderDetailNewActivity with its own id, 9004 for row 1.
        assertEquals("9004", waitForStarted(screen, OrderDetailNewActivity.class).getStringExtra("orderId"));
        rows.get(0).findViewById(R.id.rl_item).performClick();
        // The running order opens the other detail screen, OrderDetailActivity, with the reserved
        // id.
        Intent running = waitForStarted(screen, OrderDetailActivity.class);
        assertEquals(reserved, running.getStringExtra("orderId"));
        OrderDetailActivity detail = open(OrderDetailActivity.class, running);
        waitFor(() -> "待取车".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_detail_status)));
        assertEquals("待取车", text(detail.getWindow().getDecorView(), R.id.tv_order_detail_status));

        OrderLineDetailActivity map = open(OrderLineDetailActivity.class, line);
        waitFor(() -> "待取车".equals(text(map.getWindow().getDecorView(), R.id.tv_order_detail_status)));
        View root = map.getWindow().getDecorView();
        assertEquals("待取车", text(root, R.id.tv_order_detail_status));
        JsonObject order = server.state().orders.get(0);
        assertEquals(order.get("modelname").getAsString() + "/" + order.get("plateNumber").getAsString(),
                text(root, R.id.tv_order_detail_model_plate));
        assertEquals(order.get("rentBranchName").getAsString(), text(root, R.id.tv_order_detail_rent_branch));
        // the map shows the car and the walking route to it
        JsonObject car = State.byId(server.state().cars, order.get("vehicleId").getAsString());
        double lat = car.get("latitude").getAsDouble();
        double lng = car.get("longitude").getAsDouble();
        waitFor(() -> markerAt(map, lat, lng));
        assertTrue(markerAt(map, lat, lng));
        // A polyline on the map is taken as the walking route to the car.
        waitFor(() -> overlays(map).stream().anyMatch(o -> o instanceof Polyline));
        assertTrue(overlays(map).stream().anyMatch(o -> o instanceof Polyline));
    }

    // The current order's map goes on following the user after another screen covered it.
    @Test
    public void theOrderMapFollowsTheUserAgainAfterAnotherScreen() throws Exception {
        logIn("1001");
        // The map is built straight from an intent for order 9004 and registered in controllers
        // alongside those the inherited helpers keep.
        ActivityController<OrderLineDetailActivity> map = Robolectric.buildActivity(OrderLineDetailActivity.class,
                new Intent(app, OrderLineDetailActivity.class).putExtra("orderId", "9004")).setup();
        controllers.add(map);
        idleMainLooper();
        // A pause followed by a resume is how the test has another screen cover the map and then
        // leave.
        map.pause().resume();
        locateAt(30.61, 114.31, "江城");
        // Advances the looper 6 s after the new fix, so any periodic location handling scheduled
        // within that span runs.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The app-wide position must have taken the new fix's latitude, within 1e-6.
        assertEquals(30.61, MyApplication.latLng.latitude, 1e-6);
    }

    // A customer with no orders sees the empty list.
    @Test
    public void aCustomerWithoutOrdersSeesTheEmptyList() throws Exception {
        logIn("1003");
        OrderListActivity screen = open(OrderListActivity.class, new Intent(app, OrderListActivity.class));
        // For customer 1003 the no-data view must appear and the list must stay empty.
        waitFor(() -> screen.findViewById(R.id.ndv_order_nodata).isShown());
        assertTrue(screen.findViewById(R.id.ndv_order_nodata).isShown());
        assertEquals(0, orderRows(screen).size());
    }

    // 2. A finished order's detail: times, car, prices, discount and insurances from the server; the
    //    insurance page, the insurance offer, the review and the hotline as the screen offers them.
    @Test
    public void aFinishedOrdersDetailShowsItsPricesAndOffersItsPages() throws Exception {
        logIn("1001");
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"customerHotline\":\"400-000-0000\"}}");
        // Opening order 9004's detail; the hotline saved just before is what its phone entry later
        // dials.
        OrderDetailNewActivity screen = detail(OrderDetailNewActivity.class, "9004");
        View root = screen.getWindow().getDecorView();
        assertEquals("已完成", text(root, R.id.tv_orderdetail_status));
        assertEquals("EV轿车A型/鄂A·E0001", text(root, R.id.tv_model_plate));
        assertEquals("30公里", text(root, R.id.tv_orderdetail_mileage));
        assertEquals("1小时30分钟", text(root, R.id.tv_orderdetail_alltime));
        // 90 min at 0.5, 30 km at 1.0, insurances 10 + 20, less a coupon of 5
        assertEquals("￥100.0", text(root, R.id.tv_cost_shifu));
        // 45 for time and 30 for mileage plus insurances 10 and 20 make 105 before the coupon; 105
        // less 5 gives the 100 actually paid. Totals show one decimal place while the discount and
        // time fee show two.
        assertEquals("￥105.0", text(root, R.id.tv_zongji));
        assertEquals("￥5.00", text(root, R.id.tv_youhui));
        assertEquals("￥45.00", text(root, R.id.tv_shichang_cost));
        assertEquals("￥30.0", text(root, R.id.tv_licheng_cost));// the fee breakdown's 里程费 ¥30.00
        assertEquals(time(1795132800000L), text(root, R.id.tv_quche_time));
        assertEquals(time(1795138200000L), text(root, R.id.tv_huanche_time));
        assertEquals("中山路停车场", text(root, R.id.tv_quche_space));
        ViewGroup insurances = screen.findViewById(R.id.ll_orderinsurance);
        // Two insurances are listed; the second row is the 20-yuan one checked below.
        assertEquals(2, insurances.getChildCount());
        assertEquals("不计免赔", text(insurances.getChildAt(1), R.id.tv_libao));
        assertEquals("￥20.0", text(insurances.getChildAt(1), R.id.tv_libao_cost));
        // The review state arrives in a separate request, so the label is awaited rather than read
        // at once.
        waitFor(() -> "(未评价)".equals(text(root, R.id.is_comment)));
        assertEquals("(未评价)", text(root, R.id.is_comment));

        started(screen);
        insurances.getChildAt(0).findViewById(R.id.iv_libao_pro).performClick();
        // The insurance page's address is built from the server's base URL.
        assertEquals(server.baseUrl() + "/files/insurance.html",
                waitForStarted(screen, WebActivity.class).getStringExtra("url"));
        screen.findViewById(R.id.rl_woyao_baoxian).performClick();
        waitForStarted(screen, BaoXianActivity.class);
        screen.findViewById(R.id.rl_my_comment).performClick();
        Intent review = waitForStarted(screen, CommentActivity.class);
        assertEquals("9004", review.getStringExtra("orderid"));
        // The review screen gets the order id and the unreviewed status text it must show.
        assertEquals("未评价", review.getStringExtra("status"));

        screen.findViewById(R.id.ll_orderdetail_phone).performClick();
        Dialog dialog = waitForDialog(com.zalleria.library.R.id.tv_dialog_content, "拨打客服热线 : 400-000-0000");
        dialog.findViewById(com.zalleria.library.R.id.btn_dialog_right).performClick();
        // This overload waits for a started intent that matches the predicate, labelled "dialer"
        // for its failure message.
        Intent dial = waitForStarted(screen, next -> Intent.ACTION_DIAL.equals(next.getAction()), "dialer");
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }

    // A cancelled order shows its cancel time and nothing charged.
    @Test
    public void aCancelledOrdersDetailShowsItsCancelTime() throws Exception {
        logIn("1001");
        OrderDetailNewActivity screen = detail(OrderDetailNewActivity.class, "9003");
        View root = screen.getWindow().getDecorView();
        assertEquals("已取消", text(root, R.id.tv_orderdetail_status));
        // A cancelled order shows its cancel time, no time fee, a zero duration and a zero
        // insurance cost.
        assertEquals(time(1794457200000L), text(root, R.id.tv_quxiao_time));
        assertEquals("￥0", text(root, R.id.tv_shichang_cost));
        assertEquals("0", text(root, R.id.tv_orderdetail_alltime));
        ViewGroup insurances = screen.findViewById(R.id.ll_orderinsurance);
        assertEquals("￥0.0", text(insurances.getChildAt(0), R.id.tv_libao_cost));
    }

    // 3. Reviewing an order: 差评 and the text are sent; the detail then tells it is reviewed and the review
    //    screen shows the stars and text, read only.
    @Test
    public void aReviewIsSentAndShownOnTheOrder() throws Exception {
        logIn("1001");
        CommentActivity screen = comment("9004", "未评价");
        assertEquals("我的评价", text(screen.getWindow().getDecorView(), R.id.tv_title_top));
        ((android.widget.EditText) screen.findViewById(R.id.et_comment_content)).setText("车很干净");
        // Choosing the bad-review button changes the score from its default; the existing text box
        // holds the review text.
        screen.findViewById(R.id.rb_comment_chaping).performClick();
        screen.findViewById(R.id.tv_comment_commit).performClick();
        // A successful submit shows a toast and finishes the screen.
        waitFor(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        OrderDetailNewActivity detail = detail(OrderDetailNewActivity.class, "9004");
        // The detail must now report the order as reviewed, and its review entry must open the
        // screen in the reviewed state.
        waitFor(() -> "(已评价)".equals(text(detail.getWindow().getDecorView(), R.id.is_comment)));
        started(detail);
        detail.findViewById(R.id.rl_my_comment).performClick();
        Intent read = waitForStarted(detail, CommentActivity.class);
        assertEquals("已评价", read.getStringExtra("status"));

        CommentActivity shown = open(CommentActivity.class, read);
        View root = shown.getWindow().getDecorView();
        waitFor(() -> "车很干净".equals(text(root, R.id.tv_comment_content)));
        assertEquals("车很干净", text(root, R.id.tv_comment_content));
        assertEquals("评价", text(root, R.id.tv_title_top));
        RadioButton bad = shown.findViewById(R.id.rb_comment_chaping);
        // In the reviewed state the stars and text are shown read only: the chosen button is
        // checked but disabled, and the submit button is not on screen.
        assertTrue(bad.isChecked());
        assertFalse(bad.isEnabled());
        assertFalse(shown.findViewById(R.id.tv_comment_commit).isShown());
    }

    // A review without text keeps the default 好评; an order reviewed already, or cancelled, takes none.
    @Test
    public void reviewsWithoutTextTwiceOrOfACancelledOrder() throws Exception {
        logIn("1001");
        CommentActivity plain = comment("9002", "未评价");
        // Submitting with nothing changed must store the default score of 5 and an empty
        // evaluation.
        plain.findViewById(R.id.tv_comment_commit).performClick();
        waitFor(plain::isFinishing);
        // pastOrders keeps the seeded orders in id order, so index 1 is order 9002.
        JsonObject order = server.state().pastOrders.get(1);
        assertEquals(5, order.get("score").getAsInt());
        assertEquals("", order.get("evaluation").getAsString());

        CommentActivity again = comment("9002", "未评价");
        // A second review of the same order is refused with a toast and the screen stays open.
        again.findViewById(R.id.tv_comment_commit).performClick();
        waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该订单已评价", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        CommentActivity cancelled = comment("9003", "未评价");
        cancelled.findViewById(R.id.tv_comment_commit).performClick();
        waitFor(() -> "订单未完成，不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单未完成，不能评价", ShadowToast.getTextOfLatestToast());
        // Index 2 of pastOrders is the cancelled order 9003, which must have no score stored after
        // the refused review.
        assertFalse(server.state().pastOrders.get(2).has("score"));
    }

    // 4. The fee breakdown (the host opens it with the order id); a cancelled order has none.
    @Test
    public void theFeeBreakdownListsEachFee() throws Exception {
        logIn("1001");
        TotalConsumptionActivity screen = open(TotalConsumptionActivity.class,
                new Intent(app, TotalConsumptionActivity.class).putExtra("orderId", "9004"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ref_total_money)).getRefreshableView();
        // Five fee rows are expected for order 9004: time, mileage, two insurances and the coupon.
        waitFor(() -> rows(list).size() == 5);
        List<String> fees = new ArrayList<>();
        for (View row : rows(list)) {
            fees.add(text(row, R.id.tv_text) + " " + text(row, R.id.tv_price));
        }
        // The coupon appears as a negative fee, and every price is shown to two decimal places.
        assertEquals(List.of("时长费 ¥45.00", "里程费 ¥30.00", "基础保险 ¥10.00", "不计免赔 ¥20.00", "优惠券 ¥-5.00"), fees);

        open(TotalConsumptionActivity.class, new Intent(app, TotalConsumptionActivity.class).putExtra("orderId", "9003"));
        // The cancelled order has no fees, so the screen shows a toast instead of rows.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    // 6. Return areas (the host opens the screen with the car's position): the car and the city's areas.
    @Test
    public void theReturnAreasOfTheCarsCityAreDrawn() throws Exception {
        Bundle bundle = new Bundle();
        // The car position is passed as strings in a Bundle stored under the extra "bundle".
        bundle.putString("carLat_bundle", "30.5946");
        bundle.putString("carLon_bundle", "114.3032");
        ReturnAreaActivity screen = open(ReturnAreaActivity.class,
                new Intent(app, ReturnAreaActivity.class).putExtra("bundle", bundle));
        BaiduMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        List<Overlay> overlays = overlays(map);
        waitFor(() -> overlays.stream().filter(o -> !(o instanceof Marker)).count() == 2);
        assertEquals(2, overlays.stream().filter(o -> !(o instanceof Marker)).count());
        // The car's marker is matched by its latitude alone, within 1e-9.
        assertTrue(overlays.stream().anyMatch(o -> o instanceof Marker
                && Math.abs(((Marker) o).getPosition().latitude - 30.5946) < 1e-9));
        // The areas are requested with city id 1, the city that contains the car's position.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/carRental/findParkinglot2")
                && "1".equals(r.param("cityId"))));
    }

    // 7. The park list (the host opens it with a point): the city's nearest parks with their distance in km
    //    and free cars. (Choosing a park and the typed search: HomeJobsATest, PlaceSearchTest.)
    @Test
    public void theParkListShowsTheNearestParksWithTheirDistance() throws Exception {
        ShareCityBean city = new ShareCityBean();
        city.setCityId("1");
        city.setCityName("江城");
        // Saving the city first gives the screen the city id it asks parks for.
        UserData.saveCity(city);
        Bundle bundle = new Bundle();
        // The point passed is the location fix the inherited tests use, so the distances below are
        // measured from it.
        bundle.putDouble("dLat", FIX_LAT);
        bundle.putDouble("dLon", FIX_LNG);
        CityCarParkActivity screen = open(CityCarParkActivity.class,
                new Intent(app, CityCarParkActivity.class).putExtra("bundle", bundle));
        ListView list = screen.findViewById(R.id.lv_city_car_park);
        waitFor(() -> rows(list).size() == 3);
        List<String> parks = new ArrayList<>();
        for (View row : rows(list)) {
            parks.add(text(row, R.id.tv_park_name) + " " + text(row, R.id.tv_park_distance) + " " + text(row, R.id.num_car));
        }
        // Parks are sorted by distance ascending and shown in km with three decimals, 0.298 before
        // 0.537 before 7.621, each followed by its count of free cars.
        assertEquals(List.of("中山路停车场 0.298km 2", "江滩网点 0.537km 1", "东湖停车场 7.621km 1"), parks);
    }
}
