package lv.bite.manabite.features.dashboard;

import static lv.bite.manabite.features.dashboard.DashboardTest.findText;
import static lv.bite.manabite.features.dashboard.DashboardTest.openDashboard;
import static lv.bite.manabite.features.dashboard.DashboardTest.startToDashboard;
import static lv.bite.manabite.features.dashboard.DashboardTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.binding.DashboardBinding;
import backend.BackendServer;
import com.google.gson.JsonArray;
import dashboard.DashboardTab;
import dashboard.DashboardTab.TabType;
import dashboard.DashboardTabsAdapter;
import lv.bite.manabite.features.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard's tabs from the program's start: which are offered, and a link that opens one. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The tabs follow the features and the number's permissions: with rate-plan rights only, the
     * invoices tab is left out and its bottom entry says why; the offers feature switched off
     * leaves the offers tab out.
     */
    @Test
    public void tabsFollowTheFeaturesAndTheNumbersPermissions() throws Exception {
        synchronized (backend.state()) {
            JsonArray permissions = new JsonArray();
            permissions.add("RATE_PLANS_VIEW");
            backend.state().find("accounts", "number", "100200400").add("permissions", permissions);
            backend.state().find("features", "name", "mobile-offers").addProperty("enabled", false);
        }
        Activity dashboard = openDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        DashboardBinding binding = (DashboardBinding) ((DashboardActivity) dashboard).getViewDataBinding();
        List<TabType> expected = List.of(TabType.TAB_NOTICES, TabType.TAB_USAGE_SUMMARY, TabType.TAB_DEVICES_AND_LIMITS,
                TabType.TAB_TARIFF_PLANS, TabType.TAB_TV_SERVICES);
        waitFor(() -> expected.equals(shownTabs(binding)) ? Boolean.TRUE : null);

        binding.bottomTabsLayout.getChildAt(TabType.TAB_INVOICES.ordinal()).performClick();
        waitFor(() -> findText(dashboard, "Neturite teisės matyti sąskaitų"));
    }

    /**
     * A link of the site to the invoices tab starts the program (the manifest gives it to the
     * launcher); after the PIN the dashboard opens on that tab.
     */
    @Test
    public void aLinkToTheInvoicesTabOpensTheDashboardThere() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.operator-lt.example/lt/Invoices"));
        assertEquals(SplashActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Intent intent = startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1", link);
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        waitFor(() -> findText(dashboard, "Sąskaita už gruodžio"));
        assertEquals("TAB_INVOICES", ((DashboardActivity) dashboard).getSupportFragmentManager()
                .findFragmentById(lt.bite.manobite.R.id.a_dashboard_fl_pages).getTag());
    }

    private static List<TabType> shownTabs(DashboardBinding binding) {
        List<TabType> types = new ArrayList<>();
        if (binding.tabsPager.getAdapter() instanceof DashboardTabsAdapter) {
            for (DashboardTab tab : ((DashboardTabsAdapter) binding.tabsPager.getAdapter()).getTabs()) {
                types.add(tab.getType());
            }
        }
        return types;
    }
}
