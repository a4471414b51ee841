package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend and for the health-check SDK's web services: one HTTP server on
 * 127.0.0.1, with in-memory state seeded from stubs/backend/data.json; every answer is computed
 * from that state and the request.
 *
 * The app reads its base URLs from these Java system properties (the code's own URLs are the
 * default); {@link #setSystemProperties()} points them all at this server:
 * <ul>
 *   <li>{@code api.base.url}  = http://127.0.0.1:PORT/api/  (app.config.endpoints.LatviaEndpoints /
 *       LithuaniaEndpoints.getApiUrl)</li>
 *   <li>{@code auth.base.url} = http://127.0.0.1:PORT/auth/ (same classes, getAuthUrl)</li>
 *   <li>{@code sdk.server.url} = http://127.0.0.1:PORT (com.fenvilix.common.state.SettingsAdapter
 *       getServerUrl and getLogoURL defaults: the SDK's web services, licence server included)</li>
 *   <li>{@code maps.base.url} = http://127.0.0.1:PORT/maps/ (reserved for the third Retrofit base URL,
 *       EndpointsProvider.thirdBaseUrl, used by the distance-matrix service; the tree names no
 *       URL for it)</li>
 *   <li>{@code battery.config.url} = http://127.0.0.1:PORT/battery-config/
 *       (com.fenvilix.healthchecker.webservices.StressTestBatteryParamsWS)</li>
 * </ul>
 *
 * Standalone: {@code java backend.BackendServer [port (0 = free)] [data file]}. Each area's
 * endpoints live in a file of their own and are registered in {@link #AREAS}.
 */
public final class BackendServer {

    /** One entry per area; a new area adds its file here. */
    public interface Area {
        void register(Router router);
    }

    private static final Area[] AREAS = {
            new StartEndpoints(),
            new LicenceEndpoints(),
            new SdkEndpoints(),
            new FlowsEndpoints(),
            new LeaseEndpoints(),
            new LoginEndpoints(),
            new DashboardEndpoints(),
            new TariffEndpoints(),
            new InvoiceEndpoints(),
            new PaymentEndpoints(),
            new TvEndpoints(),
            new DevicesEndpoints(),
            new SettingsEndpoints(),
            new NoticesEndpoints(),
            new SupportEndpoints(),
            new UsageEndpoints(),
            new FacebookEndpoints(),
    };

    public static final Path DEFAULT_DATA_FILE = Paths.get("stubs", "backend", "data.json");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Router router;
    private final State state;

    private BackendServer(HttpServer server, ExecutorService executor, Router router, State state) {
        this.server = server;
        this.executor = executor;
        this.router = router;
        this.state = state;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with state read from dataFile. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        State state = State.load(dataFile);
        Router router = new Router(state);
        for (Area area : AREAS) {
            area.register(router);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", router);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return new BackendServer(server, executor, router, state);
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA_FILE);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Sets the base-URL properties listed above to this server. */
    public BackendServer setSystemProperties() {
        System.setProperty("api.base.url", url() + Router.API_PREFIX);
        System.setProperty("auth.base.url", url() + Router.AUTH_PREFIX);
        System.setProperty("sdk.server.url", url());
        System.setProperty("maps.base.url", url() + "/maps/");
        System.setProperty("battery.config.url", url() + "/battery-config/");
        return this;
    }

    /** The state the endpoints read and write; lock it while reading from outside. */
    public State state() {
        return state;
    }

    /** "METHOD /path -> status" of every request so far. */
    public List<String> requests() {
        return router.log();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA_FILE;
        BackendServer backend = start(port, data);
        System.out.println("backend stand-in listening on " + backend.url() + " (data " + data + ")");
        System.out.println("-Dapi.base.url=" + backend.url() + Router.API_PREFIX
                + " -Dauth.base.url=" + backend.url() + Router.AUTH_PREFIX
                + " -Dsdk.server.url=" + backend.url()
                + " -Dmaps.base.url=" + backend.url() + "/maps/"
                + " -Dbattery.config.url=" + backend.url() + "/battery-config/");
        Thread.currentThread().join();
    }
}
