package lv.bite.manabite.features.payment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import backend.BackendServer;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Paying the selected number's open invoice with a new card that is kept on the
 * payment screen the invoice details open, against the backend stand-in: the card page the stand-in
 * serves takes the card in the WebView's place, the dashboard shows the paid amount, and the card is
 * now among the user's saved cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PayByCardTest {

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
    public void openInvoicePaidWithANewCardThatIsSaved() throws Exception {
        Activity screen = MoneyScreens.openPaymentScreen();
        MoneyScreens.waitForText(screen, "29,98");
        Screens.click(screen, "Kortelė");
        MoneyScreens.waitForText(screen, "Nauja kortelė");
        // the save switch shows once the saved cards are read (the texts come in apart from them)
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, android.widget.CompoundButton.class, android.view.View::isShown)).setChecked(true);
        MoneyScreens.pay(backend, screen, "card_number", "5500000000000004");
        synchronized (backend.state()) {
            assertEquals(1, backend.state().find("users", "username", "tester.one@mail.example").getAsJsonArray("creditCards").size());
        }
    }
}
