// Stand-in for the app's backend server: HTTP listener on 127.0.0.1, request parsing
// (form / query / multipart, AES-encrypted "Param"), token check (keys the app puts after the token and paths
// it posts without one are allowed for), dispatch to endpoint handlers,
// JSON envelope helpers and serving of stored files under /files/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final Set<String> COMMON_PARAMS = Set.of("imei", "version", "platform", "ch", "app_id", "client_id");
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Endpoint groups; each adds its handlers in register(). Add new Api classes here. */
    public static final List<Api> APIS = List.of(new AppInfoApi(), new MapApi(), new CustomerApi(), new OrderApi(),
            new AccountApi(), new HelpApi(), new RentalApi(), new InvoiceApi(), new IdentityApi(), new MessageApi(),
            new MoneyApi());

    public interface Api {
        void register(StandInServer s);
    }

    public interface Handler {
        /** The answer: a JSON envelope, or a bare value where the app reads plain text (the log upload's "1"). */
        JsonElement handle(Request r) throws Exception;
    }

    /** A file part of a multipart body. */
    public record FilePart(String field, String fileName, byte[] bytes) {
    }

    /** What a handler sees of a request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final List<FilePart> files;

        public Request(String method, String path, Map<String, String> params, List<FilePart> files) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
        }

        public String param(String key) {
            return params.get(key);
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    /** Per path, the keys the app puts into the request after computing its token (not covered by it). */
    private final Map<String, Set<String>> keysAfterToken = new HashMap<>();
    /** Paths the app posts without a token. */
    private final Set<String> unsigned = new HashSet<>();
    /** Every request that reached an endpoint, in order (the traffic a person sees printed). */
    public final List<Request> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final State state = new State();
    private HttpServer http;

    public StandInServer() {
        for (Api api : APIS) {
            api.register(this);
        }
    }

    /** Adds an endpoint; keysAfterToken are the keys the app puts after computing the token. */
    public void handle(String path, Handler handler, String... keysAfterToken) {
        handlers.put(path, handler);
        this.keysAfterToken.put(path, Set.of(keysAfterToken));
    }

    /** Adds an endpoint the app calls without a token. */
    public void handleUnsigned(String path, Handler handler) {
        handlers.put(path, handler);
        unsigned.add(path);
    }

    private boolean signed(String path, Map<String, String> params) {
        if (unsigned.contains(path)) {
            return true;
        }
        Map<String, String> covered = new TreeMap<>(params);
        covered.keySet().removeAll(keysAfterToken.getOrDefault(path, Set.of()));
        return sign(path, covered).equals(params.get("token"));
    }

    public State state() {
        return state;
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Makes a stored relative path ("/files/x.png") absolute against this server; other values unchanged. */
    public String absolute(String path) {
        return path != null && path.startsWith("/") ? baseUrl() + path : path;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = fail("10000", "成功");
        o.add("data", data);
        return o;
    }

    public static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            List<FilePart> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, fields, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            Map<String, String> params = fields.containsKey("Param") ? decryptParams(fields.get("Param")) : fields;
            Map<String, String> shown = new TreeMap<>(params);
            shown.remove("token");
            System.out.println(ex.getRequestMethod() + " " + path + " " + shown
                    + (files.isEmpty() ? "" : " files=" + files.stream().map(FilePart::fileName).toList()));
            Handler h = handlers.get(path);
            received.add(new Request(ex.getRequestMethod(), path, params, files));
            if (h == null) {
                send(ex, 404, "application/json; charset=UTF-8", json(fail("10004", "接口不存在")));
            } else if (!signed(path, params)) {
                send(ex, 200, "application/json; charset=UTF-8", json(fail("10002", "签名错误")));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", json(h.handle(new Request(ex.getRequestMethod(), path, params, files))));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", json(fail("50000", "服务器错误: " + e)));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring("/files/".length());
        byte[] bytes = state.files.get(name);
        System.out.println(ex.getRequestMethod() + " " + path + (bytes == null ? " (not found)" : ""));
        if (bytes == null) {
            send(ex, 404, "application/json; charset=UTF-8", json(fail("10004", "接口不存在")));
        } else {
            send(ex, 200, contentType(name), bytes);
        }
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "html", "htm" -> "text/html; charset=UTF-8";
            case "txt" -> "text/plain; charset=UTF-8";
            case "json" -> "application/json; charset=UTF-8";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    private static byte[] json(JsonElement o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, List<FilePart> files) {
        String boundary = attr(contentType, "boundary", "\"?([^\";]+)\"?");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int he = indexOf(body, headEnd, start);
            if (next < 0 || he < 0) {
                break;
            }
            String head = new String(body, start, he - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, he + 4, next - 2);
            String name = attr(head, "name", "\"([^\"]*)\"");
            String fileName = attr(head, "filename", "\"([^\"]*)\"");
            if (fileName != null) {
                files.add(new FilePart(name, fileName, content));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String header, String key, String valuePattern) {
        Matcher m = Pattern.compile("\\b" + key + "=" + valuePattern, Pattern.CASE_INSENSITIVE).matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- crypto and signing (the same rules the app uses) ----

    public static String md5Hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(s)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Token for a request: md5(path without leading '/' + "&k=v" for sorted non-common params + "&key=" + SIGN_KEY). */
    public static String sign(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(path.replaceFirst("^/+", ""));
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("token") && !COMMON_PARAMS.contains(e.getKey())) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5Hex(sb.append("&key=").append(SIGN_KEY).toString());
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(md5(SIGN_KEY), "AES"));
        return c;
    }

    /** Base64(AES/ECB/PKCS5(utf-8 text)) with key md5(SIGN_KEY), as the app builds "Param". */
    public static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(raw), StandardCharsets.UTF_8);
    }

    private static Map<String, String> decryptParams(String param) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        JsonObject o = JsonParser.parseString(decrypt(param)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
