/*
 * Drives the deposit flows under Robolectric against the test server: BondActivity's refund
 * request and its cancel, BondPayActivity paid by Alipay, and the home screen's deposit prompt,
 * which leads to the member screen or to MemberPayActivity paid through WeChat. Each test logs a
 * customer in, acts on views and dialogs, then reads that customer's memberType back from the
 * server state. The tests expect it to be 0 without a paid deposit, 1 with one and 2 while a
 * refund is asked. Payment outcomes are steered through static result fields, which resetStatics
 * sets to failing values.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.jh.wxapi.WXPayEntryActivity;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.helper.EvrentalUrlHelper;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.GetPayValueUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The deposit: its state, the refund request and its cancel, and paying it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends HomeScreenTest {

    /**
     * True, since screens here end during a test: cancelling the refund finishes BondActivity, and
     * the WeChat hand-off finishes MemberPayActivity.
     */
    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    @Override
    protected void resetStatics() {
        // Status 6001 makes an Alipay payment end in the 付款失败 toast. The Alipay test switches to
        // 9000 only for its second attempt.
        PayTask.resultStatus = "6001";
        // Every test starts from -2; the WeChat test sets 0 just before the attempt that must
        // succeed.
        WXAPIFactory.payErrCode = -2;
        MyApplication.isMember = false;
        EvrentalUrlHelper.DEFAULT_PAY = "0";
        // The helper and its hasGetPay flag are cleared together, so nothing fetched in one test
        // carries into the next test's depositPrompt.
        GetPayValueUtil.payValueUtil = null;
        GetPayValueUtil.hasGetPay = false;
    }

    private int memberType(String id) {
        // Looks the customer up by id in the server state. findFirst().get() throws
        // NoSuchElementException when no customer has that id, so a wrong id fails the test
        // instead of yielding a value.
        return server.state().customers.stream().filter(c -> c.get("id").getAsString().equals(id))
                .findFirst().get().get("memberType").getAsInt();
    }

    @Test
    public void aDepositRefundIsRequestedAndCancelled() throws Exception {
        logIn("1001");
        // The memberType extra 1 matches a paid deposit, so the first button starts a refund
        // request and asks for confirmation.
        BondActivity bond = open(BondActivity.class, new Intent(app, BondActivity.class).putExtra("memberType", "1"));
        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        Dialog ask = waitForDialog(R.id.tv_dialog_content, "确定申请退款后禁止下单？");
        ask.findViewById(R.id.btn_dialog_right).performClick();
        waitForDialog(R.id.tv_content, "您的申请已经收到,\n请耐心等待我们的确认");
        // The server now holds the requested refund as memberType 2.
        assertEquals(2, memberType("1001"));

        // When the screen is reopened with extra 2, the same button offers to cancel the request
        // instead; confirming it finishes the screen and sets memberType back to 1.
        BondActivity again = open(BondActivity.class, new Intent(app, BondActivity.class).putExtra("memberType", "2"));
        again.findViewById(R.id.tv_pay_boud_first).performClick();
        waitForDialog(R.id.tv_dialog_content, "是否取消申请退款？").findViewById(R.id.btn_dialog_right).performClick();
        waitFor(() -> "已取消退款申请".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
        assertEquals(1, memberType("1001"));
    }

    @Test
    public void theDepositPaidByAlipayLandsOnTheSuccessScreen() throws Exception {
        // This is saved before logIn so the pay screen reads a deposit of 500, which it shows as
        // ¥500.
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"deposit\":\"500\",\"cancelDepositDays\":\"7\"}}");
        logIn("1003");
        BondPayActivity pay = open(BondPayActivity.class, null);
        assertEquals("¥500", text(pay.getWindow().getDecorView(), R.id.txt_baozhengjine));
        pay.findViewById(R.id.img_pay_type_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        // The first attempt runs with the reset status 6001 and must reach the failure toast
        // before the status is switched.
        waitFor(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("付款失败", ShadowToast.getTextOfLatestToast());

        // With 9000 the retried Alipay payment opens MemberPaySucessActivity. memberType is
        // checked only after providerPays.
        PayTask.resultStatus = "9000";
        pay.findViewById(R.id.img_pay_type_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        waitForStarted(pay, MemberPaySucessActivity.class);
        providerPays();
        assertEquals(1, memberType("1003"));
    }

    /** The home screen of a customer without deposit asks for the deposit as MainActivity does on the member answer 0. */
    private Dialog depositPrompt(MainActivity main) throws Exception {
        GetPayValueUtil.getInstance().getPayValueMain(main);
        // The expected text embeds app_name, so it follows the app's string resource.
        return waitForDialog(R.id.tv_content, "您还没缴纳" + app.getString(R.string.app_name) + "保证金，只需要缴纳￥500元保证金就可以使用我们的服务啦！");
    }

    private void logInWithDeposit(String id) {
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"deposit\":\"500\",\"cancelDepositDays\":\"7\"}}");
        logIn(id);
        // Builds a mobile number from the id. For 1003, substring(2) is 03, which gives
        // 13800000003: MemberPayActivity shows it in full and the member screen masks it as
        // 138****0003.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("mobile", "138000000" + id.substring(2)).commit();
    }

    @Test
    public void theDepositPromptOffersPayingAndThinkingAgainOnTheMemberScreen() throws Exception {
        logInWithDeposit("1003");
        MainActivity main = start();
        // The prompt's btn_right opens MemberManagementActivity; btn_left, used further down,
        // opens MemberPayActivity.
        depositPrompt(main).findViewById(R.id.btn_right).performClick();
        MemberManagementActivity member = launch(waitForStarted(main, MemberManagementActivity.class));
        // Waits until findUser has been asked and the masked number is shown, and only then reads
        // the title.
        waitFor(() -> asked("/customer/findUser") && "138****0003".equals(text(member.getWindow().getDecorView(), R.id.tv_member_management_nickname)));
        assertEquals("138****0003", text(member.getWindow().getDecorView(), R.id.tv_member_management_nickname));
        assertEquals("会员管理", text(member.getWindow().getDecorView(), R.id.tv_title_top));
        member.findViewById(R.id.ll_member_management_account_new).performClick();
        waitForStarted(member, AccountActivity.class);

        // Raises the prompt a second time on the same main screen to try its other button.
        depositPrompt(main).findViewById(R.id.btn_left).performClick();
        waitForStarted(main, MemberPayActivity.class);
    }

    @Test
    public void theDepositPaidInMemberPayByWeChatLandsOnTheDepositSuccessScreen() throws Exception {
        logInWithDeposit("1003");
        MainActivity main = start();
        depositPrompt(main).findViewById(R.id.btn_left).performClick();
        MemberPayActivity pay = launch(waitForStarted(main, MemberPayActivity.class));
        assertEquals("¥500", text(pay.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("13800000003", text(pay.getWindow().getDecorView(), R.id.tv_phone));
        ListView channels = pay.findViewById(R.id.lv_charge_way);
        // Two pay channels are listed. Row 1 is sent as paymentType 4 and row 0 as paymentType 1.
        assertEquals(2, rows(channels).size());

        // The failing attempt still stores a pay order at index 0 and leaves memberType at 0.
        channels.performItemClick(rows(channels).get(1), 1, 1);
        pay.findViewById(R.id.btn_pay).performClick();
        waitForToast("付款失败");
        assertEquals("4", server.state().payOrders.get(0).get("paymentType").getAsString());
        assertEquals(0, memberType("1003"));

        // With error code 0, paying by row 0 starts WXPayEntryActivity and finishes
        // MemberPayActivity. The second pay order carries the 500 deposit as 500.00.
        WXAPIFactory.payErrCode = 0;
        channels.performItemClick(rows(channels).get(0), 0, 0);
        pay.findViewById(R.id.btn_pay).performClick();
        WXPayEntryActivity entry = launch(waitForStarted(pay, WXPayEntryActivity.class));
        assertTrue(pay.isFinishing());
        assertEquals("1", server.state().payOrders.get(1).get("paymentType").getAsString());
        assertEquals("500.00", server.state().payOrders.get(1).get("orderPrice").getAsString());
        // The entry screen then opens MemberPaySucessActivity, and memberType reaches 1 after
        // providerPays.
        waitForStarted(entry, MemberPaySucessActivity.class);
        providerPays();
        assertEquals(1, memberType("1003"));
    }
}
