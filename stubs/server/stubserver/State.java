// Stand-in for the app's backend server: the in-memory state (client versions, adverts, stored files),
// loaded from the seed JSON (classpath /seed.json, else stubs/data/seed.json under the working directory).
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

    public State() {
        reset();
    }

    /** Drops all changes and reloads the seed. */
    public synchronized void reset() {
        clientVersions.clear();
        adverts.clear();
        files.clear();
        JsonObject seed = JsonParser.parseString(new String(read("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("clientVersions")) {
            clientVersions.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("adverts")) {
            adverts.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            String name = f.get("name").getAsString();
            files.put(name, f.has("text")
                    ? f.get("text").getAsString().getBytes(StandardCharsets.UTF_8)
                    : read("files/" + name));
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
