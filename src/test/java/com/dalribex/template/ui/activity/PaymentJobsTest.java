package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.R;
import com.dalribex.template.userdata.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The deposit: its state, the refund request and its cancel, and paying it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends HomeScreenTest {

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    @Override
    protected void resetStatics() {
        PayTask.resultStatus = "6001";
    }

    private int memberType(String id) {
        return server.state().customers.stream().filter(c -> c.get("id").getAsString().equals(id))
                .findFirst().get().get("memberType").getAsInt();
    }

    @Test
    public void aDepositRefundIsRequestedAndCancelled() throws Exception {
        logIn("1001");
        BondActivity bond = open(BondActivity.class, new Intent(app, BondActivity.class).putExtra("memberType", "1"));
        bond.findViewById(R.id.tv_pay_boud_first).performClick();
        Dialog ask = waitForDialog(R.id.tv_dialog_content, "确定申请退款后禁止下单？");
        ask.findViewById(R.id.btn_dialog_right).performClick();
        waitForDialog(R.id.tv_content, "您的申请已经收到,\n请耐心等待我们的确认");
        assertEquals(2, memberType("1001"));

        BondActivity again = open(BondActivity.class, new Intent(app, BondActivity.class).putExtra("memberType", "2"));
        again.findViewById(R.id.tv_pay_boud_first).performClick();
        waitForDialog(R.id.tv_dialog_content, "是否取消申请退款？").findViewById(R.id.btn_dialog_right).performClick();
        waitFor(() -> "已取消退款申请".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
        assertEquals(1, memberType("1001"));
    }

    @Test
    public void theDepositPaidByAlipayLandsOnTheSuccessScreen() throws Exception {
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"deposit\":\"500\",\"cancelDepositDays\":\"7\"}}");
        logIn("1003");
        BondPayActivity pay = open(BondPayActivity.class, null);
        assertEquals("¥500", text(pay.getWindow().getDecorView(), R.id.txt_baozhengjine));
        pay.findViewById(R.id.img_pay_type_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        waitFor(() -> "付款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("付款失败", ShadowToast.getTextOfLatestToast());

        PayTask.resultStatus = "9000";
        pay.findViewById(R.id.img_pay_type_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay_boud).performClick();
        waitForStarted(pay, MemberPaySucessActivity.class);
        providerPays();
        assertEquals(1, memberType("1003"));
    }
}
