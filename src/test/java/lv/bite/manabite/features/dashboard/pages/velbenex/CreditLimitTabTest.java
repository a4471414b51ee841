package lv.bite.manabite.features.dashboard.pages.velbenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The credit limit on the dashboard's devices-and-limits tab against the backend stand-in: the
 * user agrees to the terms and asks for the limit; the stand-in's risk evaluation is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CreditLimitTabTest {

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
    public void creditLimitIsShownAfterTheTermsAreAgreed() throws Exception {
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.openTab(dashboard, DashboardTab.TabType.TAB_DEVICES_AND_LIMITS);
        CheckBox agree = MoneyScreens.waitFor(() -> {
            CheckBox box = dashboard.findViewById(R.id.viewVelbeNexAgreeTermsCheckbox);
            return box != null && box.isShown() ? box : null;
        });
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.viewVelbeNexAgreeTermsButton).performClick();

        View leasing = MoneyScreens.waitFor(() -> {
            View view = dashboard.findViewById(R.id.viewVelbeNexLeasing);
            return view != null && view.isShown() ? view : null;
        });
        float available;
        synchronized (backend.state()) {
            available = backend.state().object("cachedRiskEvaluations").getAsJsonObject("38001010001").get("available_amount").getAsFloat();
        }
        MoneyScreens.waitForText(dashboard, new app.format.FormatterFactory()
                .createTextFormatter(RuntimeEnvironment.getApplication(), io.reactivex.Observable::never)
                .formatAmount(available, true, true));
        System.out.println("[CreditLimit] " + Screens.texts(dashboard));
    }
}
