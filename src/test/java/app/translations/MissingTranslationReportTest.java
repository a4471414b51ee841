package app.translations;

import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.waitFor;

import backend.BackendServer;
import com.google.gson.JsonElement;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Translations: a text key a screen looks up and the downloaded texts lack
 * (a title of the dashboard's bottom tabs) is reported to the server (POST v1/utils/translations),
 * each key once.
 */
@RunWith(RobolectricTestRunner.class)
public class MissingTranslationReportTest {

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
    public void aKeyTheDashboardLacksIsReportedOnce() throws Exception {
        Set<String> known = tokens();
        startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        waitFor(() -> tokens().contains("dashboard_invoices_bottom_tab") ? true : null);
        // as many reports as keys the server learnt: none was sent twice
        waitFor(() -> backend.requests().stream().filter(r -> r.startsWith("POST ") && r.contains("v1/utils/translations ")).count()
                == tokens().size() - known.size() ? true : null);
    }

    private static Set<String> tokens() {
        Set<String> tokens = new HashSet<>();
        synchronized (backend.state()) {
            for (JsonElement item : backend.state().object("translations").getAsJsonObject("catalogues").getAsJsonArray("application")) {
                tokens.add(item.getAsJsonObject().get("token").getAsString());
            }
        }
        return tokens;
    }
}
