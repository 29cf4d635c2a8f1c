// Stand-in for the app's backend server: hourly orders — reserving a car (/order/submitNewOrder) and
// a customer's orders, running ones first (/order/getOrderList).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.State.byId;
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
                order.addProperty("isEnterprise", "1".equals(r.param("isEnterprise")) ? "1" : "0");
                order.addProperty("compulsoryInsuranceIds", String.join(",", insurances));
                order.addProperty("serviceInsuranceIds", String.join(",", services));
                st.orders.add(order);
                JsonObject data = new JsonObject();
                data.addProperty("orderId", str(order, "id"));
                return StandInServer.ok(data);
            }
        }, "isEnterprise", "compulsoryInsuranceIds", "serviceInsuranceIds");
        // orderStatus "1" (the home card): only running orders. pageNumber counts from 1.
        s.handle("/order/getOrderList", r -> {
            synchronized (st) {
                JsonObject c = CustomerApi.customer(s, r, "customerId");
                if (c == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : st.orders) {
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
