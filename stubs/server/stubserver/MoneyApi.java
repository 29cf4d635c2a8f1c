// Stand-in for the app's backend server: money endpoints, kept per customer — balance and recharge tiers
// (/sysSetting/rechargeInfo), pay orders for a tier or the deposit (/consumption/memberPay, /consumption/bondPay, both
// posted without a token) and for a typed amount (/consumption/payBalance), the payment provider's notice that an
// order is paid (/pay/notify?orderSn=..., as WeChat, Alipay or UnionPay would call it: credits the balance and bonus
// or marks the deposit paid), deposit refund request and its cancel, bills (paged by pageIndex) and one bill, points
// and their exchange for coupons, and the customer's coupons. Payment types: 1 WeChat, 2 UnionPay, 4 Alipay.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.State.byId;
import static stubserver.State.str;

public class MoneyApi implements StandInServer.Api {

    private static final String WX_APP_ID = "wx0000000000000000";
    private static final String WX_MCH_ID = "1900000001";

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/sysSetting/rechargeInfo", r -> {
            synchronized (st) {
                JsonObject c = null;
                for (JsonObject o : st.customers) {
                    if (str(o, "userName").equals(String.valueOf(r.param("username")))) {
                        c = o;
                    }
                }
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonArray tiers = new JsonArray();
                st.rechargeTiers.forEach(tiers::add);
                JsonObject data = new JsonObject();
                data.addProperty("remainMoney", str(c, "balance"));
                data.add("rechargePresentList", tiers);
                return StandInServer.ok(data);
            }
        });
        // A tier recharge sends presentMoney; the deposit does not. The bonus is the tier's own.
        s.handleUnsigned("/consumption/memberPay", r -> r.param("presentMoney") == null ? deposit(s, r) : recharge(s, r, true));
        s.handleUnsigned("/consumption/bondPay", r -> deposit(s, r));
        s.handle("/consumption/payBalance", r -> recharge(s, r, false));
        s.handleUnsigned("/pay/notify", r -> {
            synchronized (st) {
                JsonObject order = null;
                for (JsonObject o : st.payOrders) {
                    if (str(o, "orderSn").equals(r.param("orderSn"))) {
                        order = o;
                    }
                }
                if (order == null) {
                    return StandInServer.fail("10001", "订单不存在");
                }
                if (!order.get("paid").getAsBoolean()) {
                    order.addProperty("paid", true);
                    JsonObject c = byId(st.customers, str(order, "customerId"));
                    if ("deposit".equals(str(order, "kind"))) {
                        c.addProperty("memberType", 1);
                    } else {
                        BigDecimal present = new BigDecimal(str(order, "presentMoney"));
                        c.addProperty("balance", money(new BigDecimal(str(c, "balance"))
                                .add(new BigDecimal(str(order, "orderPrice"))).add(present)));
                        for (JsonObject b : st.bills) {
                            if (str(b, "orderId").equals(str(order, "orderSn"))) {
                                b.addProperty("isSuccess", 1);
                            }
                        }
                        if (present.signum() > 0) {
                            bill(st, order, 3, money(present), 1);
                        }
                    }
                }
                return StandInServer.ok(null);
            }
        });
        s.handle("/customer/requestCancelMember", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                int memberType = c.get("memberType").getAsInt();
                if (memberType != 1) {
                    return StandInServer.fail("10001", memberType == 0 ? "您还没有缴纳保证金" : "您已申请退款，请耐心等待");
                }
                for (JsonObject o : st.orders) {
                    if (str(o, "customerId").equals(str(c, "id")) && State.isCurrent(o)) {
                        return StandInServer.fail("10001", "您还有未完成的订单，暂不能申请退款");
                    }
                }
                c.addProperty("memberType", 2);
                return StandInServer.ok(null);
            }
        });
        s.handle("/customer/cancelRequestMember", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                if (c.get("memberType").getAsInt() != 2) {
                    return StandInServer.fail("10001", "没有可以取消的退款申请");
                }
                c.addProperty("memberType", 1);
                return StandInServer.fail("10000", "已取消退款申请");
            }
        });
        // Newest first; pageIndex counts from 1.
        s.handle("/customer/billDetail", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject b : st.bills) {
                    if (str(b, "customerId").equals(str(c, "id"))) {
                        mine.add(0, b);
                    }
                }
                int size = MapApi.isEmpty(r.param("pageSize")) ? 10 : Integer.parseInt(r.param("pageSize"));
                int page = MapApi.isEmpty(r.param("pageIndex")) ? 1 : Integer.parseInt(r.param("pageIndex"));
                JsonArray list = new JsonArray();
                mine.subList(Math.min((page - 1) * size, mine.size()), Math.min(page * size, mine.size())).forEach(list::add);
                return StandInServer.ok(list);
            }
        }, "pageIndex", "pageSize");
        s.handle("/customer/billDetailContent", r -> {
            synchronized (st) {
                JsonObject b = byId(st.bills, String.valueOf(r.param("id")));
                return b == null ? StandInServer.fail("10001", "账单不存在") : StandInServer.ok(b);
            }
        });
        s.handle("/integral/couponSpendList", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonArray list = new JsonArray();
                st.pointGoods.forEach(list::add);
                JsonObject data = new JsonObject();
                data.addProperty("pointValue", String.valueOf(st.points.getOrDefault(str(c, "id"), 0)));
                data.add("list", list);
                return StandInServer.ok(data);
            }
        });
        s.handle("/integral/couponSpend", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonObject goods = byId(st.pointGoods, String.valueOf(r.param("ruleDetailID")));
                String count = String.valueOf(r.param("count"));
                if (goods == null || !count.matches("[1-9]\\d{0,2}")) {
                    return StandInServer.fail("10001", "兑换信息有误");
                }
                int cost = Integer.parseInt(str(goods, "spend")) * Integer.parseInt(count);
                int points = st.points.getOrDefault(str(c, "id"), 0);
                if (points < cost) {
                    return StandInServer.fail("10001", "积分不足");
                }
                st.points.put(str(c, "id"), points - cost);
                for (int i = 0; i < Integer.parseInt(count); i++) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("id", String.valueOf(800 + st.coupons.size()));
                    coupon.addProperty("customerId", str(c, "id"));
                    coupon.addProperty("type", 0);
                    coupon.addProperty("money", str(goods, "money"));
                    coupon.addProperty("discount", "");
                    coupon.addProperty("topDiscountMoney", str(goods, "money"));
                    coupon.addProperty("endDate", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
                    coupon.addProperty("remark", "积分兑换");
                    coupon.addProperty("couponType", "1");
                    st.coupons.add(coupon);
                }
                return StandInServer.fail("10000", "兑换成功");
            }
        });
        // expires: "0" while the coupon is valid, "1" after its end date.
        s.handle("/integral/couponList", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonObject coupon : st.coupons) {
                    if (str(coupon, "customerId").equals(str(c, "id"))) {
                        JsonObject item = coupon.deepCopy();
                        item.addProperty("expires", Long.parseLong(str(coupon, "endDate")) < System.currentTimeMillis() ? "1" : "0");
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return StandInServer.ok(data);
            }
        });
    }

    /** A deposit pay order: only for a customer who has none, for the amount of the version record. */
    private static JsonObject deposit(StandInServer s, StandInServer.Request r) {
        State st = s.state();
        synchronized (st) {
            JsonObject c = CustomerApi.customer(s, r, "customerId");
            if (c == null) {
                return StandInServer.fail("70000", "用户不存在");
            }
            if (c.get("memberType").getAsInt() != 0) {
                return StandInServer.fail("10001", "您已缴纳保证金");
            }
            JsonObject version = st.clientVersion("1");
            if (!isAmount(r.param("orderPrice")) || new BigDecimal(r.param("orderPrice")).compareTo(new BigDecimal(str(version, "deposit"))) != 0) {
                return StandInServer.fail("10001", "保证金金额有误");
            }
            return payOrder(st, c, r, "deposit", BigDecimal.ZERO);
        }
    }

    /** A recharge pay order: a tier's amount with its bonus, or any whole amount without one. */
    private static JsonObject recharge(StandInServer s, StandInServer.Request r, boolean tier) {
        State st = s.state();
        synchronized (st) {
            JsonObject c = CustomerApi.customer(s, r, "customerId");
            if (c == null) {
                return StandInServer.fail("70000", "用户不存在");
            }
            String price = r.param("orderPrice");
            if (!isAmount(price) || new BigDecimal(price).signum() <= 0 || !tier && !price.matches("\\d+")) {
                return StandInServer.fail("10001", "请输入正确的充值金额");
            }
            BigDecimal present = BigDecimal.ZERO;
            if (tier) {
                JsonObject found = null;
                for (JsonObject t : st.rechargeTiers) {
                    if (new BigDecimal(str(t, "rec")).compareTo(new BigDecimal(price)) == 0) {
                        found = t;
                    }
                }
                if (found == null) {
                    return StandInServer.fail("10001", "没有这个充值档位");
                }
                present = new BigDecimal(str(found, "pre").isEmpty() ? "0" : str(found, "pre"));
            }
            JsonObject answer = payOrder(st, c, r, "recharge", present);
            if (answer.has("data")) {
                JsonObject order = st.payOrders.get(st.payOrders.size() - 1);
                bill(st, order, 1, str(order, "orderPrice"), 0);
            }
            return answer;
        }
    }

    /** Stores an unpaid order and answers what the chosen channel's SDK needs to pay it. */
    private static JsonObject payOrder(State st, JsonObject c, StandInServer.Request r, String kind, BigDecimal present) {
        String type = String.valueOf(r.param("paymentType"));
        if (!type.matches("[124]")) {
            return StandInServer.fail("10001", "不支持的支付方式");
        }
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100 + st.payOrders.size());
        String price = money(new BigDecimal(r.param("orderPrice")));
        JsonObject order = new JsonObject();
        order.addProperty("orderSn", sn);
        order.addProperty("customerId", str(c, "id"));
        order.addProperty("kind", kind);
        order.addProperty("orderPrice", price);
        order.addProperty("presentMoney", money(present));
        order.addProperty("paymentType", type);
        order.addProperty("paid", false);
        st.payOrders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("amount", price);
        data.addProperty("orderId", sn);
        data.addProperty("orderSn", sn);
        String subject = "deposit".equals(kind) ? "保证金" : "余额充值";
        if (type.equals("1")) {
            String nonce = StandInServer.md5Hex(sn).substring(0, 16);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            data.addProperty("appid", WX_APP_ID);
            data.addProperty("partnerid", WX_MCH_ID);
            // The prepay id here is built from the order number; with WeChat Pay it is issued by
            // WeChat's server in answer to a unified-order request.
            data.addProperty("prepayid", "wx" + sn);
            data.addProperty("noncestr", nonce);
            data.addProperty("timestamp", time);
            data.addProperty("wx_package", "Sign=WXPay");
            // The signature is the MD5 of the five fields joined in key order and upper-cased,
            // with nothing appended. WeChat Pay's own signing adds "&key=" and the merchant's API
            // key before hashing, so a real WeChat SDK would not accept this sign.
            data.addProperty("sign", StandInServer.md5Hex("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + WX_MCH_ID + "&prepayid=wx" + sn + "&timestamp=" + time).toUpperCase());
        } else if (type.equals("4")) {
            String info = "out_trade_no=" + sn + "&subject=" + subject + "&total_amount=" + price;
            data.addProperty("sign", info + "&sign=" + StandInServer.md5Hex(info));
        } else {
            // The tn is the order number without its first two characters. In UnionPay's own flow
            // the tn is issued by UnionPay's server for each transaction.
            data.addProperty("tn", sn.substring(2));
        }
        return StandInServer.ok(data);
    }

    private static void bill(State st, JsonObject order, int payType, String payMoney, int isSuccess) {
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(6001 + st.bills.size()));
        b.addProperty("customerId", str(order, "customerId"));
        b.addProperty("payMoney", payMoney);
        b.addProperty("payType", payType);
        b.addProperty("payMode", Integer.parseInt(str(order, "paymentType")));
        b.addProperty("payDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        b.addProperty("orderId", str(order, "orderSn"));
        b.addProperty("isSuccess", isSuccess);
        st.bills.add(b);
    }

    private static boolean isAmount(String s) {
        return s != null && s.matches("\\d+(\\.\\d{1,2})?");
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
