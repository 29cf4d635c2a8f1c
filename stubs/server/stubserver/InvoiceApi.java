// Stand-in for the app's backend server: invoices, kept per customer — the finished orders not yet invoiced,
// grouped by the month they were paid (/customerInvoice/invoiceQuery) and their total
// (/customerInvoice/invoiceSurplus), applying for an invoice over some of them (/customerInvoice/invoiceAdd),
// and the invoices applied for, newest first (/customerInvoice/invoiceHisDetail).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.State.str;

public class InvoiceApi implements StandInServer.Api {

    /** The form fields an application must hold, with the message for each one missing. */
    private static final String[][] FORM = {{"inname", "请输入开票公司"}, {"contacts", "请输入联系人"},
            {"address", "请输入快递地址"}, {"postalCode", "请输入邮编"}, {"itin", "请输入纳税人编号"},
            {"mobile", "请输入联系人电话"}, {"invioceContent", "请输入发票内容"}};

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/customerInvoice/invoiceQuery", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> mine = page(invoiceable(st, str(c, "id")), r);
                JsonArray months = new JsonArray();
                JsonArray rows = null;
                String month = null;
                for (JsonObject o : mine) {
                    String m = date("yyyy年MM月", o);
                    if (!m.equals(month)) {
                        JsonObject group = new JsonObject();
                        rows = new JsonArray();
                        group.add("list", rows);
                        months.add(group);
                        month = m;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("orderId", str(o, "id"));
                    row.addProperty("orderCost", Double.parseDouble(str(o, "ordercost")));
                    row.addProperty("month", m);
                    row.addProperty("modelName", str(o, "modelname"));
                    row.addProperty("plateNumber", str(o, "plateNumber"));
                    row.addProperty("chargingStartDate", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .format(new Date(Long.parseLong(str(o, "chargingstartdate")))));
                    row.addProperty("paymentDate", date("yyyy-MM-dd HH:mm", o));
                    rows.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("invoiceList", months);
                return StandInServer.ok(data);
            }
        }, "pageNumber", "pageSize");
        s.handle("/customerInvoice/invoiceSurplus", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                double sum = 0;
                for (JsonObject o : invoiceable(st, str(c, "id"))) {
                    sum += Double.parseDouble(str(o, "ordercost"));
                }
                JsonObject data = new JsonObject();
                data.addProperty("surplus", OrderApi.money(sum));
                return StandInServer.ok(data);
            }
        });
        s.handle("/customerInvoice/invoiceAdd", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerid");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> open = invoiceable(st, str(c, "id"));
                List<String> ids = new ArrayList<>();
                double sum = 0;
                for (String id : String.valueOf(r.param("orderId")).split("&")) {
                    JsonObject o = State.byId(open, id);
                    if (o == null || ids.contains(id)) {
                        return StandInServer.fail("10001", "订单不可开票");
                    }
                    ids.add(id);
                    sum += Double.parseDouble(str(o, "ordercost"));
                }
                for (String[] f : FORM) {
                    if (MapApi.isEmpty(r.param(f[0]))) {
                        return StandInServer.fail("10001", f[1]);
                    }
                }
                double money;
                try {
                    money = Double.parseDouble(r.param("money"));
                } catch (RuntimeException e) {
                    money = -1;
                }
                if (Math.abs(money - sum) > 0.005) {
                    return StandInServer.fail("10001", "发票金额与订单金额不符");
                }
                if (!r.param("postalCode").matches("\\d{6}") || !r.param("mobile").matches("1\\d{10}")
                        || !"0".equals(r.param("payType")) && !"1".equals(r.param("payType"))
                        || !"0".equals(r.param("inviocetype")) && !"1".equals(r.param("inviocetype"))) {
                    return StandInServer.fail("10001", "发票信息有误");
                }
                JsonObject invoice = new JsonObject();
                invoice.addProperty("id", String.valueOf(st.invoices.size() + 1));
                invoice.addProperty("customerId", str(c, "id"));
                invoice.addProperty("orderIds", String.join("&", ids));
                invoice.addProperty("money", OrderApi.money(sum));
                for (String[] f : FORM) {
                    invoice.addProperty(f[0], r.param(f[0]));
                }
                invoice.addProperty("payType", r.param("payType"));
                invoice.addProperty("inviocetype", r.param("inviocetype"));
                invoice.addProperty("isopen", "0");
                invoice.addProperty("openDate", String.valueOf(System.currentTimeMillis()));
                st.invoices.add(invoice);
                for (String id : ids) {
                    State.byId(open, id).addProperty("invoiceId", str(invoice, "id"));
                }
                return StandInServer.fail("10000", "申请成功");
            }
        });
        s.handle("/customerInvoice/invoiceHisDetail", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (int i = st.invoices.size() - 1; i >= 0; i--) {
                    if (str(st.invoices.get(i), "customerId").equals(str(c, "id"))) {
                        mine.add(st.invoices.get(i));
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject i : page(mine, r)) {
                    JsonObject row = i.deepCopy();
                    row.remove("customerId");
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageNumber", number(r.param("pageNumber"), 1));
                data.addProperty("pageSize", number(r.param("pageSize"), 10));
                data.add("list", list);
                return StandInServer.ok(data);
            }
        }, "pageNumber", "pageSize");
    }

    /** A customer's finished orders with no invoice yet, last paid first. */
    static List<JsonObject> invoiceable(State st, String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : OrderApi.all(st)) {
            if (str(o, "customerId").equals(customerId) && "50".equals(str(o, "orderstatus")) && o.has("returnvehicledate")
                    && !o.has("invoiceId")) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> -Long.parseLong(str(o, "returnvehicledate"))));
        return out;
    }

    private static String date(String pattern, JsonObject o) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(str(o, "returnvehicledate"))));
    }

    private static int number(String s, int otherwise) {
        return MapApi.isEmpty(s) ? otherwise : Integer.parseInt(s);
    }

    /** One page (pageNumber from 1, pageSize) of a list. */
    private static List<JsonObject> page(List<JsonObject> all, StandInServer.Request r) {
        int size = number(r.param("pageSize"), 10);
        int from = Math.min((number(r.param("pageNumber"), 1) - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }
}
