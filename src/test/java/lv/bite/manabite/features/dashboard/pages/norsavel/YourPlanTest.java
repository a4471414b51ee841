package lv.bite.manabite.features.dashboard.pages.norsavel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import backend.BackendServer;
import dashboard.DashboardTab;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The tariff tab's "Your plan" page against the backend stand-in: the selected
 * number's plan with its monthly fee, validity and included services, and the link to the full web
 * version, opened with a one-time login hash the stand-in issues.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class YourPlanTest {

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
    public void thePlanIsShownAndTheFullVersionOpensWithALoginHash() throws Exception {
        Activity dashboard = TariffPlanTabTest.openTab(DashboardTab.TabType.TAB_TARIFF_PLANS, "Jūsų planas");
        // the plan's fee and validity, its data (10 GB at home, 2 GB in the EU), calls and SMS
        List<String> shown = List.of("Mėnesio mokestis", "19,99 €", "2027-06-30", "10 GB", "2 GB", "100");
        try {
            TariffPlanTabTest.waitUntil(() -> Screens.texts(dashboard).containsAll(shown));
        } catch (AssertionError e) {
            throw new AssertionError(Screens.texts(dashboard).toString(), e);
        }

        TextView link = MoneyScreens.find(dashboard, TextView.class, view -> view.isShown()
                && view.getText() instanceof Spanned && view.getText().toString().contains("savitarnos svetainėje")
                && ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class).length > 0);
        ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class)[0].onClick(link);
        Intent open = MoneyScreens.started(Intent.ACTION_VIEW);
        assertTrue(open.getDataString(), open.getDataString().matches("https://mano\\.example/lt/planas\\?othash=[0-9a-f-]{36}"));
        assertTrue(backend.requests().contains("GET /api/v1/user/one-time-login-hash -> 200"));
    }
}
