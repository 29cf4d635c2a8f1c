// Stand-in for the app's backend server: site messages (站内信) kept per customer — the paged list, newest first
// (/message/list; the app puts pageNumber and pageSize after its token), a message's detail, which marks it read,
// or its deletion (/message/detail, type 0 or 1), and marking all of a customer's messages read (/message/readAll).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.State.str;

public class MessageApi implements StandInServer.Api {

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/message/list", r -> {
            synchronized (st) {
                if (State.byId(st.customers, String.valueOf(r.param("customerId"))) == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                List<JsonObject> mine = messages(st, r.param("customerId"));
                int size = number(r.param("pageSize"), 10);
                int page = number(r.param("pageNumber"), 1);
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
                    JsonObject m = mine.get(i);
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "title", "content", "sendDate", "state"}) {
                        row.addProperty(key, str(m, key));
                    }
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.addProperty("pageSize", String.valueOf(size));
                data.addProperty("pageNub", String.valueOf((mine.size() + size - 1) / size));
                data.add("list", list);
                return StandInServer.ok(data);
            }
        }, "pageNumber", "pageSize");
        // type "0": the message is opened and so read; type "1": it is deleted.
        s.handle("/message/detail", r -> {
            synchronized (st) {
                JsonObject m = State.byId(st.messages, String.valueOf(r.param("messageId")));
                if (m == null) {
                    return StandInServer.fail("10001", "消息不存在");
                }
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                if ("1".equals(r.param("type"))) {
                    st.messages.remove(m);
                } else if ("0".equals(r.param("type"))) {
                    m.addProperty("state", "1");
                    JsonObject item = new JsonObject();
                    item.addProperty("title", str(m, "title"));
                    item.addProperty("content", str(m, "content"));
                    list.add(item);
                } else {
                    return StandInServer.fail("10001", "参数错误");
                }
                data.add("list", list);
                return StandInServer.ok(data);
            }
        });
        s.handle("/message/readAll", r -> {
            synchronized (st) {
                if (State.byId(st.customers, String.valueOf(r.param("customerId"))) == null) {
                    return StandInServer.fail("70000", "用户不存在");
                }
                for (JsonObject m : messages(st, r.param("customerId"))) {
                    m.addProperty("state", "1");
                }
                return StandInServer.ok(JsonNull.INSTANCE);
            }
        });
    }

    /** A customer's messages, newest first. */
    private static List<JsonObject> messages(State st, String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.messages) {
            if (str(m, "customerId").equals(customerId)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(str(m, "sendDate"))).reversed());
        return out;
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
