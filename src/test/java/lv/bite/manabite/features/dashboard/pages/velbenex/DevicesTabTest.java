package lv.bite.manabite.features.dashboard.pages.velbenex;

import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.openTab;
import static lv.bite.manabite.features.dashboard.pages.norsavel.TariffPlanTabTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import dashboard.DashboardTab;
import java.util.List;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard's devices and limits tab (issue 13) from the program's start against the backend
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

    @Test
    public void theTabPagesThroughTheLeasedAndRentedDevices() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Jūsų įrenginiai");
        MoneyScreens.waitForText(dashboard, "SM-S911B");
        List<String> texts = Screens.texts(dashboard);
        System.out.println("[Devices] " + texts);
        // the first leased device: its monthly payment and number, and the pager's "1 / 3"
        assertTrue(texts.toString(), texts.containsAll(List.of("Samsung", "29,99 €", "37060000001", "356938035643809", "Unlimited")));
        int index = texts.indexOf("/");
        assertEquals(List.of("1", "/", "3"), texts.subList(index - 1, index + 2));
    }

    @Test
    public void smartIdOpensTheAuthorisationForTheLimit() throws Exception {
        Activity dashboard = openTab(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS, "Kredito limitas");
        RecyclerView methods = dashboard.findViewById(lt.bite.manobite.R.id.viewVelbeNexAuthenticateMethodsRecycler);
        waitUntil(() -> methods.getChildCount() == 5);
        methods.getChildAt(4).performClick(); // banks first, then mobile e-signature and Smart-ID
        Intent authorise = MoneyScreens.started(SmartIdAuthorizeActivity.class.getName());
        assertTrue(authorise.getBooleanExtra("extra_credit_limit_check", false));
        // the screen opens on its personal code page
        Activity screen = Robolectric.buildActivity(SmartIdAuthorizeActivity.class, authorise).setup().get();
        waitUntil(() -> MoneyScreens.find(screen, android.widget.EditText.class, android.view.View::isShown) != null);
    }
}
