// Stand-in for the app's backend server: the in-memory state (client versions, adverts, stored files,
// cities, parks, car models, cars, insurances, return areas, customers, orders), loaded from the seed JSON
// (classpath /seed.json, else stubs/data/seed.json under the working directory).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** One record per clientType, fields as in the /version/channelClient answer (URLs stored relative). */
    public final List<JsonObject> clientVersions = new ArrayList<>();
    /** Adverts: imagesType, imagesPath (relative to the server address, e.g. "files/ad1.png"), imglink. */
    public final List<JsonObject> adverts = new ArrayList<>();
    /** Stored files served under /files/<name>. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Served cities: id, cityName, latitude, longitude, radius (metres). */
    public final List<JsonObject> cities = new ArrayList<>();
    /** Parks: id, cityId, parkName, parktype (0 parking lot, 1 branch), latitude, longitude, address, detailLocation, pics. */
    public final List<JsonObject> parks = new ArrayList<>();
    /** Car models: id, the prices and texts of the car panel, insuranceIds, serviceIds. */
    public final List<JsonObject> carModels = new ArrayList<>();
    /** Cars: id, parkId, modelId, carNum, carColor, carLife, dianliang, latitude, longitude, position, vehiclePositionImgUrl. */
    public final List<JsonObject> cars = new ArrayList<>();
    /** Insurances and services: the fields of the car panel's rows. */
    public final List<JsonObject> insurances = new ArrayList<>();
    /** Return-car areas: cityId, parktype (1 circle, 2 polygon), radius, carRangelist. */
    public final List<JsonObject> returnAreas = new ArrayList<>();
    /** Customers: id, mobile, userName, password, gender, isCompany, companyName, identityApprove, memberType, balance, imgPath. */
    public final List<JsonObject> customers = new ArrayList<>();
    /** Orders made since the start, oldest first. */
    public final List<JsonObject> orders = new ArrayList<>();
    /** The customer who last used the app on a device (imei → customer id); the deposit check sends no customer id. */
    public final Map<String, String> deviceCustomers = new HashMap<>();
    /** minBalance: the balance a customer needs to reserve a car. */
    public JsonObject orderRules;
    // SMS codes sent and not yet used ("type:phone" → code; type 1 register, 2 find password),
    // user guide rows (title, url), uploaded logs (idc, Type, fileName, text).
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<JsonObject> customerGuides = new ArrayList<>();
    public final List<JsonObject> uploadedLogs = new ArrayList<>();
    // Weekly and airport rental
    /** Parks of weekly (orderType "0") or airport (orderType "1") rental: id, cityId, parkName, address, detailLocation, latitude, longitude, type ("1" pick-up first), goods (ids). */
    public final List<JsonObject> rentalParks = new ArrayList<>();
    /** Car models of weekly and airport rental: id, the texts and prices the rental panels show. */
    public final List<JsonObject> rentalGoods = new ArrayList<>();
    // Orders finished or cancelled before the start (seed, oldest first; fields as OrderApi tells),
    // and the invoices applied for (id, customerId, orderIds, money, the form's fields, isopen, openDate).
    public final List<JsonObject> pastOrders = new ArrayList<>();
    public final List<JsonObject> invoices = new ArrayList<>();
    // Site messages, the identity check's materials and upload rule
    /** Site messages: id, customerId, title, content, sendDate (ms), state ("0" unread, "1" read). */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Extra materials the identity check asks for: id (1, 2), name. */
    public final List<JsonObject> authMaterials = new ArrayList<>();
    /** maxBytes: the largest photo the upload takes. */
    public JsonObject uploadRules;
    // Recharge tiers, payment orders, bills, points and the coupons they buy, customers' coupons
    /** Recharge tiers in display order: rec (amount paid), pre (bonus). */
    public final List<JsonObject> rechargeTiers = new ArrayList<>();
    /** Payment orders made since the start: orderSn, customerId, kind (recharge, deposit), orderPrice, presentMoney, paymentType, paid. */
    public final List<JsonObject> payOrders = new ArrayList<>();
    /** Bills: id, customerId, payMoney, payType (1 recharge, 2 spending, 3 bonus), payMode (0 balance, 1 WeChat, 2 UnionPay, 3 manual, 4 Alipay), payDate, orderId, isSuccess. */
    public final List<JsonObject> bills = new ArrayList<>();
    /** Points per customer id. */
    public final Map<String, Integer> points = new HashMap<>();
    /** Coupons that points buy: id, money, spend (points each). */
    public final List<JsonObject> pointGoods = new ArrayList<>();
    /** Coupons: id, customerId, type (0 cash, 1 discount), money, discount, topDiscountMoney, endDate (ms), remark, couponType. */
    public final List<JsonObject> coupons = new ArrayList<>();

    public State() {
        reset();
    }

    /** Drops all changes and reloads the seed. */
    public synchronized void reset() {
        files.clear();
        orders.clear();
        deviceCustomers.clear();
        JsonObject seed = JsonParser.parseString(new String(read("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        load(seed, "clientVersions", clientVersions);
        load(seed, "adverts", adverts);
        load(seed, "cities", cities);
        load(seed, "parks", parks);
        load(seed, "carModels", carModels);
        load(seed, "cars", cars);
        load(seed, "insurances", insurances);
        load(seed, "returnAreas", returnAreas);
        load(seed, "customers", customers);
        orderRules = seed.getAsJsonObject("orderRules");
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            String name = f.get("name").getAsString();
            files.put(name, f.has("text")
                    ? f.get("text").getAsString().getBytes(StandardCharsets.UTF_8)
                    : read("files/" + name));
        }
        // SMS codes, user guide rows, uploaded logs
        smsCodes.clear();
        uploadedLogs.clear();
        load(seed, "customerGuides", customerGuides);
        // Weekly and airport rental
        load(seed, "rentalParks", rentalParks);
        load(seed, "rentalGoods", rentalGoods);
        // Past orders, their names and prices filled from the seed's cars, parks and insurances
        load(seed, "pastOrders", pastOrders);
        for (JsonObject o : pastOrders) {
            OrderApi.fill(this, o);
        }
        invoices.clear();
        // Site messages, the identity check's materials and upload rule
        load(seed, "messages", messages);
        load(seed, "authMaterials", authMaterials);
        uploadRules = seed.getAsJsonObject("uploadRules");
        // Recharge tiers, payment orders, bills, points and the coupons they buy, customers' coupons
        payOrders.clear();
        load(seed, "rechargeTiers", rechargeTiers);
        load(seed, "bills", bills);
        load(seed, "pointGoods", pointGoods);
        load(seed, "coupons", coupons);
        points.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("points").entrySet()) {
            points.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    /** The version record for a clientType ("1" = Android), or null. Change it in place to alter answers. */
    public synchronized JsonObject clientVersion(String clientType) {
        for (JsonObject v : clientVersions) {
            if (v.get("clientType").getAsString().equals(clientType)) {
                return v;
            }
        }
        return null;
    }

    /** Adverts of one imagesType ("1" = start screen, "2" = home dialog), in seed order. */
    public synchronized List<JsonObject> adverts(String imagesType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : adverts) {
            if (a.get("imagesType").getAsString().equals(imagesType)) {
                out.add(a);
            }
        }
        return out;
    }

    private static void load(JsonObject seed, String key, List<JsonObject> into) {
        into.clear();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject());
        }
    }

    /** The record with this id, or null. */
    public static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** A field as text, "" when missing or null (or when there is no record). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A field as a number, 0 when missing, empty or null (or when there is no record). */
    public static double num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : Double.parseDouble(str(o, key));
    }

    /** Orders still running: 0 waiting for pick-up, 10 in use, 20/30 waiting for payment. */
    public static boolean isCurrent(JsonObject order) {
        int status = Integer.parseInt(str(order, "orderstatus"));
        return status < 40;
    }

    /** A car is free unless an order holds it (waiting for pick-up or in use). */
    public synchronized boolean isFree(JsonObject car) {
        for (JsonObject o : orders) {
            if (str(o, "vehicleId").equals(str(car, "id")) && Integer.parseInt(str(o, "orderstatus")) < 20) {
                return false;
            }
        }
        return true;
    }

    /** Free cars of a city, in seed order. */
    public synchronized List<JsonObject> freeCars(String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject car : cars) {
            JsonObject park = byId(parks, str(car, "parkId"));
            if (park != null && str(park, "cityId").equals(cityId) && isFree(car)) {
                out.add(car);
            }
        }
        return out;
    }

    /** Great-circle distance in metres between two points (haversine formula). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Distance in metres from a point to a record with latitude/longitude. */
    public static double distance(double lat, double lng, JsonObject o) {
        return distance(lat, lng, Double.parseDouble(str(o, "latitude")), Double.parseDouble(str(o, "longitude")));
    }

    /** Reads a seed resource from the class path, else from stubs/data/ under the working directory. */
    private static byte[] read(String name) {
        try (InputStream in = State.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
            return Files.readAllBytes(Path.of("stubs", "data", name));
        } catch (IOException e) {
            throw new UncheckedIOException("seed resource missing: " + name, e);
        }
    }
}
