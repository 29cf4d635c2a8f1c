// Stand-in for the app's backend server: help endpoints — the user guide rows (/sysGuide/customerGuideList, seed key
// customerGuides: title and the page's address) and the log upload of the log screen (/ErrorReport.ashx: a multipart
// post without a token; the log is stored and the answer is the plain text "1", or "0" when no log file came).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

import static stubserver.State.str;

public class HelpApi implements StandInServer.Api {

    @Override
    public void register(StandInServer s) {
        State st = s.state();
        s.handle("/sysGuide/customerGuideList", r -> {
            JsonArray rows = new JsonArray();
            synchronized (st) {
                for (JsonObject g : st.customerGuides) {
                    JsonObject row = new JsonObject();
                    row.addProperty("title", str(g, "title"));
                    row.addProperty("url", s.absolute(str(g, "url")));
                    rows.add(row);
                }
            }
            return StandInServer.ok(rows);
        });
        s.handleUnsigned("/ErrorReport.ashx", r -> {
            if (r.files.isEmpty() || r.files.get(0).bytes().length == 0) {
                return new JsonPrimitive(0);
            }
            JsonObject log = new JsonObject();
            log.addProperty("idc", r.param("idc"));
            log.addProperty("Type", r.param("Type"));
            log.addProperty("fileName", r.files.get(0).fileName());
            log.addProperty("text", new String(r.files.get(0).bytes(), StandardCharsets.UTF_8));
            synchronized (st) {
                st.uploadedLogs.add(log);
            }
            return new JsonPrimitive(1);
        });
    }
}
