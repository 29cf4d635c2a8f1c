// Stand-in for the app's backend server: account endpoints — SMS codes (/customer/sendValidateCode; the code is
// printed on this console, as the SMS gateway would send it to the phone), registration (/customer/doRegister),
// login (/customer/login) and password change or reset (/customer/modifyPassword), on the customers of State.
package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.State.str;

public class AccountApi implements StandInServer.Api {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        // type 1: register (the phone must be new), 2: find the password (the phone must have an account).
        s.handle("/customer/sendValidateCode", r -> {
            String phone = String.valueOf(r.param("phone"));
            String type = String.valueOf(r.param("type"));
            synchronized (st) {
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return StandInServer.fail("10001", "请输入正确的手机号");
                }
                if ("1".equals(type) && byPhone(st, phone) != null) {
                    return StandInServer.fail("10001", "该手机号已注册");
                }
                if ("2".equals(type) && byPhone(st, phone) == null) {
                    return StandInServer.fail("10001", "该手机号未注册");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                st.smsCodes.put(type + ":" + phone, code);
                System.out.println("SMS to " + phone + ": 您的验证码是" + code);
            }
            return StandInServer.ok(JsonNull.INSTANCE);
        });
        // The nickname and the invitation code are put after the token.
        s.handle("/customer/doRegister", r -> {
            String phone = String.valueOf(r.param("username"));
            String password = String.valueOf(r.param("password"));
            synchronized (st) {
                if (byPhone(st, phone) != null) {
                    return StandInServer.fail("10001", "该手机号已注册");
                }
                if (!useCode(st, "1", phone, r.param("zipCode"))) {
                    return StandInServer.fail("10001", "验证码错误");
                }
                if (password.length() < 6 || password.length() > 8) {
                    return StandInServer.fail("10001", "密码长度为6-8位");
                }
                int id = 0;
                for (JsonObject c : st.customers) {
                    id = Math.max(id, Integer.parseInt(str(c, "id")));
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(id + 1));
                c.addProperty("mobile", phone);
                c.addProperty("userName", phone);
                c.addProperty("password", password);
                c.addProperty("name", r.params.getOrDefault("name", ""));
                c.addProperty("recommendcode", r.params.getOrDefault("recommendcode", ""));
                c.addProperty("gender", "0");
                c.addProperty("isCompany", "0");
                c.addProperty("companyName", "");
                c.addProperty("identityApprove", "0");
                c.addProperty("memberType", 0);
                c.addProperty("balance", "0.00");
                c.addProperty("imgPath", "");
                st.customers.add(c);
                return loggedIn(st, r, c);
            }
        }, "name", "recommendcode");
        s.handle("/customer/login", r -> {
            synchronized (st) {
                JsonObject c = byPhone(st, String.valueOf(r.param("username")));
                if (c == null) {
                    return StandInServer.fail("10001", "该手机号未注册");
                }
                if (!str(c, "password").equals(r.param("password"))) {
                    return StandInServer.fail("10001", "用户名或密码错误");
                }
                return loggedIn(st, r, c);
            }
        });
        // From the settings: userName, the old password and the new one; from "find password": userName,
        // the SMS code (zipCode) and the new one.
        s.handle("/customer/modifyPassword", r -> {
            String newPassword = String.valueOf(r.param("newPassword"));
            synchronized (st) {
                JsonObject c = byPhone(st, String.valueOf(r.param("userName")));
                if (c == null) {
                    return StandInServer.fail("10001", "该手机号未注册");
                }
                if (r.param("zipCode") != null) {
                    if (!useCode(st, "2", str(c, "mobile"), r.param("zipCode"))) {
                        return StandInServer.fail("10001", "验证码错误");
                    }
                } else if (!str(c, "password").equals(r.param("password"))) {
                    return StandInServer.fail("10001", "原密码错误");
                }
                if (newPassword.length() < 6 || newPassword.length() > 8) {
                    return StandInServer.fail("10001", "密码长度为6-8位");
                }
                c.addProperty("password", newPassword);
                return StandInServer.ok(JsonNull.INSTANCE);
            }
        });
    }

    /** The customer whose phone (login name) this is, or null. */
    private static JsonObject byPhone(State st, String phone) {
        for (JsonObject c : st.customers) {
            if (str(c, "mobile").equals(phone) || str(c, "userName").equals(phone)) {
                return c;
            }
        }
        return null;
    }

    /** Whether the code is the one last sent to the phone for this use; a right code is used up. */
    private static boolean useCode(State st, String type, String phone, String code) {
        String key = type + ":" + phone;
        if (code == null || !code.equals(st.smsCodes.get(key))) {
            return false;
        }
        st.smsCodes.remove(key);
        return true;
    }

    /** The login answer; the customer becomes the one using the sending device. */
    private static JsonObject loggedIn(State st, StandInServer.Request r, JsonObject c) {
        if (r.param("imei") != null) {
            st.deviceCustomers.put(r.param("imei"), str(c, "id"));
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "userName", "mobile", "gender", "isCompany", "identityApprove", "imgPath"}) {
            data.addProperty(key, str(c, key));
        }
        return StandInServer.ok(data);
    }
}
