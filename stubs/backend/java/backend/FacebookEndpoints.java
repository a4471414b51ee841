package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stands in for Facebook's Graph API (https://graph.facebook.com), which the Facebook SDK's
 * GraphRequest calls: GET /graph/{version}/me answers the id and e-mail of the account whose
 * access_token the request carries ("socialTokens" of network "facebook", as the sign-in service
 * issued them); an unknown token gets Graph's OAuth error. {@link #routeGraphHere} sends the SDK's
 * https calls to graph.* to this server, for a test that signs in with Facebook.
 */
public final class FacebookEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.route("GET", "/graph/{version}/me", FacebookEndpoints::me);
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
        String[] fields = String.valueOf(request.query("fields")).split(",");
        JsonObject me = new JsonObject();
        me.addProperty("id", State.string(token, "id"));
        for (String field : fields) {
            if (field.equals("email") && State.string(token, "email") != null) { // Graph leaves out an e-mail the account has not given
                me.addProperty("email", State.string(token, "email"));
            }
        }
        return Response.ok(me);
    }

    private static volatile String graphBase;

    /**
     * Sends this JVM's https calls to graph.* hosts to the backend's /graph path; every other https
     * call keeps the JVM's own handler. The handler is set once a JVM, the backend on every call.
     */
    public static synchronized void routeGraphHere(BackendServer backend) throws IOException {
        boolean installed = graphBase != null;
        graphBase = backend.url() + "/graph";
        if (installed) {
            return;
        }
        URL ownHttps = new URL("https://localhost/"); // made before the factory: it keeps the JVM's handler
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().startsWith("graph.")) {
                    return new GraphConnection(url, (HttpURLConnection) new URL(graphBase + url.getFile()).openConnection());
                }
                return new URL(ownHttps, url.toString()).openConnection();
            }
        });
    }

    /**
     * The connection to this server under the Graph URL. The SDK asks every connection for chunked
     * streaming, which Android's connection does on a GET too but the JDK's refuses (it then
     * wants a body): here the JDK sends the body, if any, whole.
     */
    private static final class GraphConnection extends HttpURLConnection {
        private final HttpURLConnection to;

        GraphConnection(URL url, HttpURLConnection to) {
            super(url);
            this.to = to;
        }

        @Override public void setChunkedStreamingMode(int chunkLength) { }
        @Override public void setRequestMethod(String method) throws ProtocolException { to.setRequestMethod(method); }
        @Override public String getRequestMethod() { return to.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { to.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { to.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return to.getRequestProperty(key); }
        @Override public void setDoOutput(boolean doOutput) { to.setDoOutput(doOutput); }
        @Override public void setConnectTimeout(int timeout) { to.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { to.setReadTimeout(timeout); }
        @Override public OutputStream getOutputStream() throws IOException { return to.getOutputStream(); }
        @Override public void connect() throws IOException { to.connect(); }
        @Override public int getResponseCode() throws IOException { return to.getResponseCode(); }
        @Override public InputStream getInputStream() throws IOException { return to.getInputStream(); }
        @Override public InputStream getErrorStream() { return to.getErrorStream(); }
        @Override public String getHeaderField(String name) { return to.getHeaderField(name); }
        @Override public String getContentType() { return to.getContentType(); }
        @Override public void disconnect() { to.disconnect(); }
        @Override public boolean usingProxy() { return false; }
    }
}
