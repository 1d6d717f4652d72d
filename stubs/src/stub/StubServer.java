package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the company's web API, which cannot be had here. One HTTP server on 127.0.0.1 that keeps
 * JSON collections in memory, loaded from a seed file, and answers the calls the app makes from them:
 * generic collection routes (list with field filters, get, create, update, delete) under /api/, sign-in,
 * the signed-in user and the special routes that areas register with {@link #route}.
 */
public class StubServer {

    /** Answers one special route; returns the JSON to send or throws {@link Failure}. */
    public interface Handler {
        JsonElement handle(Request request) throws Failure;
    }

    /** What a handler gets: the path parts after the route, the query, the body and the caller's user. */
    public static class Request {
        public final String[] parts;
        public final Map<String, String> query;
        public final JsonElement body;
        public final byte[] rawBody;
        public final JsonObject user;

        Request(String[] parts, Map<String, String> query, byte[] rawBody, JsonObject user) {
            this.parts = parts;
            this.query = query;
            this.rawBody = rawBody;
            JsonElement parsed;
            try {
                parsed = rawBody.length == 0 ? new JsonObject() : JsonParser.parseString(new String(rawBody, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                parsed = new JsonObject();
            }
            this.body = parsed;
            this.user = user;
        }
    }

    /** An error answer: HTTP status and message, sent as {"code", "message"}. */
    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Gson GSON = new Gson();

    final JsonObject data;
    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Raw answers (files, PDFs) by path, for routes that are not JSON. */
    final Map<String, byte[]> files = new HashMap<>();

    public StubServer(Path seed, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        CoreRoutes.register(this);
        EstimateRoutes.register(this);
        CatalogRoutes.register(this);
        SyncRoutes.register(this);
        SettingsRoutes.register(this);
        MainNavRoutes.register(this);
        DeliveryNoteRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        s.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + s.getPort() + "/api/");
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Registers a special route: method and path prefix under /api/ (e.g. "POST", "auth/login"). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Signs a user in: a new token for the user's id. */
    String newToken(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public JsonArray collection(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String name, long id) {
        for (JsonElement e : collection(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsLong() == id) return o;
        }
        return null;
    }

    public JsonObject insert(String name, JsonObject o) {
        long max = 0;
        for (JsonElement e : collection(name)) {
            JsonObject x = e.getAsJsonObject();
            if (x.has("id")) max = Math.max(max, x.get("id").getAsLong());
        }
        o.addProperty("id", max + 1);
        collection(name).add(o);
        return o;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            java.util.regex.Matcher m = null;
            RawHandler rawHandler = null;
            for (Map.Entry<java.util.regex.Pattern, RawHandler> r : rawRoutes.entrySet()) {
                if ("GET".equals(ex.getRequestMethod()) && (m = r.getKey().matcher(path)).matches()) {
                    rawHandler = r.getValue();
                    break;
                }
            }
            if (rawHandler != null) {
                if (userOf(ex.getRequestHeaders().getFirst("Authorization")) == null) throw new Failure(401, "Sesión no válida");
                out = rawHandler.handle(m);
                type = "application/pdf";
            } else if (files.containsKey(path)) {
                out = files.get(path);
                type = "application/octet-stream";
            } else {
                if (!path.startsWith("/api/")) throw new Failure(404, "No existe: " + path);
                String[] parts = path.substring(5).split("/");
                JsonObject user = userOf(ex.getRequestHeaders().getFirst("Authorization"));
                Request request = new Request(parts, query(ex.getRequestURI().getRawQuery()), raw, user);
                JsonElement answer = dispatch(ex.getRequestMethod(), request);
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", f.status);
            err.addProperty("message", f.getMessage());
            out = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            JsonObject err = new JsonObject();
            err.addProperty("code", 400);
            err.addProperty("message", String.valueOf(e.getMessage()));
            out = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Long id = tokens.get(authorization.substring(7));
        return id == null ? null : find("users", id);
    }

    private JsonElement dispatch(String method, Request request) throws Failure {
        String[] parts = request.parts;
        // The longest registered route that prefixes the path wins.
        for (int n = parts.length; n > 0; n--) {
            Handler h = routes.get(method + " " + String.join("/", java.util.Arrays.copyOf(parts, n)));
            if (h != null) {
                if (request.user == null && !"auth/login".equals(String.join("/", java.util.Arrays.copyOf(parts, n)))) {
                    throw new Failure(401, "Sesión no válida");
                }
                Request inner = new Request(java.util.Arrays.copyOfRange(parts, n, parts.length), request.query, request.rawBody, request.user);
                return h.handle(inner);
            }
        }
        if (request.user == null) throw new Failure(401, "Sesión no válida");
        String name = parts[0];
        if (parts.length == 1) {
            switch (method) {
                case "GET":
                    JsonArray result = new JsonArray();
                    for (JsonElement e : collection(name)) {
                        if (matches(e.getAsJsonObject(), request.query)) result.add(e);
                    }
                    return result;
                case "POST":
                    return insert(name, request.body.getAsJsonObject());
                default:
                    throw new Failure(405, "Método no permitido");
            }
        }
        long id = Long.parseLong(parts[1]);
        JsonObject o = find(name, id);
        if (o == null) throw new Failure(404, "No existe " + name + "/" + id);
        switch (method) {
            case "GET":
                return o;
            case "PUT":
                for (Map.Entry<String, JsonElement> e : request.body.getAsJsonObject().entrySet()) {
                    // The payment state is the server's own: a client cannot set it.
                    if (!e.getKey().equals("id") && !e.getKey().equals("disabledByPendingPayment")) o.add(e.getKey(), e.getValue());
                }
                return o;
            case "DELETE":
                collection(name).remove(o);
                return GSON.toJsonTree(id);
            default:
                throw new Failure(405, "Método no permitido");
        }
    }

    private static boolean matches(JsonObject o, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            JsonElement v = o.get(q.getKey());
            if (v == null || v.isJsonNull() || !v.isJsonPrimitive() || !v.getAsString().equals(q.getValue())) return false;
        }
        return true;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** Answers a GET whose whole path matches a pattern with raw bytes (a rendered PDF). */
    public interface RawHandler {
        byte[] handle(java.util.regex.Matcher path) throws Failure;
    }

    private final Map<java.util.regex.Pattern, RawHandler> rawRoutes = new LinkedHashMap<>();

    /** Registers a raw route, e.g. "/api/estimates/(\\d+)/pdf"; needs a signed-in caller. */
    public void rawRoute(String pathPattern, RawHandler handler) {
        rawRoutes.put(java.util.regex.Pattern.compile(pathPattern), handler);
    }
}
