package lv.bite.manabite.features.settings.paymentsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.features.payment.MoneyScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Saved payment cards on PaymentSettingsActivity, logged in against the backend
 * stand-in: the add-card button opens the stand-in's card page in the screen's WebView, the page's
 * return to the success URL (handed to the screen's own WebViewClient) shows the saved card, the
 * same button replaces it through the card page, and the delete icon with its confirm dialog removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPaymentCardsScreenTest {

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
    public void cardIsAddedThroughItsPageShownAndDeleted() throws Exception {
        MoneyScreens.startAndLogIn("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        Activity screen = Robolectric.buildActivity(PaymentSettingsActivity.class).setup().get();

        DefaultButton add = MoneyScreens.waitFor(() -> MoneyScreens.find(screen, DefaultButton.class, View::isShown));
        add.performClick();
        WebView webView = screen.findViewById(R.id.a_payment_settings_wv_webview);
        MoneyScreens.waitFor(() -> webView.isShown() ? shadowOf(webView).getLastLoadedUrl() : null);
        MoneyScreens.completeWebPage(webView, "card_number", "4111111111111111");

        MoneyScreens.waitFor(() -> MoneyScreens.findText(screen, "**** **** **** 1111"));
        MoneyScreens.waitFor(() -> MoneyScreens.findText(screen, "Tester One"));

        // with a card saved the same button replaces it (PUT) through the card page
        MoneyScreens.waitFor(() -> add.isShown() && webView.getVisibility() != View.VISIBLE ? add : null).performClick();
        MoneyScreens.waitFor(() -> backend.requests().contains("PUT /api/v1/credit-cards -> 200") ? Boolean.TRUE : null);
        MoneyScreens.waitFor(() -> webView.isShown() ? shadowOf(webView).getLastLoadedUrl() : null);
        MoneyScreens.completeWebPage(webView, "card_number", "5500000000000004");
        MoneyScreens.waitFor(() -> MoneyScreens.findText(screen, "**** **** **** 0004"));

        // the delete icon beside the card's title
        MoneyScreens.find(screen, ImageView.class, view -> view.isShown() && view.hasOnClickListeners() && !(view instanceof ImageButton)).performClick();
        ((AlertDialog) MoneyScreens.waitFor(ShadowDialog::getLatestDialog)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MoneyScreens.waitFor(() -> {
            synchronized (backend.state()) {
                return backend.state().find("users", "username", "tester.one@mail.example")
                        .getAsJsonArray("creditCards").size() == 0 ? Boolean.TRUE : null;
            }
        });
        MoneyScreens.waitFor(() -> add.isShown() ? add : null);
        assertEquals(null, MoneyScreens.findText(screen, "**** **** **** 0004"));
    }
}
