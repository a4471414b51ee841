package lv.bite.manabite.app;

import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import backend.BackendServer;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Application's start-up services: the marketing SDK, initialised when the
 * program starts, is registered under the signed-in user's e-mail and tagged with the user's
 * language once the user is known.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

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
    public void marketingSdkKnowsTheUsersEmailAndLanguage() throws Exception {
        startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        RegistrationManager registration = waitFor(() -> MarketingCloudSdk.getInstance() == null
                || MarketingCloudSdk.getInstance().getRegistrationManager().getContactKey() == null
                ? null : MarketingCloudSdk.getInstance().getRegistrationManager());
        assertEquals("tester.one@mail.example", registration.getContactKey());
        Set<String> tags = waitFor(() -> registration.getTags().isEmpty() ? null : registration.getTags());
        assertEquals(Set.of("lt"), tags);
    }
}
