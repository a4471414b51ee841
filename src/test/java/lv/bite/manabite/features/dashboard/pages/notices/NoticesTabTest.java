package lv.bite.manabite.features.dashboard.pages.notices;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;

import backend.BackendServer;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.notifications.MessagingService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The notices tab: a marketing push that arrived is listed on the dashboard's
 * notices page with the unread count on its tab; its button opens its link; leaving the page marks
 * the notices read in the marketing inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTabTest {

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
    public void pushedNoticeIsListedCountedOpenedAndRead() throws Exception {
        Robolectric.buildService(MessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("_sid", "SFMC").putExtra("id", "n-1").putExtra("title", "Nauja akcija")
                .putExtra("alert", "Tik šiandien").putExtra("url", "https://www.example.com/akcija")).create().startCommand(0, 1);
        ActivityController<DashboardActivity> controller = startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        Activity dashboard = controller.get();
        waitForText(dashboard, "Tik šiandien");
        waitForText(dashboard, "Nauja akcija");
        waitFor(() -> texts(dashboard).stream().anyMatch(text -> text.endsWith(" (1)")) ? true : null);

        click(dashboard, "Plačiau");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page opens the link after 100 ms
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/akcija", link.getDataString());

        controller.pause();
        waitFor(() -> MarketingCloudSdk.getInstance().getInboxMessageManager().getMessages().get(0).read() ? true : null);
        assertTrue(MarketingCloudSdk.getInstance().getInboxMessageManager().getMessages().get(0).read());
    }
}
