package lv.bite.manabite.features.dashboard.pages.offers;

import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.openTab;
import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.waitUntil;
import static org.junit.Assert.assertEquals;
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

    @Test
    public void theTvTabShowsTheBillAndThisMonthsTransactions() throws Exception {
        synchronized (backend.state()) { // a transaction of today's month (the tab opens on it)
            com.google.gson.JsonObject today = new com.google.gson.JsonObject();
            today.addProperty("email", "37060000001");
            today.addProperty("name", "Movie night");
            today.addProperty("amount", 4.49);
            today.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new java.util.Date()));
            backend.state().object("tv").getAsJsonObject("100200300").getAsJsonArray("transactions").add(today);
        }
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TV_SERVICES, "Go3 Premium");
        waitUntil(() -> Screens.texts(dashboard).contains("14,98€"));
        // the services are managed on the TV service's own site (of the user's language)
        Screens.click(dashboard, "Tvarkyti paslaugas");
        assertEquals("https://go3.lt/subscriber/login", lv.bite.manabite.features.payment.MoneyScreens.started(android.content.Intent.ACTION_VIEW).getDataString());
        Screens.click(dashboard, "Operacijos");
        waitUntil(() -> Screens.texts(dashboard).contains("Movie night"));
        System.out.println("[TV] " + Screens.texts(dashboard));
    }
}
