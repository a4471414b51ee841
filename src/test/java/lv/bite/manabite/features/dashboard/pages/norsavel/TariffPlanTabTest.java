package lv.bite.manabite.features.dashboard.pages.norsavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dashboard.DashboardTab;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's tariff plan tab (issue 12) from the program's start against the backend
 * stand-in: its pages, switching an additional service on, the cost-control limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TariffPlanTabTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The dashboard on the tab (the pages' lists and pagers lay out in the frames that pass meanwhile). */
    public static Activity openTab(DashboardTab.TabType tab, String shown) throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.openTab(dashboard, tab);
        waitUntil(() -> Screens.texts(dashboard).contains(shown));
        return dashboard;
    }

    /** Runs the main looper with its frames until the condition holds (15 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static JsonObject number() {
        return backend.state().object("tariff").getAsJsonObject("37060000001");
    }

    private static JsonObject item(String list, String field, String value) {
        synchronized (backend.state()) {
            for (JsonElement e : number().getAsJsonArray(list)) {
                if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theTabShowsThePlanPagesAndTheServices() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Roaming 5 GB");
        for (String page : new String[] {"Jūsų planas", "Papildomos paslaugos", "Išlaidų kontrolė", "Paslaugų blokavimas"}) {
            assertTrue(page, Screens.texts(dashboard).contains(page));
        }
        System.out.println("[Tariff] " + Screens.texts(dashboard));
    }

    @Test
    public void theOwnerSwitchesAServiceOn() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Roaming 5 GB");
        Screens.click(dashboard, "Įjungti");
        Screens.click(dashboard, "Patvirtinti");
        waitUntil(() -> item("additionalServices", "service_id", "ROAM5").get("activated").getAsBoolean());
    }

    @Test
    public void theCostControlPageShowsTheLimit() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Išlaidų kontrolė");
        Screens.click(dashboard, "Išlaidų kontrolė");
        waitUntil(() -> Screens.texts(dashboard).contains("30.00 €"));
    }
}
