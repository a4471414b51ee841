package app.remotecache;

import static lv.bite.manabite.features.settings.Screens.pullToRefresh;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server cache: pulling the dashboard down first clears the backend's
 * cache of the selected account and number (GET v1/cache/keys, POST v1/cache/clear with the keys
 * that name the user), then fetches the data again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCacheClearTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void pullToRefreshClearsTheNumbersCacheBeforeTheRefetch() throws Exception {
        Activity dashboard = startToDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2").get();
        int before = backend.requests().size();
        pullToRefresh(dashboard);

        waitFor(() -> backend.requests().stream().skip(before).anyMatch(r -> r.startsWith("GET /api/v1/user/access-rights")) ? Boolean.TRUE : null);
        List<String> after = new ArrayList<>(backend.requests().subList(before, backend.requests().size()));
        int clear = indexOf(after, "POST /api/v1/cache/clear -> 204");
        assertTrue(after.toString(), clear >= 0 && clear < indexOf(after, "GET /api/v1/user/access-rights"));
        List<String> cleared = new ArrayList<>();
        synchronized (backend.state()) {
            for (JsonElement entry : backend.state().object("remoteCache").getAsJsonArray("cleared")) {
                cleared.add(entry.getAsJsonObject().get("key").getAsString());
            }
        }
        assertEquals(List.of("usage-summary:100200400:37120000001", "invoices:100200400:37120000001"), cleared);
    }

    private static int indexOf(List<String> requests, String prefix) {
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).startsWith(prefix)) return i;
        }
        return -1;
    }
}
