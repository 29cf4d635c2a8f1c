/*
 * Drives the invoice flow through the app's screens against the test server: invoices logs a
 * customer in, stores a billing threshold in UserData, opens InvoiceActivity and waits until the
 * invoice query has been sent and the list shows the expected row count. Tests tick rows, follow
 * the started intent into ApplyInvoiceActivity, fill and send its form, and check toasts and the
 * server's stored invoices, then go on to the history and detail screens. Rows are always read
 * afresh from the pull-to-refresh list's inner ListView, since the list reloads after paging and
 * after applying.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.userdata.UserData;
import com.google.gson.JsonObject;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StandInServer;

/**
 * Applying for an invoice over finished orders, the invoice history and one invoice's detail, run through
 * the app against the stand-in server (customer 1001: orders 9004 of 100.00 and 9002 of 66.40 paid in
 * November, 9001 of 63.00 in October; free postage from 100).
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest extends HomeScreenTest {

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        // Screens here may already be finished when they are looked at, as the form is after going
        // back.
        return true;
    }

    private ListView list(android.app.Activity screen) {
        // The ListView inside the pull-to-refresh widget holds the rows.
        return ((PullToRefreshListView) screen.findViewById(R.id.refresh_invoice)).getRefreshableView();
    }

    /** The host opens the invoice screen (nothing in the app does) and waits for the invoiceable orders. */
    private InvoiceActivity invoices(String userId, int rows) throws Exception {
        logIn(userId);
        // billAmount 100 is the free-postage line: the screen shows it, and the form picks the
        // postage mode by comparing the chosen amount against it.
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"billAmount\":\"100\"}}");
        InvoiceActivity screen = open(InvoiceActivity.class, new Intent(app, InvoiceActivity.class));
        // Both conditions are needed: when rows is 0 an empty list alone would end the wait before
        // the query has been answered.
        waitFor(() -> asked("/customerInvoice/invoiceQuery") && rows(list(screen)).size() == rows);
        return screen;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Sends the form and waits for the message its answer brings. */
    private void apply(ApplyInvoiceActivity form) throws Exception {
        // Clears older toasts so the wait ends only on one raised after this press; the caller
        // reads that toast.
        ShadowToast.reset();
        form.findViewById(R.id.ripple_findpwd_confrim).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void fill(View root) {
        // Gives every checked field a valid value, a six-digit zip code and an eleven-digit mobile
        // among them; the form test blanks or breaks them one at a time.
        type(root, R.id.et_invoice_name, "江城科技有限公司");
        type(root, R.id.et_contact_man, "张三");
        type(root, R.id.et_email_adress, "中山路188号");
        type(root, R.id.et_zipcode, "430000");
        type(root, R.id.et_invoice_nashuibianhao, "91420100MA4K000000");
        type(root, R.id.et_mobile, "13800000001");
    }

    // 8, 9. Two November orders chosen (month headers, total), the form sent, the orders leave the list;
    //    the history shows the invoice applied for and its detail, postage free as the form said.
    @Test
    public void anInvoiceIsAppliedForAndShownInTheHistory() throws Exception {
        InvoiceActivity screen = invoices("1001", 3);
        View root = screen.getWindow().getDecorView();
        assertEquals("(满100包邮)", text(root, R.id.txt_kekai_jine));
        List<View> rows = rows(list(screen));
        // A month header appears only on the first row of each month: row 1 shares row 0's month
        // and has none.
        assertEquals("2026年11月", text(rows.get(0), R.id.txt_fapiao_month));
        assertNull(rows.get(1).findViewById(R.id.txt_fapiao_month));
        assertEquals("2026年10月", text(rows.get(2), R.id.txt_fapiao_month));
        assertEquals("EV轿车A型/鄂A·E0001", text(rows.get(0), R.id.txt_car_no_and_type));
        // 66.40 is shown as ¥66.4, without the trailing zero.
        assertEquals("¥66.4", text(rows.get(1), R.id.txt_car_pay_money));
        rows.get(0).findViewById(R.id.img_check_box).performClick();
        rows(list(screen)).get(1).findViewById(R.id.img_check_box).performClick();
        // 100.00 + 66.40 = 166.40, shown with two decimals.
        assertEquals("166.40", text(root, R.id.txt_total_money));

        started(screen);
        screen.findViewById(R.id.btn_next_to_kaipiao).performClick();
        Intent next = waitForStarted(screen, ApplyInvoiceActivity.class);
        // The chosen order ids are joined by & in the order they were ticked.
        assertEquals("9004&9002", next.getStringExtra("orderid"));
        ApplyInvoiceActivity form = open(ApplyInvoiceActivity.class, next);
        View page = form.getWindow().getDecorView();
        assertEquals("166.40", text(page, R.id.txt_fapiao_jine));
        // 166.40 is above the 100 line, so postage is free.
        assertEquals("免邮", text(page, R.id.txt_fapiao_fukuanfangshi));
        fill(page);
        // Choosing the company title is what the stored inviocetype of 1 checks below.
        form.findViewById(R.id.img_gongsi_taitou).performClick();
        apply(form);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject invoice = server.state().invoices.get(0);
        // payType 1 goes with free postage here; the form test sees 0 for cash on delivery.
        assertEquals("1", invoice.get("payType").getAsString());
        assertEquals("1", invoice.get("inviocetype").getAsString());

        // Going back reloads the list without the two invoiced orders, leaving only the older
        // month's order; the total resets to 0.0, formatted unlike the 0.00 that undoing
        // select-all gives.
        form.onBackPressed();
        waitFor(() -> rows(list(screen)).size() == 1);
        assertEquals("2026年10月", text(rows(list(screen)).get(0), R.id.txt_fapiao_month));
        assertEquals("0.0", text(root, R.id.txt_total_money));

        // The title's right button opens the invoice history.
        screen.findViewById(R.id.tv_title_right).performClick();
        InvoiceHistoryActivity history = open(InvoiceHistoryActivity.class, waitForStarted(screen, InvoiceHistoryActivity.class));
        waitFor(() -> rows(list(history)).size() == 1);
        View row = rows(list(history)).get(0);
        assertEquals("166.40", text(row, R.id.tv_money));
        assertEquals("申请中", text(row, R.id.tv_apply_status));
        row.findViewById(R.id.rl_invoice_item).performClick();
        InvoiceDetailActivity detail = open(InvoiceDetailActivity.class, waitForStarted(history, InvoiceDetailActivity.class));
        View shown = detail.getWindow().getDecorView();
        assertEquals("¥166.40", text(shown, R.id.et_invoice_detail_money));
        assertEquals("江城科技有限公司", text(shown, R.id.et_invoice_detail_name));
        assertEquals("申请中", text(shown, R.id.et_invoice_detail_status));
        // The detail screen says free postage, matching the form's choice.
        assertEquals("包邮", text(shown, R.id.txt_pay_type));
        assertEquals("租车费", text(shown, R.id.txt_invoice_content));
    }

    // More than a page (nine more October orders): a choice made on page one stays when page two loads, and
    // after applying from there the list starts again at page one.
    @Test
    public void aChoiceStaysWhenMoreLoadAndTheListStartsAgainAfterApplying() throws Exception {
        // Nine copies of order 9001, with ids 9101 to 9109, make twelve orders in all, more than
        // the ten the first page shows.
        JsonObject october = server.state().pastOrders.stream().filter(o -> o.get("id").getAsString().equals("9001"))
                .findFirst().get();
        for (int i = 1; i <= 9; i++) {
            JsonObject o = october.deepCopy();
            o.addProperty("id", String.valueOf(9100 + i));
            server.state().pastOrders.add(o);
        }
        InvoiceActivity screen = invoices("1001", 10);
        rows(list(screen)).get(0).findViewById(R.id.img_check_box).performClick();
        ((PullToRefreshListView) screen.findViewById(R.id.refresh_invoice)).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows(list(screen)).size() == 12);
        started(screen);
        screen.findViewById(R.id.btn_next_to_kaipiao).performClick();
        Intent next = waitForStarted(screen, ApplyInvoiceActivity.class);
        assertEquals("9004", next.getStringExtra("orderid"));
        ApplyInvoiceActivity form = open(ApplyInvoiceActivity.class, next);
        fill(form.getWindow().getDecorView());
        apply(form);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        form.onBackPressed();
        // After applying, the list restarts at page one: eleven orders remain, ten shown, with
        // 9002 at 66.40 now first.
        waitFor(() -> rows(list(screen)).size() != 12);
        assertEquals(10, rows(list(screen)).size());
        assertEquals("¥66.4", text(rows(list(screen)).get(0), R.id.txt_car_pay_money));
    }

    // The form is checked field by field in the code's order, and sends nothing until all are right; an
    // amount under the free-postage line goes cash on delivery, as the screen says.
    @Test
    public void theFormIsCheckedInOrderAndPostageFollowsTheAmount() throws Exception {
        InvoiceActivity screen = invoices("1001", 3);
        // Row 2 is the 63.00 order, below the 100 line, so the form offers cash on delivery.
        rows(list(screen)).get(2).findViewById(R.id.img_check_box).performClick();
        started(screen);
        screen.findViewById(R.id.btn_next_to_kaipiao).performClick();
        ApplyInvoiceActivity form = open(ApplyInvoiceActivity.class, waitForStarted(screen, ApplyInvoiceActivity.class));
        View page = form.getWindow().getDecorView();
        assertEquals("货到付款", text(page, R.id.txt_fapiao_fukuanfangshi));
        // Fields and messages pair by index, in the order the form checks them.
        int[] fields = {R.id.et_invoice_name, R.id.et_contact_man, R.id.et_email_adress, R.id.et_zipcode,
                R.id.et_invoice_nashuibianhao};
        String[] missing = {"请输入开票公司", "请输入联系人", "请输入快递地址", "请输入邮编", "请输入纳税人编号"};
        fill(page);
        // Each field is blanked alone and then restored, so every press fails on that one field
        // only.
        for (int i = 0; i < fields.length; i++) {
            String kept = text(page, fields[i]);
            type(page, fields[i], "");
            form.findViewById(R.id.ripple_findpwd_confrim).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            type(page, fields[i], kept);
        }
        // A five-digit zip, then an empty mobile, then a ten-digit one; each row also puts back
        // what the row before broke.
        String[][] wrong = {{"43000", "13800000001", "请输入正确的邮编"}, {"430000", "", "请输入联系人电话"},
                {"430000", "1380000000", "请输入正确的电话"}};
        for (String[] w : wrong) {
            type(page, R.id.et_zipcode, w[0]);
            type(page, R.id.et_mobile, w[1]);
            form.findViewById(R.id.ripple_findpwd_confrim).performClick();
            assertEquals(w[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused presses reached the server.
        assertFalse(asked("/customerInvoice/invoiceAdd"));

        type(page, R.id.et_mobile, "13800000001");
        apply(form);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject invoice = server.state().invoices.get(0);
        assertEquals("0", invoice.get("payType").getAsString());
        // The amount is stored with two decimals.
        assertEquals("63.00", invoice.get("money").getAsString());
        // The same order a second time (the form still open) is refused: it is invoiced already.
        apply(form);
        assertEquals("订单不可开票", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().invoices.size());
    }

    // Nothing chosen: 下一步 opens nothing; select-all and its undo; a customer with no finished orders sees
    // the empty list, select-all tells there is nothing, and an empty history.
    @Test
    public void nothingChosenAndEmptyLists() throws Exception {
        InvoiceActivity screen = invoices("1001", 3);
        View root = screen.getWindow().getDecorView();
        started(screen);
        // With nothing ticked the next button starts no screen.
        screen.findViewById(R.id.btn_next_to_kaipiao).performClick();
        assertTrue(started(screen).isEmpty());
        screen.findViewById(R.id.img_select_all).performClick();
        // 100.00 + 66.40 + 63.00 = 229.40.
        assertEquals("229.40", text(root, R.id.txt_total_money));
        screen.findViewById(R.id.img_select_all).performClick();
        assertEquals("0.00", text(root, R.id.txt_total_money));

        // Customer 1003 has no finished orders, so the expected row count is 0.
        InvoiceActivity none = invoices("1003", 0);
        waitFor(() -> none.findViewById(R.id.ndv_invoice_nodata).isShown());
        assertTrue(none.findViewById(R.id.ndv_invoice_nodata).isShown());
        none.findViewById(R.id.img_select_all).performClick();
        assertEquals("没有可开具的发票", ShadowToast.getTextOfLatestToast());
        // The history is opened directly and shows its empty view.
        InvoiceHistoryActivity history = open(InvoiceHistoryActivity.class, new Intent(app, InvoiceHistoryActivity.class));
        waitFor(() -> history.findViewById(R.id.ndv_invoice_nodata).isShown());
        assertTrue(history.findViewById(R.id.ndv_invoice_nodata).isShown());
    }
}
