package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Facebook's Graph API server (https://graph.facebook.com), which the Facebook SDK's
 * GraphRequest calls after a Facebook login: GET {version}/me answers the id and e-mail of the
 * person a Facebook token of the state's "socialTokens" stands for (network "facebook"); another
 * token gets the Graph API's OAuth error.
 *
 * The SDK builds its Graph URLs from a fixed https address, so {@link #route(BackendServer)} sends
 * this JVM's https requests to graph.* hosts to this server's /graph/ path instead (other https
 * requests keep Java's own handler).
 */
public final class FacebookGraph implements BackendServer.Area {

    private static final String PROPERTY = "facebook.graph.url";

    @Override
    public void register(Router router) {
        router.route("GET", "/graph/{version}/me", FacebookGraph::me);
    }

    static Response me(Request request, State state) throws IOException {
        JsonObject token = state.find("socialTokens", "accessToken", request.query("access_token"));
        if (token == null || !"facebook".equals(State.string(token, "network"))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid OAuth access token.");
            error.addProperty("type", "OAuthException");
            error.addProperty("code", 190);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return Response.json(400, body);
        }
        JsonObject me = new JsonObject();
        me.addProperty("id", State.string(token, "id"));
        me.addProperty("email", State.string(token, "email"));
        return Response.ok(me);
    }

    /** Sends this JVM's Graph API requests to the backend stand-in (Java takes one handler factory a JVM). */
    public static synchronized void route(BackendServer backend) throws IOException {
        boolean routed = System.getProperty(PROPERTY) != null;
        System.setProperty(PROPERTY, backend.url() + "/graph");
        if (routed) {
            return;
        }
        URL javaHttps = new URL("https://graph.facebook.com/"); // keeps Java's own https handler
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().startsWith("graph.")) {
                    String query = url.getQuery() == null ? "" : "?" + url.getQuery();
                    return new RoutedConnection(url, new URL(System.getProperty(PROPERTY) + url.getPath() + query));
                }
                return new URL(javaHttps, url.toExternalForm()).openConnection();
            }
        });
    }

    /**
     * One Graph request, sent to the stand-in when its answer is read. The SDK streams every request
     * in chunks, which Java's own connection refuses for a request without a body; this one sends
     * the body it was given, if any.
     */
    private static final class RoutedConnection extends HttpURLConnection {
        private final URL target;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private HttpURLConnection answer;

        RoutedConnection(URL url, URL target) {
            super(url);
            this.target = target;
        }

        @Override
        public void connect() throws IOException {
            if (answer != null) {
                return;
            }
            answer = (HttpURLConnection) target.openConnection();
            answer.setRequestMethod(getRequestMethod());
            for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                for (String value : header.getValue()) {
                    answer.addRequestProperty(header.getKey(), value);
                }
            }
            if (body.size() > 0) {
                answer.setDoOutput(true);
                try (OutputStream out = answer.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            responseCode = answer.getResponseCode();
            connected = true;
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            return answer.getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return answer == null ? null : answer.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public String getHeaderField(String name) {
            return answer == null ? null : answer.getHeaderField(name);
        }

        @Override
        public String getHeaderField(int n) {
            return answer == null ? null : answer.getHeaderField(n);
        }

        @Override
        public String getHeaderFieldKey(int n) {
            return answer == null ? null : answer.getHeaderFieldKey(n);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return answer == null ? Map.of() : answer.getHeaderFields();
        }

        @Override
        public void disconnect() {
            if (answer != null) {
                answer.disconnect();
            }
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
