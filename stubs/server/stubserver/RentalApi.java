// Stand-in for the app's backend server: weekly and airport rental — the parks that offer them with their car
// models and prices (/carRental/openPark), a weekly order (/interface/weekorder/submitWeekOrder) and an airport
// drop-off or pick-up order (/interface/flyOrder/submitFlyOrder). Orders join State.orders with the fields
// OrderApi gives its orders (reserveOrder "1" weekly, "2" airport), so they are listed among the customer's orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import static stubserver.State.byId;
import static stubserver.State.num;
import static stubserver.State.str;

public class RentalApi implements StandInServer.Api {

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private static final String[] GOODS_FIELDS = {"categoryName", "categoryColor", "image", "introduction", "batteryLife",
            "isOpenEvent", "eventName", "minutePrice", "kmsPrice", "week5price", "week7price", "nondeductiblePrice",
            "driverInsurancePrice"};

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        // orderType "1": airport parks; otherwise weekly rental parks.
        s.handle("/carRental/openPark", r -> {
            String cityId = String.valueOf(r.param("cityId"));
            if (byId(st.cities, cityId) == null) {
                return StandInServer.fail("10006", MapApi.NOT_SERVED);
            }
            JsonArray data = new JsonArray();
            for (JsonObject park : st.rentalParks) {
                if (str(park, "cityId").equals(cityId) && str(park, "orderType").equals("1".equals(r.param("orderType")) ? "1" : "0")) {
                    data.add(openPark(st, park));
                }
            }
            return StandInServer.ok(data);
        });
        s.handle("/interface/weekorder/submitWeekOrder", r -> {
            synchronized (st) {
                JsonObject order = new JsonObject();
                JsonObject refused = check(st, r, "0", order);
                if (refused != null) {
                    return refused;
                }
                long start = time(r.param("reserveDate"));
                boolean business = "1".equals(r.param("weekType"));
                long now = System.currentTimeMillis();
                if (business) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(start);
                    if (start < now || c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || c.get(Calendar.HOUR_OF_DAY) != 0) {
                        return StandInServer.fail("10001", "分时汇巢需从下周一开始用车");
                    }
                } else if (start < now + DAY) {
                    return StandInServer.fail("10001", "需提前24小时预约");
                } else if (start > now + 7 * DAY) {
                    return StandInServer.fail("10001", "最多可以提前7天预约");
                }
                JsonObject goods = byId(st.rentalGoods, r.param("goodsId"));
                double cost = num(goods, business ? "week5price" : "week7price") + num(goods, "nondeductiblePrice");
                order.addProperty("weekType", business ? "1" : "0");
                return place(st, r, order, "1", cost);
            }
        });
        s.handle("/interface/flyOrder/submitFlyOrder", r -> {
            synchronized (st) {
                JsonObject order = new JsonObject();
                JsonObject refused = check(st, r, "1", order);
                if (refused != null) {
                    return refused;
                }
                String flightNo = String.valueOf(r.param("flightNo")).trim().toUpperCase();
                if (!flightNo.matches("[A-Z0-9]{2}\\d{1,4}")) {
                    return StandInServer.fail("10001", "航班号有误");
                }
                long plan = time(r.param("planDate"));
                long use = time(r.param("reserveDate"));
                long now = System.currentTimeMillis();
                if (plan < 0) {
                    return StandInServer.fail("10001", "您还没有选择航班日期");
                } else if (use < now + 2 * HOUR) {
                    return StandInServer.fail("10001", "需提前2小时预约");
                } else if (use > now + 7 * DAY) {
                    return StandInServer.fail("10001", "最多可以提前7天预约");
                } else if (use < plan - DAY || use >= plan + 2 * DAY) {
                    return StandInServer.fail("10001", "用车时间与航班日期不符");
                }
                order.addProperty("leaveOrArrive", "1".equals(r.param("leaveOrArrive")) ? "1" : "0");
                order.addProperty("flightNo", flightNo);
                order.addProperty("planDate", String.valueOf(plan));
                return place(st, r, order, "2", num(byId(st.rentalGoods, r.param("goodsId")), "nondeductiblePrice"));
            }
        });
    }

    private static JsonObject openPark(State st, JsonObject park) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "parkName", "detailLocation", "address", "type"}) {
            o.addProperty(f, str(park, f));
        }
        o.addProperty("parkLatitude", str(park, "latitude"));
        o.addProperty("parkLongitude", str(park, "longitude"));
        JsonArray list = new JsonArray();
        for (JsonElement id : park.getAsJsonArray("goods")) {
            JsonObject goods = byId(st.rentalGoods, id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("goodsId", str(goods, "id"));
            for (String f : GOODS_FIELDS) {
                item.addProperty(f, str(goods, f));
            }
            list.add(item);
        }
        o.addProperty("vehicleNum", String.valueOf(list.size()));
        o.add("list", list);
        return o;
    }

    /** The refusal for a rental order, or null; on null the customer, park and car model are put into order. */
    private static JsonObject check(State st, StandInServer.Request r, String orderType, JsonObject order) {
        JsonObject c = byId(st.customers, String.valueOf(r.param("customerId")));
        if (c == null) {
            return StandInServer.fail("70000", "用户不存在");
        } else if (!"1".equals(str(c, "identityApprove"))) {
            return StandInServer.fail("10007", "您还没有通过身份认证，认证通过后才能用车");
        } else if (c.get("memberType").getAsInt() != 1) {
            return StandInServer.fail("10008", "请先缴纳保证金");
        }
        for (JsonObject o : st.orders) {
            if (str(o, "customerId").equals(str(c, "id")) && State.isCurrent(o)) {
                return StandInServer.fail("10001", "您还有未完成的订单");
            }
        }
        JsonObject park = byId(st.rentalParks, String.valueOf(r.param("parkId")));
        JsonObject goods = byId(st.rentalGoods, String.valueOf(r.param("goodsId")));
        if (park == null || goods == null || !str(park, "orderType").equals(orderType)
                || !park.getAsJsonArray("goods").contains(goods.get("id"))) {
            return StandInServer.fail("10001", "该网点没有此车型");
        } else if ("1".equals(r.param("isEnterprise")) && !"1".equals(str(c, "isCompany"))) {
            return StandInServer.fail("10001", "您不是企业用户");
        } else if ("1".equals(r.param("sendCarService"))) {
            return StandInServer.fail("10001", "您所在的位置已经超出送车服务范围");
        }
        order.addProperty("customerId", str(c, "id"));
        order.addProperty("parkId", str(park, "id"));
        order.addProperty("rentBranchName", str(park, "parkName"));
        order.addProperty("goodsId", str(goods, "id"));
        order.addProperty("modelname", str(goods, "categoryName"));
        order.addProperty("imgurl", str(goods, "image"));
        return null;
    }

    /** Adds the order (the fields of OrderApi's orders plus the rental ones) and answers its id. */
    private static JsonObject place(State st, StandInServer.Request r, JsonObject order, String reserveOrder, double cost) {
        boolean driver = "1".equals(r.param("driverInsurance"));
        if (driver) {
            cost += num(byId(st.rentalGoods, str(order, "goodsId")), "driverInsurancePrice");
        }
        order.addProperty("id", String.valueOf(10001 + st.orders.size()));
        order.addProperty("vehicleId", "");
        order.addProperty("orderstatus", "0");
        order.addProperty("reserveOrder", reserveOrder);
        order.addProperty("ordercost", String.format("%.2f", cost));
        order.addProperty("plateNumber", "");
        order.addProperty("createdate", String.valueOf(System.currentTimeMillis()));
        order.addProperty("reserveDate", String.valueOf(time(r.param("reserveDate"))));
        order.addProperty("isEnterprise", "1".equals(r.param("isEnterprise")) ? "1" : "0");
        order.addProperty("driverInsurance", driver ? "1" : "0");
        order.addProperty("sendCarService", "0");
        st.orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", str(order, "id"));
        return StandInServer.ok(data);
    }

    /** A time sent as milliseconds, -1 when missing or not a number. */
    private static long time(String millis) {
        try {
            return Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
