/*
 * Stand-in for the app's cloud backend (it signs users in and commands keyboards, so it is not
 * rebuilt): a small HTTPS server on 127.0.0.1 that keeps users, tokens, device definitions,
 * devices, signals and events in memory, seeded from seed.json beside it, and answers every
 * endpoint the app calls from that state. Tests and the start command run it in-process and point
 * the app's backend setting at root(). The methods under "Test controls" are for tests only.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    private final HttpsServer server;
    private final Set<String> clientIds = new HashSet<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final JSONArray deviceDefinitions;
    private final List<JSONObject> devices = new ArrayList<>();
    private final List<JSONObject> signals = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> errors = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final int signalsPageSize;
    private String softwareVersion;

    /** Starts the server on a free loopback port with the build's localhost certificate. */
    public static BackendServer start() throws Exception {
        return new BackendServer();
    }

    private BackendServer() throws Exception {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < seed.getJSONArray("clientIds").length(); i++) {
            clientIds.add(seed.getJSONArray("clientIds").getString(i));
        }
        addAll(users, seed.getJSONArray("users"));
        addAll(devices, seed.getJSONArray("devices"));
        addAll(signals, seed.getJSONArray("signals"));
        deviceDefinitions = seed.getJSONArray("deviceDefinitions");
        signalsPageSize = seed.getInt("signalsPageSize");
        softwareVersion = seed.getString("softwareVersion");

        // The PKCS12 file the build makes is the server's key store and the client's trust store
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The host, port and trailing "/" that the app puts after "https://". */
    public String root() {
        return "localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body == null ? null : body.toString();
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Answer answer;
        try {
            String method = exchange.getRequestMethod();
            // The raw form: a path that starts with "//" would otherwise be read as a host
            String[] target = exchange.getRequestURI().toString().split("\\?", 2);
            String path = target[0].replaceAll("/+", "/").substring(1);
            String query = target.length > 1 ? target[1] : null;
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                requests.add(method + " " + path + (query == null ? "" : "?" + query));
                answer = answer(method, path, params(query), body, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (JSONException e) {
            answer = error(400, "Malformed request", "bad_request");
        }
        byte[] out = answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Answer answer(String method, String path, Map<String, String> params, JSONObject body, String authorization)
            throws JSONException {
        switch (method + " " + path) {
            case "POST oauth/1.4/login_appli":
                return login(body);
            case "POST oauth/1.4/token":
                return refresh(body);
            case "POST oauth/1.4/forgot_password":
                return forgotPassword(body);
            case "POST thirdparty/mobile":
                return thirdParty(body);
            case "POST thirdparty/mobile/confirm":
                return confirmThirdParty(body);
            case "GET mobile/android_app_info":
                return new Answer(200, new JSONObject().put("softwareVersion", softwareVersion));
            case "POST api/1.0/mobile/error":
                // The app sends its error reports without a token
                errors.add(body);
                return new Answer(200, new JSONObject());
            default:
                break;
        }
        if (!path.startsWith("api/")) {
            return error(404, "Not found", "not_found");
        }
        Long userId = authorization == null ? null : accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (userId == null) {
            return error(401, "Access token missing, unknown or expired", "invalid_token");
        }
        if (method.equals("GET") && path.equals("api/1.0/device_definitions/")) {
            return new Answer(200, deviceDefinitions);
        }
        if (method.equals("GET") && path.equals("api/1.0/devices")) {
            return new Answer(200, new JSONArray(ofUser(devices, userId)));
        }
        if (method.equals("GET") && path.equals("api/1.0/signals")) {
            return page(newestFirst(ofUser(signals, userId)), intParam(params, "page"), signalsPageSize);
        }
        if (method.equals("GET") && path.equals("api/1.0/signals/shadows")) {
            Map<String, JSONObject> newestByZone = new LinkedHashMap<>();
            for (JSONObject signal : newestFirst(ofUser(signals, userId))) {
                String zone = signal.getString("pid") + "/" + led(signal);
                if (!newestByZone.containsKey(zone)) {
                    newestByZone.put(zone, signal);
                }
            }
            return page(new ArrayList<>(newestByZone.values()), intParam(params, "page"), intParam(params, "size"));
        }
        Matcher matcher = Pattern.compile("api/2\\.0/events/after/(-?\\d+)").matcher(path);
        if (method.equals("GET") && matcher.matches()) {
            long after = Long.parseLong(matcher.group(1));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject event : ofUser(events, userId)) {
                if (event.getLong("createdAt") > after) {
                    found.add(event);
                }
            }
            return page(newestFirst(found), intParam(params, "page"), signalsPageSize);
        }
        matcher = Pattern.compile("api/1\\.0/signals/ids/(\\d+)").matcher(path);
        if (method.equals("GET") && matcher.matches()) {
            JSONObject signal = signal(Long.parseLong(matcher.group(1)), userId);
            return signal == null ? error(404, "Signal not found", "not_found") : new Answer(200, new JSONArray().put(signal));
        }
        matcher = Pattern.compile("api/1\\.0/signals/pid/([^/]+)/status").matcher(path);
        if (method.equals("PATCH") && matcher.matches()) {
            for (JSONObject signal : ofUser(signals, userId)) {
                if (led(signal).equals(matcher.group(1))) {
                    setStatus(signal, body);
                }
            }
            return new Answer(204, null);
        }
        matcher = Pattern.compile("api/1\\.0/signals/(\\d+)(/status)?").matcher(path);
        if (matcher.matches()) {
            JSONObject signal = signal(Long.parseLong(matcher.group(1)), userId);
            if (signal == null) {
                return error(404, "Signal not found", "not_found");
            }
            if (method.equals("PATCH") && matcher.group(2) != null) {
                setStatus(signal, body);
                return new Answer(204, null);
            }
            if (method.equals("DELETE") && matcher.group(2) == null) {
                signals.remove(signal);
                recordEvent(signal, "D");
                return new Answer(204, null);
            }
        }
        return error(404, "Not found", "not_found");
    }

    private Answer login(JSONObject body) throws JSONException {
        if (!clientIds.contains(body.optString("clientId"))) {
            return error(400, "Unknown client", "invalid_client");
        }
        JSONObject user = user(body.optString("email"));
        if (user == null || !user.getString("password").equals(body.optString("password"))) {
            return error(401, "Wrong email or password", "invalid_credentials");
        }
        return loggedIn(user);
    }

    private Answer refresh(JSONObject body) throws JSONException {
        Long userId = refreshTokens.get(body.optString("refresh_token"));
        if (!"refresh_token".equals(body.optString("grant_type")) || userId == null) {
            return error(401, "Invalid refresh token", "invalid_grant");
        }
        return new Answer(200, new JSONObject().put("access_token", newToken(accessTokens, userId)));
    }

    private Answer forgotPassword(JSONObject body) throws JSONException {
        if (user(body.optString("email")) == null) {
            return error(404, "No account with this email", "unknown_email");
        }
        passwordResets.add(body.getString("email"));
        return new Answer(200, new JSONObject());
    }

    private Answer thirdParty(JSONObject body) throws JSONException {
        if (!clientIds.contains(body.optString("clientId"))) {
            return error(400, "Unknown client", "invalid_client");
        }
        String type = body.getString("thirdPartyAccountType");
        String id = body.getString("thirdPartyAccountId");
        String email = body.getString("thirdPartyAccountEmail");
        for (JSONObject user : users) {
            if (id.equals(user.getJSONObject("thirdParty").optString(type, null))) {
                return loggedIn(user);
            }
        }
        if (user(email) != null) {
            return new Answer(302, new JSONObject().put("thirdPartyAccountId", id)
                    .put("thirdPartyAccountEmail", email).put("thirdPartyAccountType", type));
        }
        long newId = 1;
        for (JSONObject user : users) {
            newId = Math.max(newId, user.getLong("id") + 1);
        }
        JSONObject user = new JSONObject().put("id", newId).put("email", email).put("password", UUID.randomUUID().toString())
                .put("name", body.optString("thirdPartyAccountName")).put("thirdParty", new JSONObject().put(type, id));
        users.add(user);
        return loggedIn(user);
    }

    private Answer confirmThirdParty(JSONObject body) throws JSONException {
        JSONObject user = user(body.optString("email"));
        if (user == null || !user.getString("password").equals(body.optString("password"))) {
            return error(401, "Wrong email or password", "invalid_credentials");
        }
        user.getJSONObject("thirdParty").put(body.getString("thirdPartyAccountType"), body.getString("thirdPartyAccountId"));
        return loggedIn(user);
    }

    private Answer loggedIn(JSONObject user) throws JSONException {
        long userId = user.getLong("id");
        return new Answer(200, new JSONObject().put("id", userId).put("email", user.getString("email"))
                .put("name", user.getString("name")).put("accessToken", newToken(accessTokens, userId))
                .put("refreshToken", newToken(refreshTokens, userId)));
    }

    /**
     * The first LED id of the signal's zone, from any of the three forms a zoneId takes: a KEY_
     * name (looked up in the device definitions), an "x,y" position or an LED id.
     */
    private String led(JSONObject signal) throws JSONException {
        String zoneId = signal.getString("zoneId");
        if (zoneId.contains(",")) {
            String[] xy = zoneId.split(",");
            return String.valueOf(Integer.parseInt(xy[0]) + Integer.parseInt(xy[1]) * 24 + 24);
        }
        for (int i = 0; i < deviceDefinitions.length(); i++) {
            JSONObject definition = deviceDefinitions.getJSONObject(i);
            JSONArray zones = definition.getJSONObject("languageLayout").getJSONArray("zones");
            for (int j = 0; j < zones.length() && definition.getString("pid").equals(signal.getString("pid")); j++) {
                if (zones.getJSONObject(j).getString("id").equals(zoneId)) {
                    return zones.getJSONObject(j).getString("code");
                }
            }
        }
        return zoneId;
    }

    private void setStatus(JSONObject signal, JSONObject body) throws JSONException {
        if (body.has("isRead")) {
            signal.put("isRead", body.getBoolean("isRead"));
        }
        if (body.has("isArchived")) {
            signal.put("isArchived", body.getBoolean("isArchived"));
        }
        signal.put("updatedAt", System.currentTimeMillis());
        recordEvent(signal, "U");
    }

    private void recordEvent(JSONObject signal, String type) throws JSONException {
        events.add(new JSONObject().put("recordId", signal.getLong("id")).put("eventType", type).put("recordType", "S")
                .put("userId", signal.getLong("userId")).put("createdAt", System.currentTimeMillis()));
    }

    private Answer page(List<JSONObject> all, int page, int size) throws JSONException {
        int from = Math.min(page * size, all.size());
        int to = Math.min(from + size, all.size());
        return new Answer(200, new JSONObject().put("content", new JSONArray(all.subList(from, to)))
                .put("hasNextPage", to < all.size()));
    }

    private static Answer error(int status, String message, String code) {
        try {
            return new Answer(status, new JSONObject().put("message", message).put("code", code));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject user(String email) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("email").equals(email)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject signal(long id, long userId) throws JSONException {
        for (JSONObject signal : signals) {
            if (signal.getLong("id") == id && signal.getLong("userId") == userId) {
                return signal;
            }
        }
        return null;
    }

    private static List<JSONObject> ofUser(List<JSONObject> all, long userId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : all) {
            if (item.getLong("userId") == userId) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> items) {
        List<JSONObject> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("createdAt"), a.optLong("createdAt"));
            }
        });
        return sorted;
    }

    private static String newToken(Map<String, Long> tokens, long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    private static int intParam(Map<String, String> params, String name) {
        return params.containsKey(name) ? Integer.parseInt(params.get(name)) : 0;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        return params;
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        return in.readAllBytes();
    }

    // ---------------------------------------------------------------- Test controls

    /** Every access token issued so far stops working; refresh tokens still do. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Adds a signal as another service would, recording a "C" event; returns it. */
    public synchronized JSONObject addSignal(JSONObject signal) throws JSONException {
        signals.add(signal);
        recordEvent(signal, "C");
        return signal;
    }

    /** Changes one field of a signal as another service would, recording a "U" event. */
    public synchronized void changeSignal(long id, String field, Object value) throws JSONException {
        for (JSONObject signal : signals) {
            if (signal.getLong("id") == id) {
                signal.put(field, value).put("updatedAt", System.currentTimeMillis());
                recordEvent(signal, "U");
            }
        }
    }

    /** Deletes a signal as another service would, recording a "D" event. */
    public synchronized void deleteSignal(long id) throws JSONException {
        for (JSONObject signal : new ArrayList<>(signals)) {
            if (signal.getLong("id") == id) {
                signals.remove(signal);
                recordEvent(signal, "D");
            }
        }
    }

    public synchronized void setSoftwareVersion(String version) {
        softwareVersion = version;
    }

    /** The signal as the server holds it now, or null. */
    public synchronized JSONObject signal(long id) throws JSONException {
        for (JSONObject signal : signals) {
            if (signal.getLong("id") == id) {
                return signal;
            }
        }
        return null;
    }

    /** "METHOD path?query" of every request received, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<JSONObject> errors() {
        return new ArrayList<>(errors);
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }
}
