// Stand-in for the app's backend server: hourly orders — reserving a car (/order/submitNewOrder),
// a customer's orders, running ones first (/order/getOrderList), an order's detail and fee breakdown
// computed from its car model's prices, its times, mileage, insurances and coupon (/order/getOrderDetail,
// /order/getPriceDetail), and its review (/order/orderReview, /order/selectOrderReview).
//
// Order record (State.orders made since the start, State.pastOrders from the seed), all values text unless told:
//   id, customerId, vehicleId; orderstatus: 0 waiting for pick-up, 10 in use, 20/30 waiting for payment,
//   40 cancelled, 50 finished; reserveOrder; isEnterprise; createdate, chargingstartdate (pick-up),
//   returnvehicledate, modifyDate (cancel time), all ms; rentParkId, returnParkId; mileage (number, km);
//   compulsoryInsuranceIds, serviceInsuranceIds (comma lists); couponMoney;
//   names the list shows: modelname, plateNumber, imgurl, rentBranchName, returnBranchName; ordercost (paid
//   or to pay, "0.00" form) — fill() sets these from the ids above;
//   score (number 1..5) and evaluation once reviewed; invoiceId once an invoice is applied for (InvoiceApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.State.byId;
import static stubserver.State.num;
import static stubserver.State.str;

public class OrderApi implements StandInServer.Api {

    private static final String[] LIST_FIELDS = {"id", "orderstatus", "reserveOrder", "ordercost", "modelname", "plateNumber",
            "imgurl", "createdate", "returnvehicledate", "rentBranchName", "returnBranchName"};

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/order/submitNewOrder", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonObject car = byId(st.cars, String.valueOf(r.param("vehicleId")));
                if (car == null) {
                    return StandInServer.fail("10001", "车辆不存在");
                }
                switch (str(c, "identityApprove")) {
                    case "1":
                        break;
                    case "3":
                        return StandInServer.fail("10007", "您的身份认证正在审核中，审核通过后才能用车");
                    case "2":
                        return StandInServer.fail("10007", "您的身份认证未通过，请重新认证");
                    default:
                        return StandInServer.fail("10007", "您还没有进行身份认证，认证通过后才能用车");
                }
                int memberType = c.get("memberType").getAsInt();
                if (memberType != 1) {
                    return StandInServer.fail("10008", memberType == 0 ? "请先缴纳保证金" : "保证金退款处理中，暂不能用车");
                }
                double minBalance = Double.parseDouble(str(st.orderRules, "minBalance"));
                if (Double.parseDouble(str(c, "balance")) < minBalance) {
                    return StandInServer.fail("10005", "账户余额不足" + str(st.orderRules, "minBalance") + "元，请先充值");
                }
                for (JsonObject o : st.orders) {
                    if (str(o, "customerId").equals(str(c, "id")) && State.isCurrent(o)) {
                        return StandInServer.fail("10001", "您还有未完成的订单");
                    }
                }
                if (!st.isFree(car)) {
                    return StandInServer.fail("10001", "该车辆已被预约，请选择其他车辆");
                }
                JsonObject model = byId(st.carModels, str(car, "modelId"));
                List<String> insurances = chosen(r.param("compulsoryInsuranceIds"), model.getAsJsonArray("insuranceIds"));
                List<String> services = chosen(r.param("serviceInsuranceIds"), model.getAsJsonArray("serviceIds"));
                double cost = 0;
                for (List<String> ids : List.of(insurances, services)) {
                    for (String id : ids) {
                        cost += Double.parseDouble(str(byId(st.insurances, id), "insuranceMoney"));
                    }
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(10001 + st.orders.size()));
                order.addProperty("customerId", str(c, "id"));
                order.addProperty("vehicleId", str(car, "id"));
                order.addProperty("orderstatus", "0");
                order.addProperty("reserveOrder", "0");
                order.addProperty("ordercost", String.format("%.2f", cost));
                order.addProperty("modelname", str(model, "categoryName"));
                order.addProperty("plateNumber", str(car, "carNum"));
                order.addProperty("imgurl", str(model, "categoryImg"));
                order.addProperty("createdate", String.valueOf(System.currentTimeMillis()));
                order.addProperty("rentBranchName", str(byId(st.parks, str(car, "parkId")), "parkName"));
                order.addProperty("rentParkId", str(car, "parkId"));
                order.addProperty("isEnterprise", "1".equals(r.param("isEnterprise")) ? "1" : "0");
                order.addProperty("compulsoryInsuranceIds", String.join(",", insurances));
                order.addProperty("serviceInsuranceIds", String.join(",", services));
                st.orders.add(order);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", str(order, "id"));
                return StandInServer.ok(data);
            }
        });
        // orderStatus "1" (the home card): only running orders. pageNumber counts from 1.
        s.handle("/order/getOrderList", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : all(st)) {
                    if (str(o, "customerId").equals(str(c, "id")) && (!"1".equals(r.param("orderStatus")) || State.isCurrent(o))) {
                        mine.add(o);
                    }
                }
                mine.sort(Comparator.comparing((JsonObject o) -> !State.isCurrent(o))
                        .thenComparing(o -> -Long.parseLong(str(o, "id"))));
                int size = MapApi.isEmpty(r.param("pageSize")) ? 10 : Integer.parseInt(r.param("pageSize"));
                int page = MapApi.isEmpty(r.param("pageNumber")) ? 1 : Integer.parseInt(r.param("pageNumber"));
                JsonArray list = new JsonArray();
                for (JsonObject o : mine.subList(Math.min((page - 1) * size, mine.size()), Math.min(page * size, mine.size()))) {
                    JsonObject item = new JsonObject();
                    for (String f : LIST_FIELDS) {
                        if (o.has(f)) {
                            item.add(f, o.get(f));
                        }
                    }
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return StandInServer.ok(data);
            }
        }, "orderStatus", "pageNumber", "pageSize");
        s.handle("/order/getOrderDetail", r -> {
            synchronized (st) {
                JsonObject o = order(st, r.param("orderId"));
                if (o == null) {
                    return StandInServer.fail("10001", "订单不存在");
                }
                JsonObject d = detail(st, o);
                for (JsonElement i : d.getAsJsonArray("orderinsurance_0")) {
                    i.getAsJsonObject().addProperty("insuranceUrl", s.absolute(str(i.getAsJsonObject(), "insuranceUrl")));
                }
                return StandInServer.ok(d);
            }
        });
        s.handle("/order/getPriceDetail", r -> {
            synchronized (st) {
                JsonObject o = order(st, r.param("orderId"));
                return o == null ? StandInServer.fail("10001", "订单不存在") : StandInServer.ok(price(st, o).getAsJsonArray("log"));
            }
        });
        s.handle("/order/selectOrderReview", r -> {
            synchronized (st) {
                JsonObject o = order(st, r.param("orderid"));
                if (o == null) {
                    return StandInServer.fail("10001", "订单不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", o.has("score") ? "已评价" : "未评价");
                if (o.has("score")) {
                    JsonObject comment = new JsonObject();
                    comment.addProperty("evaluation", str(o, "evaluation"));
                    comment.add("score", o.get("score"));
                    data.add("orderComment", comment);
                }
                return StandInServer.ok(data);
            }
        });
        s.handle("/order/orderReview", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerid");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                JsonObject o = order(st, r.param("orderid"));
                if (o == null || !str(o, "customerId").equals(str(c, "id"))) {
                    return StandInServer.fail("10001", "订单不存在");
                }
                if (!"50".equals(str(o, "orderstatus"))) {
                    return StandInServer.fail("10001", "订单未完成，不能评价");
                }
                if (o.has("score")) {
                    return StandInServer.fail("10001", "该订单已评价");
                }
                if (!String.valueOf(r.param("score")).matches("[1-5]")) {
                    return StandInServer.fail("10001", "请选择评分");
                }
                o.addProperty("score", Integer.parseInt(r.param("score")));
                o.addProperty("evaluation", MapApi.isEmpty(r.param("evaluation")) ? "" : r.param("evaluation"));
                return StandInServer.fail("10000", "评论成功");
            }
        });
    }

    /** Every order: the seed's past ones, then those made since the start. */
    static List<JsonObject> all(State st) {
        List<JsonObject> out = new ArrayList<>(st.pastOrders);
        out.addAll(st.orders);
        return out;
    }

    static JsonObject order(State st, String id) {
        return byId(all(st), String.valueOf(id));
    }

    /** Sets the names and the cost the list shows from a past order's car, parks and prices. */
    static void fill(State st, JsonObject o) {
        JsonObject car = byId(st.cars, str(o, "vehicleId"));
        JsonObject model = byId(st.carModels, str(car, "modelId"));
        o.addProperty("modelname", str(model, "categoryName"));
        o.addProperty("plateNumber", str(car, "carNum"));
        o.addProperty("imgurl", str(model, "categoryImg"));
        o.addProperty("rentBranchName", str(byId(st.parks, str(o, "rentParkId")), "parkName"));
        if (o.has("returnParkId")) {
            o.addProperty("returnBranchName", str(byId(st.parks, str(o, "returnParkId")), "parkName"));
        }
        o.addProperty("ordercost", money(price(st, o).get("cost").getAsDouble()));
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    /** Seconds from pick-up to return (0 when the car was never picked up or is still out). */
    static long seconds(JsonObject o) {
        return o.has("chargingstartdate") && o.has("returnvehicledate")
                ? (Long.parseLong(str(o, "returnvehicledate")) - Long.parseLong(str(o, "chargingstartdate"))) / 1000 : 0;
    }

    /**
     * Prices of an order: log (the fee rows), list (at the model's list prices, with insurances), time and distance
     * (the discounted time and mileage fees), cost (discounted fees and insurances less the coupon; 0 when cancelled, the
     * insurances alone before the return) and insurances (name, money, url rows).
     */
    static JsonObject price(State st, JsonObject o) {
        JsonObject model = byId(st.carModels, str(byId(st.cars, str(o, "vehicleId")), "modelId"));
        long minutes = (seconds(o) + 59) / 60;
        double mileage = num(o, "mileage");
        double time = minutes * num(model, "discountMinutePrice");
        double distance = mileage * num(model, "discountKmsPrice");
        JsonArray log = new JsonArray();
        JsonArray insurances = new JsonArray();
        boolean cancelled = "40".equals(str(o, "orderstatus"));
        double ins = 0;
        if (o.has("returnvehicledate")) {
            log.add(row("时长费", time));
            log.add(row("里程费", distance));
        }
        for (String id : (str(o, "compulsoryInsuranceIds") + "," + str(o, "serviceInsuranceIds")).split(",")) {
            JsonObject i = byId(st.insurances, id);
            if (i != null) {
                ins += num(i, "insuranceMoney");
                JsonObject row = new JsonObject();
                row.addProperty("insurancename", str(i, "insuranceName"));
                row.addProperty("insurancemoney", num(i, "insuranceMoney"));
                row.addProperty("insuranceUrl", str(i, "insuranceUrl"));
                insurances.add(row);
                if (!cancelled) {
                    log.add(row(str(i, "insuranceName"), num(i, "insuranceMoney")));
                }
            }
        }
        double coupon = num(o, "couponMoney");
        if (coupon > 0 && !cancelled) {
            log.add(row("优惠券", -coupon));
        }
        JsonObject p = new JsonObject();
        p.add("log", log);
        p.add("insurances", insurances);
        p.addProperty("time", time);
        p.addProperty("distance", distance);
        p.addProperty("list", minutes * num(model, "minutePrice") + mileage * num(model, "kmsPrice") + ins);
        p.addProperty("cost", cancelled ? 0 : Math.max(0, time + distance + ins - coupon));
        return p;
    }

    private static JsonObject row(String typeText, double price) {
        JsonObject row = new JsonObject();
        row.addProperty("typeText", typeText);
        row.addProperty("price", money(price));
        return row;
    }

    private static final Map<String, String> STATUS_NAMES = Map.of("0", "待取车", "10", "计费中", "20", "待支付",
            "30", "待支付", "40", "已取消", "50", "已完成");

    /** The detail page's fields (OrderDetailNewBean). */
    static JsonObject detail(State st, JsonObject o) {
        JsonObject car = byId(st.cars, str(o, "vehicleId"));
        JsonObject model = byId(st.carModels, str(car, "modelId"));
        JsonObject rent = byId(st.parks, str(o, "rentParkId"));
        JsonObject back = byId(st.parks, str(o, "returnParkId"));
        JsonObject p = price(st, o);
        JsonObject d = new JsonObject();
        d.addProperty("id", str(o, "id"));
        d.addProperty("orderno", str(o, "id"));
        d.addProperty("orderstatus", str(o, "orderstatus"));
        d.addProperty("orderstatusname", STATUS_NAMES.get(str(o, "orderstatus")));
        d.addProperty("imgurl", str(o, "imgurl"));
        d.addProperty("modelname", str(o, "modelname"));
        d.addProperty("serialName", str(model, "carType"));
        d.addProperty("platenumber", str(o, "plateNumber"));
        d.addProperty("vehicleid", str(car, "id"));
        d.addProperty("latitude", str(car, "latitude"));
        d.addProperty("longitude", str(car, "longitude"));
        d.addProperty("mileage", (int) num(o, "mileage"));
        d.addProperty("ordertime", seconds(o));
        d.addProperty("orderprice", Math.round(p.get("list").getAsDouble() * 100) / 100.0);
        d.addProperty("ordercostprice", Math.round(p.get("cost").getAsDouble() * 100) / 100.0);
        d.addProperty("couponMoney", num(o, "couponMoney"));
        for (String[] k : new String[][]{{"createdate", "createdate"}, {"planusingstartdate", "chargingstartdate"},
                {"chargingstartdate", "chargingstartdate"}, {"returnvehicledate", "returnvehicledate"}, {"modifyDate", "modifyDate"}}) {
            d.addProperty(k[0], (long) num(o, k[1]));
        }
        d.addProperty("minutemoney", num(model, "minutePrice"));
        d.addProperty("mileagemoney", num(model, "kmsPrice"));
        d.addProperty("discountminmoney", num(model, "discountMinutePrice"));
        d.addProperty("discountmileagemoney", num(model, "discountKmsPrice"));
        d.addProperty("nightPrice", num(model, "nightMoney"));
        d.addProperty("discountNightPrice", num(model, "nightRentPrice"));
        d.addProperty("nightStartTime", (long) num(model, "nightStratTime"));
        d.addProperty("nightEndTime", (long) num(model, "nightEndTime"));
        d.addProperty("dayPrice", num(model, "fullDayMoney"));
        d.addProperty("discountDayPrice", num(model, "dayRentPrice"));
        d.addProperty("mileageCost", Math.round(p.get("distance").getAsDouble() * 100) / 100.0);
        d.add("orderinsurance_0", p.get("insurances"));
        d.addProperty("rentBranch", str(o, "rentBranchName"));
        d.addProperty("rentPosition", str(rent, "detailLocation"));
        d.addProperty("returnBranch", back == null ? "" : str(back, "parkName"));
        d.addProperty("returnPosition", back == null ? "" : str(back, "detailLocation"));
        d.addProperty("minConsumptionType", (int) num(model, "minConsumptionType"));
        d.addProperty("minConsumption", (int) num(model, "minConsumption"));
        d.addProperty("ordertimeprice", money(p.get("time").getAsDouble()));
        d.addProperty("isevent", 0);
        d.addProperty("isEnterprise", (int) num(o, "isEnterprise"));
        return d;
    }

    /** The ids sent (comma list, maybe with a trailing comma or the app's pseudo row "-102") that the car offers. */
    private static List<String> chosen(String sent, JsonArray offered) {
        List<String> out = new ArrayList<>();
        if (sent == null) {
            return out;
        }
        for (String id : sent.split(",")) {
            for (JsonElement e : offered) {
                if (e.getAsString().equals(id.trim()) && !out.contains(id.trim())) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }
}
