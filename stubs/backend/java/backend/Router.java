package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dispatches requests to the handlers that the areas register, by method and path pattern
 * ("/api/v1/account/{account}/invoices"). Paths under the app's API base URL are registered with
 * {@link #api}, under its auth base URL with {@link #auth}; the SDK's absolute paths with
 * {@link #route}. A request without a handler gets 404 and is logged, so a missing endpoint shows
 * up at once.
 */
public final class Router implements HttpHandler {

    /** Answers one request from the state; runs while holding the state's lock. */
    public interface Handler {
        Response handle(Request request, State state) throws Exception;
    }

    public static final String API_PREFIX = "/api/";
    public static final String AUTH_PREFIX = "/auth/";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    Router(State state) {
        this.state = state;
    }

    /** A path relative to the app's API base URL (e.g. "v1/utils/features"). */
    public Router api(String method, String relativePath, Handler handler) {
        return route(method, API_PREFIX + relativePath, handler);
    }

    /** A path relative to the app's auth base URL (e.g. "token"). */
    public Router auth(String method, String relativePath, Handler handler) {
        return route(method, AUTH_PREFIX + relativePath, handler);
    }

    /** An absolute path; "{name}" matches one path segment, "{name*}" the rest of the path. */
    public Router route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)(\\*?)}").matcher(path);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start())));
            regex.append(m.group(2).isEmpty() ? "([^/]+)" : "(.*)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
        return this;
    }

    /** "METHOD /path -> status" of every request so far, oldest first. */
    List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Response response;
        try {
            response = dispatch(exchange, method, path);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, "stand-in failure: " + e);
        }
        log.add(method + " " + path + " -> " + response.status);
        if (response.status == 404) {
            System.err.println("backend stand-in: no endpoint for " + method + " " + path);
        }
        byte[] bytes = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Response dispatch(HttpExchange exchange, String method, String path) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            Request request = new Request(exchange, params, readBody(exchange.getRequestBody()));
            synchronized (state) {
                return route.handler.handle(request, state);
            }
        }
        return pathKnown ? Response.error(405, method + " not allowed on " + path)
                : Response.error(404, "no endpoint for " + method + " " + path);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** One request: path parameters, query, headers and body. */
    public static final class Request {
        private final HttpExchange exchange;
        private final Map<String, String> params;
        private final String body;

        Request(HttpExchange exchange, Map<String, String> params, String body) {
            this.exchange = exchange;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The caller's IP address as this server sees it. */
        public String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        public String query(String name) throws IOException {
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw == null) {
                return null;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (key.equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            return null;
        }

        public String body() {
            return body;
        }

        /** The body as a JSON object; an empty or non-object body gives an empty object. */
        public JsonObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** Status, content type and body of an answer. */
    public static final class Response {
        final int status;
        final String contentType;
        final String body;

        Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A JSON answer; value is a JsonElement or any object Gson can write. */
        public static Response json(int status, Object value) {
            String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
            return new Response(status, "application/json; charset=utf-8", text);
        }

        public static Response ok(Object value) {
            return json(200, value);
        }

        /** 204 without body, for the app's Completable calls. */
        public static Response noContent() {
            return new Response(204, "application/json; charset=utf-8", null);
        }

        /** An error in the app's error shape: { "ErrorCode": "...", "Errors": [message] }. */
        public static Response error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("ErrorCode", String.valueOf(status));
            JsonArray errors = new JsonArray();
            errors.add(message);
            o.add("Errors", errors);
            return json(status, o);
        }
    }
}
