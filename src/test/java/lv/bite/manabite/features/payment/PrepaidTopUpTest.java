package lv.bite.manabite.features.payment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;
import com.google.gson.JsonObject;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.features.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A prepaid number topped up from the dashboard's top-up button, against
 * the backend stand-in with the first number made prepaid. The dashboard keeps a number's info 30 s
 * and reads it again only when it opens later than that or is pulled to refresh; the payment's
 * result itself shows the top-up message (DashboardViewModel.handlePaymentStatus).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PrepaidTopUpTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            backend.state().find("msisdns", "msisdn", "37060000001").addProperty("type", "PREPAID");
            JsonObject number = backend.state().object("billing").getAsJsonObject("numbers").getAsJsonObject("37060000001");
            number.addProperty("balance", 7.5f);
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Bank link: the amount typed, the bank page completed, the dashboard shows the top-up; pulled to
     * refresh, it fetches the number's info and top-up history (not invoices) again and shows the
     * new balance, with no error.
     */
    @Test
    public void prepaidNumberIsToppedUpByBankLinkAndTheNewBalanceShown() throws Exception {
        float balance;
        synchronized (backend.state()) {
            balance = backend.state().object("billing").getAsJsonObject("numbers").getAsJsonObject("37060000001").get("balance").getAsFloat();
        }
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.waitForText(dashboard, euros(balance));
        Screens.click(dashboard, "Papildyti");
        Intent topUp = MoneyScreens.started(InitiatePaymentActivity.class.getName());
        Activity screen = Robolectric.buildActivity(InitiatePaymentActivity.class, topUp).setup().get();

        EditText amount = MoneyScreens.waitFor(() -> {
            EditText field = screen.findViewById(R.id.l_payment_amount_selector_et_amount);
            return field != null && field.isShown() ? field : null;
        });
        amount.requestFocus();
        amount.setText("10");
        amount.clearFocus();
        MoneyScreens.waitFor(() -> MoneyScreens.find(screen, AuthorizationButton.class, View::isShown)).performClick();
        Activity back = MoneyScreens.completePayment(screen, null, null);

        MoneyScreens.waitForText(back, "Papildyta: 10.00 €");
        int before = backend.requests().size();
        Screens.pullToRefresh(back);
        MoneyScreens.waitForText(back, euros(balance + 10));
        MoneyScreens.waitFor(() -> backend.requests().subList(before, backend.requests().size()).stream()
                .anyMatch(request -> request.matches("GET .*/msisdn/37060000001/top-up-history -> 200")) ? back : null);
        SwipeRefreshLayout swipe = MoneyScreens.find(back, SwipeRefreshLayout.class, view -> true);
        MoneyScreens.waitFor(() -> swipe.isRefreshing() ? null : swipe);
        Thread.sleep(1000); // the refresh ends 0.5 s after its fetches
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.texts(back).toString(), Screens.texts(back).contains("Veiksmas nepavyko"));
    }

    private static String euros(float amount) {
        return String.format(new java.util.Locale("lt"), "%.2f €", amount);
    }

    /**
     * The prepaid number topped up with the user's saved card: the card is chosen
     * at once, its page asks for no card number, and the payment goes out with the card's id.
     */
    @Test
    public void prepaidNumberIsToppedUpWithTheSavedCard() throws Exception {
        synchronized (backend.state()) {
            JsonObject card = new JsonObject();
            card.addProperty("id", 7);
            card.addProperty("holder", "Tester One");
            card.addProperty("number", "************1111");
            card.addProperty("expiry", "12/30");
            com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
            cards.add(card);
            backend.state().find("users", "username", "tester.one@mail.example").add("creditCards", cards);
        }
        Activity dashboard = MoneyScreens.openDashboard();
        MoneyScreens.waitForText(dashboard, "Papildyti");
        Screens.click(dashboard, "Papildyti");
        Activity screen = Robolectric.buildActivity(InitiatePaymentActivity.class,
                MoneyScreens.started(InitiatePaymentActivity.class.getName())).setup().get();
        Screens.click(MoneyScreens.waitFor(() -> Screens.texts(screen).contains("Kortelė") ? screen : null), "Kortelė");
        MoneyScreens.waitFor(() -> Screens.texts(screen).stream().anyMatch(text -> text.endsWith("1111")) ? screen : null);
        Activity back = MoneyScreens.completePayment(screen, null, null);

        JsonObject payment;
        synchronized (backend.state()) {
            com.google.gson.JsonArray payments = backend.state().array("payments");
            payment = payments.get(payments.size() - 1).getAsJsonObject();
            org.junit.Assert.assertEquals("37060000001", payment.get("msisdn").getAsString());
            org.junit.Assert.assertEquals(7, payment.get("cardId").getAsInt());
        }
        MoneyScreens.waitForText(back, String.format(java.util.Locale.ROOT, "Papildyta: %.2f €", payment.get("amount").getAsFloat()));
    }
}
