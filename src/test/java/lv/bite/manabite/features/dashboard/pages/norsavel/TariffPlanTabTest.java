package lv.bite.manabite.features.dashboard.pages.norsavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dashboard.DashboardTab;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's tariff plan tab from the program's start against the backend
 * stand-in: its pages, switching additional services on and off, the insurance price and the
 * device tests it starts, blocking a service, linking a watch number (eSIM), saving and switching
 * off the cost-control limit.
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

    /** The SDK's hub is a process singleton: the next test's application starts its own. */
    @After
    public void sdkAfresh() throws Exception {
        SdkFlowStart.freshSdk();
    }

    /** The dashboard on the tab (the pages' lists and pagers lay out in the frames that pass meanwhile). */
    public static Activity openTab(DashboardTab.TabType tab, String shown) throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.openTab(dashboard, tab);
        waitUntil(() -> Screens.texts(dashboard).contains(shown));
        return dashboard;
    }

    /** Runs the main looper with its frames until the condition holds (30 s at most: the machine is shared). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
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

    /** The nearest view around the shown text that also holds the other text (a list row and its buttons). */
    public static View around(Activity activity, String text, String other) {
        View view = MoneyScreens.findText(activity, text);
        assertTrue(text + " not in " + Screens.texts(activity), view != null);
        while (find(view, other) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the text view under root that shows the text (or its nearest clickable parent). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static boolean isUnder(View view, View ancestor) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) return true;
        }
        return false;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View found = find(((ViewGroup) view).getChildAt(index), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theTabShowsThePlanPagesAndTheServices() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Roaming 5 GB");
        for (String page : new String[] {"Jūsų planas", "Papildomos paslaugos", "Išlaidų kontrolė", "eSIM", "Paslaugų blokavimas"}) {
            assertTrue(page, Screens.texts(dashboard).contains(page));
        }
    }

    @Test
    public void theOwnerSwitchesServicesOnAndOff() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Roaming 5 GB");
        // the price without a discount is shown as the price (not struck through to 0,00 €)
        java.util.List<String> roaming = Screens.texts(dashboard);
        int name = roaming.indexOf("Roaming 5 GB");
        assertTrue(roaming.toString(), roaming.subList(name, name + 3).equals(java.util.Arrays.asList("Roaming 5 GB", "5,00 €", "Kaina")));
        View row = around(dashboard, "Roaming 5 GB", "Įjungti");
        tap(row, "Įjungti");
        tap(row, "Patvirtinti");
        waitUntil(() -> item("additionalServices", "service_id", "ROAM5").get("activated").getAsBoolean());
        // the active internet security is managed on its portal, opened with the number's token
        tap(around(dashboard, "Internet security", "Valdyti"), "Valdyti");
        android.content.Intent portal = MoneyScreens.started(android.content.Intent.ACTION_VIEW);
        assertTrue(portal.getDataString(), portal.getDataString().startsWith("http://127.0.0.1/internet-security/portal?token="));
        View security = around(dashboard, "Internet security", "Išjungti");
        tap(security, "Išjungti");
        tap(security, "Patvirtinti");
        waitUntil(() -> !item("additionalServices", "service_id", "4223").get("activated").getAsBoolean());
    }

    @Test
    public void theInsurancePriceIsCheckedBeforeTheDeviceTests() throws Exception {
        Activity dashboard = startTheDeviceTests();
        // the health-check SDK's touch and mirror tests stay behind its licence gate (its licence
        // server refuses), so the sequence does not start and the page says the action failed
        waitUntil(() -> Screens.texts(dashboard).contains("Veiksmas nepavyko. Bandykite dar kartą"));
    }

    /**
     * A device activated earlier (its stored tag code) whose SDK config leaves the mirror test out:
     * the insurance check runs the touch test alone, reads the results when the tests complete,
     * misses the screen result, says so and clears the results.
     */
    @Test
    public void theInsuranceCheckReadsTheDeviceTestResultsAndClearsThem() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        synchronized (backend.state()) {
            for (JsonElement test : backend.state().object("sdk").getAsJsonObject("devices").getAsJsonObject("HC-DEMO-0001").getAsJsonArray("libraryTests")) {
                if ("display-crack".equals(test.getAsJsonObject().get("Name").getAsString())) test.getAsJsonObject().addProperty("Enabled", false);
            }
        }
        SdkFlowStart.freshSdk();
        SdkFlowStart.fetchConfiguredTests(app, backend);
        Activity dashboard = startTheDeviceTests();

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, MoneyScreens.started(PlayerActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(com.fenvilix.healthchecker.R.id.introButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SdkFlowStart.rubTheWholeScreen(player.findViewById(com.fenvilix.healthchecker.R.id.drawingview));
        waitUntil(() -> Screens.texts(dashboard).contains("Draudimo užsakyti nepavyko\nNe visi telefono testai pavyko"));
        assertTrue(player.isFinishing());
        assertTrue(new TestResultProvider(app).testResults().isEmpty());
    }

    /** The tariff tab's insurance: its price for this device, the legal text accepted, the tests asked for. */
    private static Activity startTheDeviceTests() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Sužinoti kainą");
        // the price is given on the mobile network only
        shadowOf((android.net.ConnectivityManager) dashboard.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Screens.click(dashboard, "Sužinoti kainą");
        // the price for this device's model (the stand-in's price list), once the legal text is accepted the tests start
        waitUntil(() -> Screens.texts(dashboard).contains("3,49 €"));
        View legal = dashboard.findViewById(lt.bite.manobite.R.id.item_asai_concrete_price_switch_legal);
        ((android.widget.CompoundButton) legal.findViewById(lt.bite.manobite.R.id.l_default_switch_sc_switch)).setChecked(true);
        dashboard.findViewById(lt.bite.manobite.R.id.item_asai_concrete_price_b_test).performClick();
        return dashboard;
    }

    /** An active insurance is switched off after confirming; the page follows its termination to the end. */
    @Test
    public void theOwnerDisablesTheActiveInsurance() throws Exception {
        synchronized (backend.state()) { // the number's phone is insured already
            JsonObject insurance = item("additionalServices", "service_id", "AI-PHONE");
            insurance.addProperty("activated", true);
            JsonObject policy = new JsonObject();
            for (String[] field : new String[][] {{"manufacturer_name", "Samsung"}, {"device_model_number", "SM-S911B"},
                    {"device_model_name", "Galaxy S23"}, {"imei", "356938035643809"}, {"policy_number", "P-77"}, {"valid_till", "2027-06-15"}}) {
                policy.addProperty(field[0], field[1]);
            }
            policy.addProperty("monthly_fee", 3.49);
            insurance.add("service_properties", policy);
        }
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "P-77");
        dashboard.findViewById(lt.bite.manobite.R.id.item_asai_active_b_disable).performClick();
        View confirm = dashboard.findViewById(lt.bite.manobite.R.id.item_asai_confirm_disable_b_confirm);
        waitUntil(confirm::isShown);
        confirm.performClick();
        // the termination is polled until it is completed; the services read again show no policy
        waitUntil(() -> !item("additionalServices", "service_id", "AI-PHONE").get("activated").getAsBoolean());
        waitUntil(() -> Screens.texts(dashboard).contains("Sužinoti kainą") && !Screens.texts(dashboard).contains("P-77"));
        assertTrue(backend.requests().stream().anyMatch(request -> request.contains("additional-services/termination/T-37060000001-1/status -> 200")));
    }

    @Test
    public void theOwnerBlocksAServiceAfterConfirming() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Paslaugų blokavimas");
        Screens.click(dashboard, "Paslaugų blokavimas");
        waitUntil(() -> Screens.texts(dashboard).contains("Mokami numeriai"));
        View row = around(dashboard, "Mokami numeriai", "Blokuoti");
        tap(row, "Blokuoti");
        tap(row, "Patvirtinti");
        waitUntil(() -> item("blockings", "code", "PREMIUM").get("blocked").getAsBoolean());
        waitUntil(() -> {
            View unblock = find(around(dashboard, "Mokami numeriai", "Patvirtinti"), "Atblokuoti");
            return unblock != null && unblock.isShown();
        });
        // the page's link opens the full web version with a one-time login hash
        TextView link = MoneyScreens.find(dashboard, TextView.class, view -> view.isShown() && view.getText() instanceof android.text.Spanned
                && view.getText().toString().contains("Visos paslaugos savitarnos svetainėje"));
        ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
        android.content.Intent open = MoneyScreens.started(android.content.Intent.ACTION_VIEW);
        assertTrue(open.getDataString(), open.getDataString().startsWith("https://mano.example/lt/blokavimas?othash="));
    }

    @Test
    public void theOwnerLinksAndUnlinksAWatchNumber() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "eSIM");
        Screens.click(dashboard, "eSIM");
        waitUntil(() -> Screens.texts(dashboard).contains("Laikrodžio numeris nesusietas"));
        lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage input = MoneyScreens.find(dashboard, lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.class, View::isShown);
        MoneyScreens.find(dashboard, android.widget.EditText.class, edit -> edit.isShown() && isUnder(edit, input)).setText("60005555");
        Screens.click(dashboard, "Susieti");
        waitUntil(() -> "LINKED".equals(number().getAsJsonObject("duplicate").get("status").getAsString()));
        assertTrue(number().getAsJsonObject("duplicate").toString(), number().getAsJsonObject("duplicate").toString().contains("+37060005555"));
        // the dashboard tells it is linked and the page shows the linked number
        waitUntil(() -> Screens.texts(dashboard).contains("+370 60005555"));
        assertTrue(Screens.texts(dashboard).contains("Laikrodžio numeris susietas"));
        // unlinking: once the backend's change is done the page asks for a number again
        waitUntil(() -> Screens.texts(dashboard).contains("Atsieti"));
        Screens.click(dashboard, "Atsieti");
        waitUntil(() -> "UNLINKED".equals(number().getAsJsonObject("duplicate").get("status").getAsString()));
        waitUntil(() -> Screens.texts(dashboard).contains("Laikrodžio numeris nesusietas") && !Screens.texts(dashboard).contains("+370 60005555"));
    }

    @Test
    public void theOwnerSavesTheCostControlLimitSwitchesItOffAndOnAgain() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Išlaidų kontrolė");
        Screens.click(dashboard, "Išlaidų kontrolė");
        waitUntil(() -> Screens.texts(dashboard).contains("30.00 €"));
        ((TextView) dashboard.findViewById(lt.bite.manobite.R.id.f_cost_control_amount)).setText("50");
        dashboard.findViewById(lt.bite.manobite.R.id.f_cost_control_save).performClick();
        waitUntil(() -> number().getAsJsonObject("costControl").get("current_limit").getAsDouble() == 50.0);
        waitUntil(() -> Screens.texts(dashboard).contains("Išlaidų riba išsaugota"));
        android.widget.CompoundButton onOff = dashboard.findViewById(lt.bite.manobite.R.id.f_cost_control_switch)
                .findViewById(lt.bite.manobite.R.id.l_default_switch_sc_switch);
        waitUntil(onOff::isChecked); // the page refreshes while the backend is changing the limit
        onOff.setChecked(false);
        waitUntil(() -> number().getAsJsonObject("costControl").get("current_limit").isJsonNull());
        // a number without a limit (the page refreshed to an empty amount) gets one again: an amount, saved (enabled)
        TextView amount = dashboard.findViewById(lt.bite.manobite.R.id.f_cost_control_amount);
        waitUntil(() -> amount.getText().length() == 0 && onOff.isChecked());
        amount.setText("40");
        dashboard.findViewById(lt.bite.manobite.R.id.f_cost_control_save).performClick();
        waitUntil(() -> !number().getAsJsonObject("costControl").get("current_limit").isJsonNull()
                && number().getAsJsonObject("costControl").get("current_limit").getAsDouble() == 40.0);
        assertTrue(backend.requests().stream().anyMatch(request -> request.contains("cost-control/enable")));
    }

}
