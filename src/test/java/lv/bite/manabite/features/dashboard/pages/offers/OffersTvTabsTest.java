package lv.bite.manabite.features.dashboard.pages.offers;

import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.openTab;
import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;
import dashboard.DashboardTab;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's offers and TV tabs (issue 13) from the program's start against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OffersTvTabsTest {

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
    public void theOffersTabListsTheNumbersOffers() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_OFFERS, "Add unlimited calls");
        assertTrue(Screens.texts(dashboard).contains("Galaxy A55 128 GB"));
        System.out.println("[Offers] " + Screens.texts(dashboard));
    }

    @Test
    public void theOwnerOrdersAnOffer() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_OFFERS, "Add unlimited calls");
        Screens.click(dashboard, "Order");
        waitUntil(() -> Screens.texts(dashboard).contains("Užsakyti"));
        System.out.println("[Order] " + Screens.texts(dashboard));
        Screens.click(dashboard, "Užsakyti");
        waitUntil(() -> backend.state().array("offerOrders").size() == 1);
        System.out.println("[Orders] " + backend.state().array("offerOrders"));
        waitUntil(() -> Screens.texts(dashboard).contains("Pasiūlymas užsakytas"));
    }
}
