// Stands in for the company backend of the app: a small replacement server for testing, not the real server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process HTTP server on 127.0.0.1 (or the host in the system property {@code icarus.backend.host}) and a
 * free port. Routes match the end of the request path, so any leading context path works; routes registered
 * first win, so fixed paths are registered before {id} paths. Every route except registration, the token call
 * and public images needs a valid access token (query {@code access_token} or {@code Authorization: Bearer}).
 */
public class StubBackend {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One parsed request, handed to a route's handler. */
    static class Request {
        String method;
        Map<String, String> params = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        Map<String, List<String>> headers;
        byte[] body;
        /** The token's user record (see Store), null on public routes. */
        JsonObject user;

        String contentType() {
            String value = header("Content-Type");
            return value == null ? "" : value;
        }

        String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty body gives an empty object. */
        JsonObject json() {
            JsonObject o = GSON.fromJson(bodyText(), JsonObject.class);
            return o == null ? new JsonObject() : o;
        }
    }

    /** Status, content type and bytes of an answer. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static class Route {
        String method;
        String[] pattern;
        boolean needsToken;
        Handler handler;
    }

    private final HttpServer server;
    private final String baseUrl;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubBackend(HttpServer server, String baseUrl, Store store) {
        this.server = server;
        this.baseUrl = baseUrl;
        this.store = store;
    }

    /** Binds a free port, loads the seed and starts serving. */
    public static StubBackend start() {
        try {
            String host = System.getProperty("icarus.backend.host", "127.0.0.1");
            HttpServer server = HttpServer.create(new InetSocketAddress(host, 0), 0);
            String baseUrl = "http://" + host + ":" + server.getAddress().getPort();
            StubBackend backend = new StubBackend(server, baseUrl, Store.load(baseUrl));
            AccountRoutes.register(backend, backend.store);
            ReportRoutes.register(backend, backend.store);
            TaskRoutes.register(backend, backend.store);
            NewsRoutes.register(backend, backend.store);
            QmsRoutes.register(backend, backend.store);
            server.createContext("/", backend::serve);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("The stub backend could not start", e);
        }
    }

    /** For example "http://127.0.0.1:41234", without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a route; {@code path} is like "audit/{id}", where a {name} segment matches any one segment. */
    void route(String method, String path, boolean needsToken, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.pattern = path.split("/");
        route.needsToken = needsToken;
        route.handler = handler;
        routes.add(route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (JsonParseException e) {
            reply = error(400, "bad_request");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "server_error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String[] segments = Arrays.stream(exchange.getRequestURI().getPath().split("/"))
                .filter(s -> !s.isEmpty()).toArray(String[]::new);
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.headers = exchange.getRequestHeaders();
        request.query = parseForm(exchange.getRequestURI().getRawQuery());
        request.body = readAll(exchange.getRequestBody());

        for (Route route : routes) {
            if (!route.method.equals(request.method) || !matches(route.pattern, segments, request.params)) {
                continue;
            }
            if (route.needsToken) {
                request.user = store.userForToken(token(request));
                if (request.user == null) {
                    return error(401, "invalid_token");
                }
            }
            return route.handler.handle(request);
        }
        return error(404, "not_found");
    }

    /** Compares the pattern with the last segments of the path and fills the {name} parameters. */
    private static boolean matches(String[] pattern, String[] segments, Map<String, String> params) {
        int offset = segments.length - pattern.length;
        if (offset < 0) {
            return false;
        }
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            String s = segments[offset + i];
            if (p.startsWith("{")) {
                found.put(p.substring(1, p.length() - 1), s);
            } else if (!p.equals(s)) {
                return false;
            }
        }
        params.putAll(found);
        return true;
    }

    private static String token(Request request) {
        String token = request.query.get("access_token");
        if (token != null && !token.isEmpty()) {
            return token;
        }
        String auth = request.header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return auth.substring(7).trim();
        }
        return null;
    }

    /** Decodes "a=1&b=2" (query strings and form bodies). */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Reply json(JsonElement body) {
        return json(200, body);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(int status, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return json(status, body);
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
