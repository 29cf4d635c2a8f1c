// Stand-in for the app's backend server: customer endpoints of the home screen — the side-menu header
// (/customer/findUser), the enterprise state (/customer/isCompanyCustomer) and the deposit check
// (/consumption/getPayValue, posted without a token or customer id: the customer is the one last seen on that device).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.State.str;

public class CustomerApi implements StandInServer.Api {

    @Override
    public void register(StandInServer s) {
        s.handle("/customer/findUser", r -> {
            JsonObject c = customer(s, r, "id");
            if (c == null) {
                return StandInServer.fail("70000", "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("imgPath", str(c, "imgPath"));
            data.addProperty("mobile", str(c, "mobile"));
            data.addProperty("memberType", c.get("memberType").getAsInt());
            return StandInServer.ok(data);
        });
        s.handle("/customer/isCompanyCustomer", r -> {
            JsonObject c = customer(s, r, "id");
            if (c == null) {
                return StandInServer.fail("70000", "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("isCompanyCustomer", str(c, "isCompany"));
            data.addProperty("companyName", str(c, "companyName"));
            return StandInServer.ok(data);
        });
        // "10000" tells the app to offer the deposit payment; the amount is the one in the version record.
        s.handleUnsigned("/consumption/getPayValue", r -> {
            String id;
            synchronized (s.state()) {
                id = s.state().deviceCustomers.get(String.valueOf(r.param("imei")));
            }
            JsonObject c = id == null ? null : State.byId(s.state().customers, id);
            if (c == null) {
                return StandInServer.fail("70000", "请先登录");
            }
            if (c.get("memberType").getAsInt() != 0) {
                return StandInServer.fail("10001", "您已缴纳保证金");
            }
            JsonObject version = s.state().clientVersion("1");
            return StandInServer.ok(new JsonPrimitive(version == null ? "0" : str(version, "deposit")));
        });
    }

    /** The customer named by a request key, or null; remembers the customer as the one using the sending device. */
    static JsonObject customer(StandInServer s, StandInServer.Request r, String key) {
        State st = s.state();
        synchronized (st) {
            JsonObject c = State.byId(st.customers, String.valueOf(r.param(key)));
            if (c != null && r.param("imei") != null) {
                st.deviceCustomers.put(r.param("imei"), str(c, "id"));
            }
            return c;
        }
    }
}
