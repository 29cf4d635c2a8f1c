/*
 * Drives the wallet screens under Robolectric against the server's state: tier top-ups on the
 * account screen, typed amounts on the recharge screen, bills and their detail, buying coupons
 * with points, and the coupon list. The pay SDK classes expose static fields
 * (`WXAPIFactory.payErrCode`, `PayTask.resultStatus`, `PayActivity.payResult`) that decide each
 * channel's answer; `resetStatics` sets them back to the unpaid answers, and tests change them
 * before a pay tap. Tests expecting a credited balance call `providerPays` before the pay screen
 * answers. Each flow is checked against the server's orders, balances, coupons and points.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.jh.wxapi.WXPayEntryActivity;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The wallet: top-up from the tiers and by a typed amount, bills, points for coupons and my coupons, each driven
 * through the app against the stand-in server, with the pay stand-ins answering unpaid unless a test sets them paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends HomeScreenTest {

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    @Override
    protected void resetStatics() {
        // Puts every channel back on its cancelled answer and clears both app flags, so a paid
        // setting or membership flag from one test cannot carry into the next.
        WXAPIFactory.payErrCode = -2;
        PayTask.resultStatus = "6001";
        PayActivity.payResult = "cancel";
        MyApplication.isMember = false;
        MyApplication.isCharge = false;
    }

    private void logInAs(String id) {
        logIn(id);
        // Saves a user name built from the id: "138000000" plus the id from its third character,
        // so "1001" gives "13800000001". `commit` writes it synchronously, before any screen reads
        // it.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("user_name", "138000000" + id.substring(2)).commit();
    }

    private <T extends Activity> ActivityController<T> openController(Class<T> type, Intent intent) {
        // `setup` runs create, start and resume. The controller is returned so a test can pause
        // and resume the screen later to make it reload.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c;
    }

    private static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private String balance(String id) {
        // Finds the customer's balance in the server's state; `get` throws if the id is not there.
        return server.state().customers.stream().filter(c -> c.get("id").getAsString().equals(id))
                .findFirst().get().get("balance").getAsString();
    }

    private JsonObject lastOrder() {
        // The newest pay order is the last one the server stored. This throws if no order exists
        // yet.
        List<JsonObject> orders = server.state().payOrders;
        return orders.get(orders.size() - 1);
    }

    private AccountActivity openAccount(ActivityController<AccountActivity>[] holder) throws Exception {
        // The one-slot array hands the controller back to the caller while the method returns the
        // activity.
        holder[0] = openController(AccountActivity.class, null);
        AccountActivity account = holder[0].get();
        // Waits for the ¥300.00 balance, so this helper only fits users whose balance on the
        // server shows that amount.
        waitFor(() -> "¥300.00".equals(t(account, R.id.txt_account_money)));
        return account;
    }

    @Test
    public void aTierPaidByWeChatLandsOnTheSuccessScreenAndTheBalanceIsReadAgainWithItsBonus() throws Exception {
        logInAs("1001");
        @SuppressWarnings("unchecked") ActivityController<AccountActivity>[] c = new ActivityController[1];
        AccountActivity account = openAccount(c);
        assertEquals("¥300.00", t(account, R.id.txt_account_money));
        // Tier 1 (50) has no bonus line. Tier 2 (100) shows a bonus of 10, and tier 6 (1000) a
        // bonus of 250.
        assertEquals("50元", t(account, R.id.txt_account_money_rec_1));
        assertEquals(View.GONE, account.findViewById(R.id.txt_account_money_pre_1).getVisibility());
        assertEquals("100元", t(account, R.id.txt_account_money_rec_2));
        assertEquals("充值赠送10元", t(account, R.id.txt_account_money_pre_2));
        assertEquals("1000元", t(account, R.id.txt_account_money_rec_6));
        assertEquals("充值赠送250元", t(account, R.id.txt_account_money_pre_6));

        // WeChat code 0 makes the payment answer as paid.
        WXAPIFactory.payErrCode = 0;
        // Tier 2 is chosen before paying. The server's order carries the 100.00 price and the
        // 10.00 bonus.
        account.findViewById(R.id.ll_account_money_rec_2).performClick();
        account.findViewById(R.id.tv_pay_boud).performClick();
        Intent wx = waitForStarted(account, WXPayEntryActivity.class);
        assertEquals("100.00", lastOrder().get("orderPrice").getAsString());
        assertEquals("10.00", lastOrder().get("presentMoney").getAsString());
        providerPays();
        // The WeChat entry screen, opened from the started intent, goes on to the success screen
        // and finishes itself.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, wx);
        waitForStarted(entry, MemberPaySucessActivity.class);
        assertTrue(entry.isFinishing());

        // Pausing and resuming makes the account screen read the balance again: 300 + 100 + 10
        // bonus = 410.
        c[0].pause().resume();
        waitFor(() -> "¥410.00".equals(t(account, R.id.txt_account_money)));
        assertEquals("¥410.00", t(account, R.id.txt_account_money));
    }

    @Test
    public void anUnpaidTierLeavesTheBalanceAndAGuestIsSentToLogIn() throws Exception {
        // A guest tapping pay is sent to login, and no `/consumption/memberPay` request is made.
        AccountActivity guest = open(AccountActivity.class, null);
        guest.findViewById(R.id.tv_pay_boud).performClick();
        waitForStarted(guest, LoginActivity.class);
        assertFalse(asked("/consumption/memberPay"));

        logInAs("1001");
        @SuppressWarnings("unchecked") ActivityController<AccountActivity>[] c = new ActivityController[1];
        AccountActivity account = openAccount(c);
        // No tier tapped: the first one; Alipay answers cancelled.
        account.findViewById(R.id.img_pay_use_zhifubao).performClick();
        account.findViewById(R.id.tv_pay_boud).performClick();
        waitForToast("付款失败");
        // With no tier tapped, the first tier's 50.00 is charged. The Alipay order has payment
        // type "4", and the screen stays open after the failure toast.
        assertEquals("50.00", lastOrder().get("orderPrice").getAsString());
        assertEquals("4", lastOrder().get("paymentType").getAsString());
        assertFalse(account.isFinishing());

        account.findViewById(R.id.img_pay_use_wexin).performClick();
        account.findViewById(R.id.tv_pay_boud).performClick();
        // WeChat with its reset code makes the entry screen show failure and leaves the member
        // flag false.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, waitForStarted(account, WXPayEntryActivity.class));
        assertEquals("失败", t(entry, R.id.tv_order_recharge_succeed));
        assertFalse(MyApplication.isMember);
        c[0].pause().resume();
        // Resuming makes a second `/sysSetting/rechargeInfo` request. The balance stays 300.00
        // both on screen and on the server.
        waitFor(() -> count("/sysSetting/rechargeInfo") == 2);
        assertEquals("¥300.00", t(account, R.id.txt_account_money));
        assertEquals("300.00", balance("1001"));
    }

    /** The plugin screen the app started for a result runs and hands its result back. */
    private void unionPayAnswers(AccountRechargeActivity screen) {
        // Takes the next for-result start, which this consumes, and requires it to target the
        // UnionPay `PayActivity`.
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The plugin screen is built and run, then its result code and result intent are handed
        // back to the recharge screen, as returning from it would.
        PayActivity plugin = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        shadowOf(screen).receiveResult(pay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    private AccountRechargeActivity recharge(int type, String amount) {
        // Opens the recharge screen for the given channel type, types the amount and presses
        // confirm. Whatever follows (login, toast, pay start) is left to the caller to check.
        AccountRechargeActivity screen = open(AccountRechargeActivity.class,
                new Intent(app, AccountRechargeActivity.class).putExtra("type", type));
        ((android.widget.EditText) screen.findViewById(R.id.et_accountrecharge_rechargesum)).setText(amount);
        screen.findViewById(R.id.ripple_accountrecharge_comfrim).performClick();
        return screen;
    }

    @Test
    public void aTypedAmountIsPaidByUnionPayAfterACancel() throws Exception {
        logInAs("1001");
        // "¥80" is accepted with its currency sign: an order of payment type "2" is made, and the
        // card channel's label is shown.
        AccountRechargeActivity screen = recharge(AccountRechargeActivity.CHARGE_TYPE_CARD, "¥80");
        assertEquals("银联充值", t(screen, R.id.tv_accountrecharge_paymenttype));
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals("2", lastOrder().get("paymentType").getAsString());
        unionPayAnswers(screen);
        // The reset UnionPay answer "cancel" ends in the cancelled toast.
        assertEquals(" 你已取消了本次的充值！ ", ShadowToast.getTextOfLatestToast());

        // With "success" set and `providerPays` called, the second attempt ends in the success
        // toast, and the balance becomes 300 + 80 = 380.00.
        PayActivity.payResult = "success";
        screen.findViewById(R.id.ripple_accountrecharge_comfrim).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        providerPays();
        unionPayAnswers(screen);
        assertEquals(" 充值成功！ ", ShadowToast.getTextOfLatestToast());
        assertEquals("380.00", balance("1001"));
    }

    @Test
    public void aTypedAmountIsCheckedAndEachChannelAnswersAsTheScreenHandlesIt() throws Exception {
        // A guest's confirm goes to login before any amount is checked.
        AccountRechargeActivity guest = recharge(AccountRechargeActivity.CHARGE_TYPE_CARD, "80");
        waitForStarted(guest, LoginActivity.class);
        logInAs("1001");
        // An empty amount toasts a prompt. "12.5" and "abc" make no order either.
        recharge(AccountRechargeActivity.CHARGE_TYPE_CARD, "");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        recharge(AccountRechargeActivity.CHARGE_TYPE_CARD, "12.5");
        recharge(AccountRechargeActivity.CHARGE_TYPE_CARD, "abc");
        // Waits 500 ms of wall time so any late request could arrive before checking that none
        // reached `/consumption/payBalance`.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(asked("/consumption/payBalance"));

        // WeChat orders have payment type "1". The recharge screen finishes once the WeChat entry
        // starts, and the entry shows failure under the reset code.
        AccountRechargeActivity wechat = recharge(AccountRechargeActivity.CHARGE_TYPE_WEIXIN, "30");
        assertEquals("微信充值", t(wechat, R.id.tv_accountrecharge_paymenttype));
        Intent wx = waitForStarted(wechat, WXPayEntryActivity.class);
        assertEquals("1", lastOrder().get("paymentType").getAsString());
        assertTrue(wechat.isFinishing());
        assertEquals("失败", t(open(WXPayEntryActivity.class, wx), R.id.tv_order_recharge_succeed));

        AccountRechargeActivity alipay = recharge(AccountRechargeActivity.CHARGE_TYPE_ALIPAY, "30");
        // Two orders in all, WeChat then Alipay, which confirms the rejected amounts made none.
        waitFor(() -> server.state().payOrders.size() == 2);
        assertEquals("4", lastOrder().get("paymentType").getAsString());
        // After Alipay's cancelled answer the recharge screen stays open, and the balance is still
        // 300.00.
        assertFalse(alipay.isFinishing());
        assertEquals("300.00", balance("1001"));
    }

    @Test
    public void theBillsArePagedAndOneBillShowsItsDetail() throws Exception {
        logInAs("1001");
        @SuppressWarnings("unchecked") ActivityController<AccountActivity>[] c = new ActivityController[1];
        AccountActivity account = openAccount(c);
        // The title's right button opens the bills screen.
        account.findViewById(R.id.tv_title_right).performClick();
        ChargeDetailActivity bills = open(ChargeDetailActivity.class, waitForStarted(account, ChargeDetailActivity.class));
        PullToRefreshListView refresh = (PullToRefreshListView) bills.findViewById(R.id.lv_charge_detail);
        ListView list = refresh.getRefreshableView();
        // The first page holds 10 bills plus the header rows. Row 0 is a successful 100.00
        // recharge, row 1 a consumption and row 6 a recharge bonus.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + list.getHeaderViewsCount());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("2026-12-01 11:11:11", text(first, R.id.tv_charge_date));
        assertEquals("充值", text(first, R.id.tv_charge_type));
        assertEquals("¥100.00", text(first, R.id.tv_charge_count));
        assertEquals("支付成功", text(first, R.id.txt_is_pay_sucess_orno));
        View bonus = list.getAdapter().getView(list.getHeaderViewsCount() + 6, null, list);
        assertEquals("充值赠送", text(bonus, R.id.tv_charge_type));
        assertEquals("消费", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.tv_charge_type));

        // Setting the end refreshing state asks for the next page: 12 bills in all, with row 8
        // showing a failed payment. Asking again toasts that there is no more data.
        refresh.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> list.getAdapter().getCount() == 12 + list.getHeaderViewsCount());
        View failed = list.getAdapter().getView(list.getHeaderViewsCount() + 8, null, list);
        assertEquals("支付失败", text(failed, R.id.txt_is_pay_sucess_orno));
        refresh.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        waitForToast("没有更多数据");

        int row = list.getHeaderViewsCount();
        // Clicking the first bill starts the detail screen with that bill's id "5012". The detail
        // then loads that bill's amount, order number, channel and status.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = waitForStarted(bills, ChargeDetail2Activity.class);
        assertEquals("5012", detail.getStringExtra("id"));
        ChargeDetail2Activity one = open(ChargeDetail2Activity.class, detail);
        waitFor(() -> "100.00".equals(t(one, R.id.txt_chongzhi_jine)));
        assertEquals("100.00", t(one, R.id.txt_chongzhi_jine));
        assertEquals("充值金额", t(one, R.id.txt_cost_type));
        assertEquals("R20261201005", t(one, R.id.txt_chongzhi_jine_number));
        assertEquals("微信", t(one, R.id.txt_chongzhi_jine_user));
        assertEquals("支付成功", t(one, R.id.txt_chongzhi_jine_status));
    }

    // 优惠券 → 积分兑换: points buy coupons until they are not enough; the coupons bought join 优惠券.
    @Test
    public void pointsBuyCouponsUntilTheyAreNotEnough() throws Exception {
        logIn("1001");
        ActivityController<CouponActivity> coupons = openController(CouponActivity.class, null);
        ListView mine = (ListView) coupons.get().findViewById(R.id.lv_coupon);
        waitFor(() -> mine.getAdapter() != null);
        // User 1001 starts with 2 coupons and 250 points.
        assertEquals(2, mine.getAdapter().getCount());
        coupons.get().findViewById(R.id.tv_title_right).performClick();
        JfenActivity host = open(JfenActivity.class, waitForStarted(coupons.get(), JfenActivity.class));
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.re_jifen)).getRefreshableView();
        waitFor(() -> "250".equals(t(host, R.id.tv_jf_num)));
        assertEquals("250", t(host, R.id.tv_jf_num));
        int rows = list.getHeaderViewsCount();
        // Three exchange options remain after removing the header and footer rows.
        assertEquals(3, list.getAdapter().getCount() - rows - list.getFooterViewsCount());
        View second = list.getAdapter().getView(rows + 1, null, list);
        assertEquals("¥10优惠券(100积分兑换)", text(second, R.id.tv_coupon_num_spend));
        // Selecting the second option (¥10 for 100 points) marks it and clears the mark from the
        // first.
        list.performItemClick(second, rows + 1, rows + 1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(rows + 1, null, list).findViewById(R.id.iv_selected_coupon).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(rows, null, list).findViewById(R.id.iv_selected_coupon).getVisibility());

        // The exchange row opens a dialog fragment holding a picker. The test takes it as the
        // second fragment the manager holds.
        host.findViewById(R.id.ll_duihuan).performClick();
        waitFor(() -> host.findViewById(R.id.pick_view) != null);
        Fragment dialog = host.getSupportFragmentManager().getFragments().get(1);
        View pick = dialog.getView().findViewById(R.id.pick_view);
        long now = SystemClock.uptimeMillis();
        // The tap lands a fifth of the picker's height below its centre. The 500 ms idle lets the
        // picker settle before confirming, which sets the count to 2.
        float below = pick.getHeight() / 2f + pick.getHeight() / 5f;
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, below, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, below, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        dialog.getView().findViewById(R.id.tv_park_comit).performClick();
        assertEquals("2", t(host, R.id.tv_num_compon));

        // Exchanging 2 × 100 points takes 250 to 50 and adds 2 coupons on the server, 4 in all.
        host.findViewById(R.id.btn_dh).performClick();
        waitFor(() -> "50".equals(t(host, R.id.tv_jf_num)));
        assertEquals("50", t(host, R.id.tv_jf_num));
        assertEquals(4, server.state().coupons.stream().filter(x -> x.get("customerId").getAsString().equals("1001")).count());

        // A second exchange needs 200 points with only 50 held. It toasts that points are not
        // enough and leaves 50 both on the server and on screen.
        host.findViewById(R.id.btn_dh).performClick();
        waitForToast("积分不足");
        assertEquals(Integer.valueOf(50), server.state().points.get("1001"));
        assertEquals("50", t(host, R.id.tv_jf_num));

        // Back on 优惠券, the two coupons bought are listed with the others.
        host.findViewById(R.id.iv_back).performClick();
        // Running the coupon screen through stop and restart makes it reload, now listing the 4
        // coupons.
        coupons.pause().stop().restart().start().resume();
        waitFor(() -> mine.getAdapter().getCount() == 4);
        assertEquals(4, mine.getAdapter().getCount());
    }

    @Test
    public void myCouponsShowTheirAmountOrDiscountAndExpiry() throws Exception {
        logIn("1003");
        // User 1003 has no coupons, so the no-data view shows.
        CouponActivity none = open(CouponActivity.class, null);
        waitFor(() -> none.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_nodata).getVisibility());

        logIn("1001");
        // Two copies of the first server coupon are added before the list opens: one with a whole
        // amount of 15 and no top discount, and one with a changed `endDate`. They are listed
        // third and fourth.
        JsonObject plain = server.state().coupons.get(0).deepCopy();
        plain.addProperty("money", "15");
        plain.remove("topDiscountMoney");
        JsonObject expired = server.state().coupons.get(0).deepCopy();
        expired.addProperty("endDate", "1700000000000");
        server.state().coupons.add(plain);
        server.state().coupons.add(expired);
        CouponActivity screen = open(CouponActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.lv_coupon);
        waitFor(() -> list.getAdapter() != null);
        View cash = list.getAdapter().getView(0, null, list);
        // Row 0 is a cash coupon, so its discount block is hidden. Row 1 is a discount coupon
        // showing its rate and top deduction.
        assertEquals("20", text(cash, R.id.tv_coupon_item_money));
        assertEquals("有效期至2030-12-31", text(cash, R.id.tv_coupon_item_enddate));
        assertEquals("新用户专享", text(cash, R.id.tv_coupon_item_description));
        assertEquals(View.GONE, cash.findViewById(R.id.rl_discount).getVisibility());
        View discount = list.getAdapter().getView(1, null, list);
        assertEquals("8.5", text(discount, R.id.tv_coupon_item_dismoney));
        assertEquals("(最高抵扣30元)", text(discount, R.id.tv_coupon_top));
        assertEquals("有效期至2029-12-31", text(discount, R.id.tv_coupon_item_disenddate));
        // A whole amount with no top discount, in a reused row; an expired coupon keeps nothing of the row before.
        assertEquals("15", text(list.getAdapter().getView(2, cash, list), R.id.tv_coupon_item_money));
        // Row 3 reuses the discount row's view. Both blocks end up hidden, so nothing from the
        // earlier row shows through. No toast appears while the list is built.
        View gone = list.getAdapter().getView(3, discount, list);
        assertEquals(View.GONE, gone.findViewById(R.id.rl_discount).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.rl_couponse).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
