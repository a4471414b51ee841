package lv.bite.manabite.features.dashboard.pages.velbenex;

import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.openTab;
import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;
import com.google.gson.JsonObject;
import dashboard.DashboardTab;
import lt.bite.manobite.R;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The credit limit on the dashboard's devices and limits tab (issue 13), from the program's start
 * against the backend stand-in, for a user whose personal code is validated (DevicesTabTest shows
 * the authorisation that validates it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CreditLimitTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            backend.state().array("users").get(0).getAsJsonObject().addProperty("lastValidatedCustomerCodeAt",
                    new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ENGLISH).format(new java.util.Date()));
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The user agrees to the terms and asks for the limit: the stand-in evaluates it and the tab shows the available amount. */
    @Test
    public void limitIsEvaluatedAndShownAfterTheTermsAreAgreed() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Kredito limitas");
        View agree = MoneyScreens.waitFor(() -> {
            View box = dashboard.findViewById(R.id.viewVelbeNexAgreeTermsCheckbox);
            return box != null && box.isShown() ? box : null;
        });
        agree.performClick();
        waitUntil(() -> dashboard.findViewById(R.id.viewVelbeNexAgreeTermsButton).isEnabled());
        dashboard.findViewById(R.id.viewVelbeNexAgreeTermsButton).performClick();

        View leasing = MoneyScreens.waitFor(() -> {
            View view = dashboard.findViewById(R.id.viewVelbeNexLeasing);
            return view != null && view.isShown() ? view : null;
        });
        JsonObject evaluation;
        synchronized (backend.state()) {
            evaluation = backend.state().object("cachedRiskEvaluations").getAsJsonObject("38001010001");
        }
        String available = new app.format.FormatterFactory()
                .createTextFormatter(RuntimeEnvironment.getApplication(), io.reactivex.Observable::never)
                .formatAmount(evaluation.get("available_amount").getAsFloat(), true, true);
        waitUntil(() -> Screens.texts(dashboard).contains(available));
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(request -> request.matches("GET /.*/v1/risk-evaluations -> 200")));
    }
}
