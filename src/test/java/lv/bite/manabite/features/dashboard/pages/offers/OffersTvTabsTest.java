package lv.bite.manabite.features.dashboard.pages.offers;

import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.openTab;
import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;
import dashboard.DashboardTab;
import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableColorLayout;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's offers and TV tabs from the program's start against the backend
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
    }

    /**
     * The device offer's colour picker selects the product of that colour (its price and pictures);
     * the picture picker highlights the tapped picture and shows it large.
     */
    @Test
    public void theColourAndPicturePickersSelectTheDevicesProductAndPicture() throws Exception {
        synchronized (backend.state()) { // the blue one costs more and has two pictures
            com.google.gson.JsonObject blue = backend.state().object("offers").getAsJsonObject("37060000001").getAsJsonArray("items").get(0)
                    .getAsJsonObject().getAsJsonArray("collection_offers").get(1).getAsJsonObject().getAsJsonArray("products").get(1).getAsJsonObject();
            blue.addProperty("price", 21.99);
            blue.getAsJsonArray("icons").add("http://127.0.0.1/img/a55-blue-back.png");
        }
        Activity dashboard = openTab(DashboardTab.TabType.TAB_OFFERS, "Galaxy A55 128 GB");
        assertTrue(Screens.texts(dashboard).toString(), Screens.texts(dashboard).contains("19,99€"));
        DeviceSelectableColorLayout blue = MoneyScreens.find(dashboard, DeviceSelectableColorLayout.class, colour -> "Blue".equals(colour.getColorNameAndValue().getFirst()));
        DeviceSelectableColorLayout black = MoneyScreens.find(dashboard, DeviceSelectableColorLayout.class, colour -> "Black".equals(colour.getColorNameAndValue().getFirst()));
        assertTrue(selected(black, R.id.item_product_color) && !selected(blue, R.id.item_product_color));
        blue.performClick();
        waitUntil(() -> Screens.texts(dashboard).contains("21,99€"));
        assertTrue(selected(blue, R.id.item_product_color) && !selected(black, R.id.item_product_color));
        // the blue product's two pictures, the first one chosen; tapping the second chooses it
        ViewGroup pictures = dashboard.findViewById(R.id.item_offer_device_images_container);
        assertEquals(2, pictures.getChildCount());
        assertTrue(selected(pictures.getChildAt(0), R.id.selectableImage));
        pictures.getChildAt(1).performClick();
        assertTrue(selected(pictures.getChildAt(1), R.id.selectableImage) && !selected(pictures.getChildAt(0), R.id.selectableImage));
        // the large picture is the tapped one (Glide's request for the view)
        String large = String.valueOf(new com.bumptech.glide.request.target.DrawableImageViewTarget(
                dashboard.findViewById(R.id.item_offer_device_single_product_img)).getRequest());
        assertTrue(large, large.contains("model=http://127.0.0.1/img/a55-blue-back.png"));
    }

    /** The swatch or picture is framed (its selection background) or not (transparent). */
    private static boolean selected(View item, int image) {
        android.graphics.drawable.Drawable frame = item.findViewById(image).getBackground();
        return frame != null && !(frame instanceof android.graphics.drawable.ColorDrawable);
    }

    /** A custom offer shows its legal text under the order button, not its old price. */
    @Test
    public void aCustomOfferShowsItsLegalText() throws Exception {
        com.google.gson.JsonObject calls;
        synchronized (backend.state()) {
            calls = backend.state().object("offers").getAsJsonObject("37060000001").getAsJsonArray("items").get(0)
                    .getAsJsonObject().getAsJsonArray("collection_offers").get(0).getAsJsonObject();
            calls.addProperty("type", "CUSTOM");
        }
        try {
            Activity dashboard = openTab(DashboardTab.TabType.TAB_OFFERS, "Unlimited calls");
            assertTrue(Screens.texts(dashboard).toString(), Screens.texts(dashboard).contains("Valid 30 days"));
        } finally {
            synchronized (backend.state()) {
                calls.addProperty("type", "VOICE");
            }
        }
    }

    @Test
    public void theOwnerOrdersAnOffer() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_OFFERS, "Add unlimited calls");
        Screens.click(dashboard, "Order");
        waitUntil(() -> Screens.texts(dashboard).contains("Užsakyti"));
        Screens.click(dashboard, "Užsakyti");
        waitUntil(() -> backend.state().array("offerOrders").size() == 1);
        System.out.println("[Orders] " + backend.state().array("offerOrders"));
        waitUntil(() -> Screens.texts(dashboard).contains("Pasiūlymas užsakytas"));
    }

    /** The TV bill fails (the stand-in answers 500): the tab tells so and its loaders go away. */
    @Test
    public void aFailedTvBillShowsTheErrorAndNoLoader() throws Exception {
        com.google.gson.JsonObject account;
        com.google.gson.JsonElement contracts;
        synchronized (backend.state()) { // the contracts unreadable, so the bill request fails
            account = backend.state().object("tv").getAsJsonObject("100200300");
            contracts = account.remove("contracts");
            account.addProperty("contracts", "unreadable");
        }
        try {
            Activity dashboard = openTab(DashboardTab.TabType.TAB_TV_SERVICES, "Veiksmas nepavyko. Bandykite dar kartą");
            View page = (View) MoneyScreens.waitFor(() -> MoneyScreens.find(dashboard, lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesTabsViewPager.class, pager -> true)).getParent();
            waitUntil(() -> page.isShown() && !shownLoader(page));
        } finally {
            synchronized (backend.state()) {
                account.add("contracts", contracts);
            }
        }
    }

    private static boolean shownLoader(View view) {
        if (view instanceof lv.bite.manabite.customviews.GreenLoaderProgressBar && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                if (shownLoader(((ViewGroup) view).getChildAt(index))) return true;
            }
        }
        return false;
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
    }
}
