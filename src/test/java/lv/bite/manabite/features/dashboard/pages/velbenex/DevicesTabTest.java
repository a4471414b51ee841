package lv.bite.manabite.features.dashboard.pages.velbenex;

import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.openTab;
import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import dashboard.DashboardTab;
import java.util.List;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;
import lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity;
import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity;
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's devices and limits tab from the program's start against the backend
 * stand-in: the devices on lease and on rent, and the credit limit behind an authorisation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DevicesTabTest {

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
     * Each test's user starts without a validated personal code (an authorisation sets one) and
     * without a kept evaluation (a check keeps one; the tab counts either as authorised).
     */
    @org.junit.Before
    public void notYetAuthorised() {
        synchronized (backend.state()) {
            backend.state().array("users").get(0).getAsJsonObject().remove("lastValidatedCustomerCodeAt");
            backend.state().object("cachedRiskEvaluations").remove("38001010001");
        }
    }

    @Test
    public void theTabPagesThroughTheLeasedAndRentedDevices() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Jūsų įrenginiai");
        // the pager's "1 / 3" (two leased devices and one rented: the leased and the rented lists
        // come in separately, so wait until the pager counts both) and a leased device's monthly
        // payment, number and IMEI (which of the two comes first varies from run to run)
        waitUntil(() -> {
            List<String> texts = Screens.texts(dashboard);
            int index = texts.indexOf("/");
            return index > 0 && List.of("1", "/", "3").equals(texts.subList(index - 1, index + 2))
                    && (texts.containsAll(List.of("SM-S911B", "Samsung", "29,99 €", "37060000001", "356938035643809", "Unlimited"))
                    || texts.containsAll(List.of("A2696", "Apple", "15,50 €", "37060000002", "353918109876543")));
        });
        assertTrue(backend.requests().stream().anyMatch(request -> request.contains("rented-devices -> 200")));
    }

    @Test
    public void smartIdAuthorisesTheUserAndTheLimitIsShown() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Kredito limitas");
        Intent authorise = chooseMethod(dashboard, 4, SmartIdAuthorizeActivity.class); // banks first, then mobile e-signature and Smart-ID
        Activity screen = Robolectric.buildActivity(SmartIdAuthorizeActivity.class, authorise).setup().get();
        waitUntil(() -> MoneyScreens.find(screen, android.widget.EditText.class, android.view.View::isShown) != null);
        MoneyScreens.find(screen, android.widget.EditText.class, android.view.View::isShown).setText("38001010001");
        Screens.click(screen, "Tęsti");
        codeShown(screen, "smartid");
        closedAndShown(dashboard, screen, authorise, "Tapatybė patvirtinta Smart-ID");
    }

    @Test
    public void mobileESignatureAuthorisesTheUser() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Kredito limitas");
        Intent authorise = chooseMethod(dashboard, 3, ESignatureAuthorizeActivity.class);
        Activity screen = Robolectric.buildActivity(ESignatureAuthorizeActivity.class, authorise).setup().get();
        MoneyScreens.waitFor(() -> { // once the page's inputs have their hints
            try { Screens.type(screen, "Telefono numeris", "61234567"); return screen; } catch (AssertionError notYet) { return null; }
        });
        Screens.type(screen, "Asmens kodas", "38001010001");
        Screens.click(screen, "Tęsti");
        codeShown(screen, "m-signature");
        closedAndShown(dashboard, screen, authorise, "Tapatybė patvirtinta mobiliuoju parašu");
    }

    @Test
    public void aBankAuthorisesTheUser() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Kredito limitas");
        Intent authorise = chooseMethod(dashboard, 0, BanklinkAuthorizeActivity.class);
        Activity screen = Robolectric.buildActivity(BanklinkAuthorizeActivity.class, authorise).setup().get();
        android.webkit.WebView page = MoneyScreens.waitFor(() -> MoneyScreens.find(screen, android.webkit.WebView.class, android.view.View::isShown));
        com.google.gson.JsonObject session = MoneyScreens.waitFor(() -> lastSession("bank"));
        System.out.println("[Bank] " + session);
        // the bank's page sends the browser back to the app's success URL with its transaction
        MoneyScreens.follow(page, android.net.Uri.parse(session.get("successUrl").getAsString()).buildUpon()
                .appendQueryParameter("transaction", session.get("transaction").getAsString()).build().toString());
        closedAndShown(dashboard, screen, authorise, "Tapatybė patvirtinta");
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(request -> request.contains("bank-authorization/authorize -> 204")));
    }

    /**
     * An authorised user with no evaluation kept yet accepts the terms and asks for a fresh check
     * (LT: a risk evaluation): the leasing and rent limits left are shown.
     */
    @Test
    public void anAuthorisedUserChecksTheLimitAfresh() throws Exception {
        Activity dashboard = openAuthorised();
        checkAfresh(dashboard);
        waitUntil(() -> limitShown(dashboard, lt.bite.manobite.R.id.viewVelbeNexLeasing).isShown());
        // 1500 less what is left to pay on the user's leased devices; rent: 300 less the rented fees
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(request -> request.contains("GET /api/v1/risk-evaluations -> 200")));
        assertTrue(limitShown(dashboard, lt.bite.manobite.R.id.viewVelbeNexRent).isShown());
        assertTrue(!dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexAgreeTerms).isShown());
        // the limit's auto-update is offered in the LV flavour only (this build is LT)
        assertTrue(!dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexRenewToggleLayout).isShown());
    }

    /** An evaluation kept from before (LT: the cached risk evaluation) is shown at once, with no terms and no new check. */
    @Test
    public void theKeptEvaluationIsShownWithoutANewCheck() throws Exception {
        com.google.gson.JsonObject kept = com.google.gson.JsonParser.parseString("{max_amount: 1500, unpaid_amount: 700, available_amount: 800,"
                + " leasing_state: 'OK', rent_max_amount: 300, rent_available_amount: 295, rent_state: 'OK'}").getAsJsonObject();
        int before = backend.requests().size();
        Activity dashboard = openAuthorised(kept);
        waitUntil(() -> Screens.texts(dashboard).contains("800,00 €"));
        // what is left of the rent limit, not the limit
        assertEquals("295,00 €", limitShown(dashboard, lt.bite.manobite.R.id.viewVelbeNexRent).getText().toString());
        assertTrue(!dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexAgreeTerms).isShown());
        List<String> requests = backend.requests();
        requests = requests.subList(before, requests.size());
        assertTrue(requests.toString(), requests.stream().anyMatch(request -> request.contains("GET /api/v1/cached-risk-evaluations -> 200"))
                && requests.stream().noneMatch(request -> request.contains("GET /api/v1/risk-evaluations")));
    }

    /** A rejected leasing limit offers to pay the invoice, which opens the invoices tab. */
    @Test
    public void aRejectedLimitLinksToTheInvoices() throws Exception {
        synchronized (backend.state()) {
            backend.state().object("creditLimits").getAsJsonObject("38001010001").addProperty("leasing_state", "REJECT");
        }
        try {
            Activity dashboard = openAuthorised();
            checkAfresh(dashboard);
            android.view.View pay = dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexPayInvoiceButton);
            waitUntil(pay::isShown);
            assertTrue(Screens.texts(dashboard).contains("Apmokėti sąskaitą"));
            pay.performClick();
            waitUntil(() -> "TAB_INVOICES".equals(((androidx.fragment.app.FragmentActivity) dashboard).getSupportFragmentManager()
                    .findFragmentById(lt.bite.manobite.R.id.a_dashboard_fl_pages).getTag()));
        } finally {
            synchronized (backend.state()) {
                backend.state().object("creditLimits").getAsJsonObject("38001010001").addProperty("leasing_state", "OK");
            }
        }
    }

    private static Activity openAuthorised() throws Exception {
        return openAuthorised(null);
    }

    /** The dashboard on the limits tab of a user whose personal code was validated just now (with this evaluation kept, or none). */
    private static Activity openAuthorised(com.google.gson.JsonObject kept) throws Exception {
        synchronized (backend.state()) {
            backend.state().object("cachedRiskEvaluations").remove("38001010001");
            if (kept != null) backend.state().object("cachedRiskEvaluations").add("38001010001", kept);
            backend.state().array("users").get(0).getAsJsonObject().addProperty("lastValidatedCustomerCodeAt",
                    new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ENGLISH).format(new java.util.Date()));
        }
        return openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Kredito limitas");
    }

    /** Accepts the terms and taps the check. */
    private static void checkAfresh(Activity dashboard) throws Exception {
        android.widget.CompoundButton terms = dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexAgreeTermsCheckbox);
        waitUntil(() -> terms != null && terms.isShown());
        terms.setChecked(true);
        android.view.View check = dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexAgreeTermsButton);
        waitUntil(check::isEnabled);
        check.performClick();
    }

    private static android.widget.TextView limitShown(Activity dashboard, int block) {
        return dashboard.findViewById(block).findViewById(lt.bite.manobite.R.id.viewDeviceLimitItemAmount);
    }

    /** Taps the method in the authorisation's list; the screen it starts is for the credit limit. */
    private static Intent chooseMethod(Activity dashboard, int index, Class<?> screen) throws Exception {
        RecyclerView methods = dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexAuthenticateMethodsRecycler);
        waitUntil(() -> methods.getChildCount() == 5);
        methods.getChildAt(index).performClick();
        Intent authorise = MoneyScreens.started(screen.getName());
        assertTrue(authorise.getBooleanExtra("extra_credit_limit_check", false));
        return authorise;
    }

    /** The code of the stand-in's session is shown (the person confirms it on the phone). */
    private static void codeShown(Activity screen, String kind) throws Exception {
        String code = MoneyScreens.waitFor(() -> lastSession(kind)).get("code").getAsString();
        MoneyScreens.waitFor(() -> Screens.texts(screen).stream().anyMatch(text -> text.contains(code)) ? code : null);
    }

    /**
     * Once the person is confirmed the screen authorises and closes with OK, and the tab says so and
     * shows the limit's block.
     */
    private static void closedAndShown(Activity dashboard, Activity screen, Intent authorise, String success) throws Exception {
        MoneyScreens.waitFor(() -> screen.isFinishing() ? screen : null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(dashboard).receiveResult(authorise, Activity.RESULT_OK, null);
        MoneyScreens.waitForText(dashboard, success);
        // the user's code counts as validated now: the limit's block replaces the request to authorise
        waitUntil(() -> !Screens.texts(dashboard).contains("Patvirtinkite tapatybę, kad matytumėte limitą"));
        waitUntil(() -> Screens.texts(dashboard).contains("Kredito limitas")); // the limit's block comes in after the request goes
    }

    private static com.google.gson.JsonObject lastSession(String kind) {
        synchronized (backend.state()) {
            com.google.gson.JsonArray sessions = backend.state().array("identitySessions");
            for (int i = sessions.size() - 1; i >= 0; i--) {
                if (kind.equals(sessions.get(i).getAsJsonObject().get("kind").getAsString())) {
                    return sessions.get(i).getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }
}
