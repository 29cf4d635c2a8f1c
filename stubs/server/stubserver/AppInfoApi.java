// Stand-in for the app's backend server: app-info endpoints — client version/config
// (/version/channelClient) and adverts by screen (/advertisement/advertisementList).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AppInfoApi implements StandInServer.Api {

    private static final String[] URL_FIELDS = {"clientDownUrl", "aboutUs", "customerProtocol", "customerGuide", "rechargeProtocol"};

    @Override
    public void register(StandInServer s) {
        s.handle("/version/channelClient", r -> {
            JsonObject v = s.state().clientVersion(String.valueOf(r.param("clientType")));
            if (v == null) {
                return StandInServer.fail("10001", "客户端类型错误");
            }
            JsonObject data = v.deepCopy();
            for (String f : URL_FIELDS) {
                if (data.has(f)) {
                    data.addProperty(f, s.absolute(data.get(f).getAsString()));
                }
            }
            return StandInServer.ok(data);
        });
        s.handle("/advertisement/advertisementList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : s.state().adverts(String.valueOf(r.param("imagesType")))) {
                JsonObject item = new JsonObject();
                item.addProperty("imagesPath", a.get("imagesPath").getAsString());
                item.addProperty("imglink", a.get("imglink").getAsString());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StandInServer.ok(data);
        });
    }
}
