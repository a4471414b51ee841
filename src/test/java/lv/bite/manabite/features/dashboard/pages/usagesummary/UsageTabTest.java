package lv.bite.manabite.features.dashboard.pages.usagesummary;

import android.app.Activity;

import backend.BackendServer;
import dashboard.DashboardTab;
import lt.bite.manobite.R;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's usage tab against the backend stand-in: the month's data,
 * calls and SMS of the selected number on the card, the DATA / CALLS / SMS / COSTS pages' lines
 * per region and their costs, and the month
 * picker's previous month with its own usage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class UsageTabTest {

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
    public void monthsUsageIsShownAndThePreviousMonthPicked() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.openTab(dashboard, DashboardTab.TabType.TAB_USAGE_SUMMARY);

        // the card: 6.5 GB of 12 GB, 65 minutes, 12 of 100 SMS
        MoneyScreens.waitForText(dashboard, "iš 12 GB");
        MoneyScreens.waitForText(dashboard, "6.5 GB");
        MoneyScreens.waitForText(dashboard, "65 min.");
        MoneyScreens.waitForText(dashboard, "12 SMS");
        // the data page: a line per region, roaming beyond its allowance paid as extra
        MoneyScreens.waitForText(dashboard, "Tarptinklinis ryšys");
        MoneyScreens.waitForText(dashboard, "5,37 €");
        // the calls page: international calls paid per use; the costs page: the plan, then the extras
        MoneyScreens.waitForText(dashboard, "Tarptautiniai");
        MoneyScreens.waitForText(dashboard, "0,60 €");
        MoneyScreens.waitForText(dashboard, "Papildomi skambučiai");
        System.out.println("[Usage] " + Screens.texts(dashboard));

        dashboard.findViewById(R.id.layout_usage_summary_months_left_arrow).performClick();
        MoneyScreens.waitForText(dashboard, "Skambučių nėra");
        MoneyScreens.waitForText(dashboard, "5 GB");
    }
}
