// Stand-in for the app's backend server: home map endpoints — served cities (/city/getAllCity, /city/gpsCity),
// free cars and parks of a city (/vehicle/canRentCarList2, /vehicle/canRentCars2), return-car areas
// (/carRental/findParkinglot2) and the parks nearest a point (/carRental/findParksByLnglat).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.State.byId;
import static stubserver.State.str;

public class MapApi implements StandInServer.Api {

    static final String NOT_SERVED = "当前城市暂未开通服务";
    private static final String[] MODEL_FIELDS = {"categoryName", "carType", "categoryImg", "minutePrice", "kmsPrice",
            "discountMinutePrice", "discountKmsPrice", "fullDayMoney", "dayRentPrice", "nightMoney", "nightRentPrice",
            "nightStratTime", "nightEndTime", "isOpenEvent", "eventName", "minConsumptionType", "minConsumption",
            "nondeductiblePrice", "driverInsurancePrice"};
    private static final String[] CAR_FIELDS = {"id", "latitude", "longitude", "carNum", "carColor", "carLife", "dianliang",
            "vehiclePositionImgUrl"};

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/city/getAllCity", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : st.cities) {
                list.add(city(c));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StandInServer.ok(data);
        });
        s.handle("/city/gpsCity", r -> {
            double[] p = point(r, "lat", "lng");
            if (p == null) {
                return StandInServer.fail("10001", "经纬度错误");
            }
            JsonObject found = null;
            for (JsonObject c : st.cities) {
                double d = State.distance(p[0], p[1], c);
                if (d <= Double.parseDouble(str(c, "radius")) && (found == null || d < State.distance(p[0], p[1], found))) {
                    found = c;
                }
            }
            return found == null ? StandInServer.fail("10006", NOT_SERVED) : StandInServer.ok(city(found));
        });
        s.handle("/vehicle/canRentCarList2", r -> {
            String cityId = String.valueOf(r.param("cityId"));
            if (byId(st.cities, cityId) == null) {
                return StandInServer.fail("10006", NOT_SERVED);
            }
            String id = r.param("id");
            String branchId = r.param("branchId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject car : st.freeCars(cityId)) {
                if ((isEmpty(id) || id.equals(str(car, "id"))) && (isEmpty(branchId) || branchId.equals(str(car, "parkId")))) {
                    found.add(car);
                }
            }
            double[] p = point(r, "latitude", "longitude");
            if (p != null) {
                found.sort(Comparator.comparingDouble(c -> State.distance(p[0], p[1], c)));
            }
            JsonArray list = new JsonArray();
            for (JsonObject car : found) {
                list.add(carInfo(s, car));
            }
            JsonObject data = new JsonObject();
            data.addProperty("isCanOrder", found.isEmpty() ? "0" : "1");
            data.add("list", list);
            return StandInServer.ok(data);
        });
        s.handle("/vehicle/canRentCars2", r -> {
            String cityId = String.valueOf(r.param("cityId"));
            if (byId(st.cities, cityId) == null) {
                return StandInServer.fail("10006", NOT_SERVED);
            }
            Set<String> shown = new HashSet<>();
            for (String key : new String[]{"parks", "brands"}) {
                if (!isEmpty(r.param(key))) {
                    shown.addAll(Arrays.asList(r.param(key).split(",")));
                }
            }
            List<JsonObject> free = st.freeCars(cityId);
            JsonArray list = new JsonArray();
            if ("0".equals(r.param("isOnlyShowPark"))) {
                for (JsonObject car : free) {
                    JsonObject park = byId(st.parks, str(car, "parkId"));
                    if (shown.isEmpty() || shown.contains(str(park, "id"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", str(car, "id"));
                        item.addProperty("latitude", str(car, "latitude"));
                        item.addProperty("longitude", str(car, "longitude"));
                        item.addProperty("isOpenEvent", Integer.parseInt(str(byId(st.carModels, str(car, "modelId")), "isOpenEvent")));
                        int type = park.get("parktype").getAsInt();
                        item.addProperty("parkingType", type);
                        item.addProperty(type == 0 ? "parkinglotPosition" : "branchPosition", str(car, "position"));
                        list.add(item);
                    }
                }
            }
            JsonArray parkingList = new JsonArray();
            for (JsonObject park : st.parks) {
                if (str(park, "cityId").equals(cityId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(park, "id"));
                    item.addProperty("parktype", park.get("parktype").getAsInt());
                    item.addProperty("latitude", str(park, "latitude"));
                    item.addProperty("longitude", str(park, "longitude"));
                    item.addProperty("rentCount", String.valueOf(carsIn(free, park).size()));
                    parkingList.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("parkingList", parkingList);
            return StandInServer.ok(data);
        });
        // The answer has no "data": parkLocations sits beside code and message.
        s.handle("/carRental/findParkinglot2", r -> {
            String cityId = String.valueOf(r.param("cityId"));
            if (byId(st.cities, cityId) == null) {
                return StandInServer.fail("10006", NOT_SERVED);
            }
            JsonArray areas = new JsonArray();
            for (JsonObject a : st.returnAreas) {
                if (str(a, "cityId").equals(cityId)) {
                    JsonObject area = a.deepCopy();
                    area.remove("cityId");
                    areas.add(area);
                }
            }
            JsonObject answer = StandInServer.fail("10000", "成功");
            answer.add("parkLocations", areas);
            return answer;
        });
        s.handle("/carRental/findParksByLnglat", r -> {
            String cityId = String.valueOf(r.param("cityId"));
            if (byId(st.cities, cityId) == null) {
                return StandInServer.fail("10006", NOT_SERVED);
            }
            double[] p = point(r, "lat", "lng");
            if (p == null) {
                return StandInServer.fail("10001", "经纬度错误");
            }
            int num = isEmpty(r.param("num")) ? 3 : Integer.parseInt(r.param("num"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject park : st.parks) {
                if (str(park, "cityId").equals(cityId)) {
                    near.add(park);
                }
            }
            near.sort(Comparator.comparingDouble(park -> State.distance(p[0], p[1], park)));
            List<JsonObject> free = st.freeCars(cityId);
            JsonArray data = new JsonArray();
            for (JsonObject park : near.subList(0, Math.min(num, near.size()))) {
                List<JsonObject> cars = carsIn(free, park);
                int range = 0;
                for (JsonObject car : cars) {
                    range = Math.max(range, Integer.parseInt(str(car, "carLife")));
                }
                JsonObject item = new JsonObject();
                for (String f : new String[]{"id", "parkName", "detailLocation", "address"}) {
                    item.addProperty(f, str(park, f));
                }
                item.addProperty("parkLatitude", str(park, "latitude"));
                item.addProperty("parkLongitude", str(park, "longitude"));
                item.addProperty("vehicleNum", String.valueOf(cars.size()));
                item.addProperty("distance", (double) Math.round(State.distance(p[0], p[1], park)));
                item.addProperty("carLife", String.valueOf(range));
                data.add(item);
            }
            return StandInServer.ok(data);
        });
    }

    private static JsonObject city(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("cityName", str(c, "cityName"));
        return o;
    }

    private static List<JsonObject> carsIn(List<JsonObject> cars, JsonObject park) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : cars) {
            if (str(car, "parkId").equals(str(park, "id"))) {
                out.add(car);
            }
        }
        return out;
    }

    /** A car as the car panel reads it: the car, its model's prices, its park's photos, its insurances and services. */
    static JsonObject carInfo(StandInServer s, JsonObject car) {
        State st = s.state();
        JsonObject model = byId(st.carModels, str(car, "modelId"));
        JsonObject park = byId(st.parks, str(car, "parkId"));
        JsonObject o = new JsonObject();
        for (String f : CAR_FIELDS) {
            o.addProperty(f, str(car, f));
        }
        for (String f : MODEL_FIELDS) {
            o.addProperty(f, str(model, f));
        }
        o.addProperty("categoryImg", s.baseUrl() + "/" + str(model, "categoryImg"));// the car banner takes it as it is
        JsonArray pics = park.getAsJsonArray("pics");
        for (int i = 0; i < pics.size() && i < 3; i++) {
            o.addProperty("pic" + (i + 1), pics.get(i).getAsString());
        }
        o.add("insuranceList", insurances(s, model.getAsJsonArray("insuranceIds")));
        o.add("serviceList", insurances(s, model.getAsJsonArray("serviceIds")));
        return o;
    }

    private static JsonArray insurances(StandInServer s, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = byId(s.state().insurances, id.getAsString()).deepCopy();
            item.addProperty("insuranceUrl", s.absolute(str(item, "insuranceUrl")));
            out.add(item);
        }
        return out;
    }

    /** The point given by two keys, or null when either is missing or not a number. */
    static double[] point(StandInServer.Request r, String latKey, String lngKey) {
        try {
            return new double[]{Double.parseDouble(r.param(latKey)), Double.parseDouble(r.param(lngKey))};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
