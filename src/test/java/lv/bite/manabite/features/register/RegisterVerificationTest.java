package lv.bite.manabite.features.register;

import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import org.robolectric.RuntimeEnvironment;
import backend.State;
import bankselect.BankSelectAdapter;
import lv.bite.manabite.customviews.AuthorizationButton;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.features.login.LoginActivity;
import lv.bite.manabite.features.onboarding.OnBoardingActivity;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.register.registerverification.RegisterVerificationActivity;
import lv.bite.manabite.features.register.registerverification.msisdn.code.CodeVerificationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Identity verification of a new person after the e-mail form: each method
 * of the verification screen verifies the registration on the stand-in, after which the app logs
 * the new user in (the stand-in opens a session) and asks for a PIN, then opens onboarding; after a
 * Smart-ID, mobile e-signature or bank login of a person without a login, the registration is
 * verified by that login; a bank that names a person with a login logs that user in instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterVerificationTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The phone number gets an SMS code (sent again on request); the code the stand-in sent verifies. */
    @Test
    public void smsCodeVerifiesTheNumber() throws Exception {
        String email = "phone.person@mail.example";
        Activity screen = verificationScreen(email);
        inputs(screen).get(0).setText("60009999");
        click(screen, "Tęsti");
        waitForMessage(screen, "Numeris nerastas: patikrinkite ir įveskite dar kartą");
        inputs(screen).get(0).setText("60000001");
        click(screen, "Tęsti");
        Intent toCode = nextStarted();
        assertEquals(CodeVerificationActivity.class.getName(), toCode.getComponent().getClassName());

        Activity code = Robolectric.buildActivity(CodeVerificationActivity.class, toCode).setup().get();
        waitForText(code, "Siųsti dar kartą");
        String first = registration(email, "smsCode");
        click(code, "Siųsti dar kartą");
        waitFor(() -> first.equals(registration(email, "smsCode")) ? null : Boolean.TRUE);
        inputs(code).get(0).setText(first);
        waitForText(code, "Kodas neteisingas");
        waitForMessage(code, "Neteisingas kodas");
        inputs(code).get(0).setText(registration(email, "smsCode"));
        pinThenOnboarding(code, email);
    }

    /** A customer account's number and password verify the person. */
    @Test
    public void customerAccountVerifiesThePerson() throws Exception {
        String email = "account.person@mail.example";
        Activity screen = verificationScreen(email);
        click(screen, "Kliento paskyra");
        waitFor(() -> inputs(screen).size() == 2 ? Boolean.TRUE : null);
        inputs(screen).get(0).setText("100200300");
        inputs(screen).get(1).setText("account-pass-9");
        click(screen, "Tęsti");
        waitForMessage(screen, "Neteisingas kliento paskyros numeris arba slaptažodis");
        inputs(screen).get(1).setText("account-pass-1");
        click(screen, "Tęsti");
        pinThenOnboarding(screen, email);
    }

    /** Mobile e-signature: the code to compare is shown; once the person confirms on the phone, it verifies. */
    @Test
    public void mobileESignatureVerifiesThePerson() throws Exception {
        String email = "signature.person@mail.example";
        Activity screen = verificationScreen(email);
        click(screen, "Mobiliuoju parašu");
        waitFor(() -> inputs(screen).size() == 2 ? Boolean.TRUE : null);
        inputs(screen).get(0).setText("60000008");
        inputs(screen).get(1).setText("49912310011");
        click(screen, "Tęsti");
        waitForText(screen, identityCode("49912310011"));
        pinThenOnboarding(screen, email);
        synchronized (backend.state()) {
            assertEquals("49912310011", State.string(backend.state().find("users", "username", email), "personalCode"));
        }
    }

    /** Smart-ID: the same with the personal code alone. */
    @Test
    public void smartIdVerifiesThePerson() throws Exception {
        String email = "smartid.person@mail.example";
        Activity screen = verificationScreen(email);
        waitForText(screen, "Smart-ID");
        click(screen, "Smart-ID");
        waitFor(() -> inputs(screen).size() == 1 ? Boolean.TRUE : null);
        inputs(screen).get(0).setText("3900101001A");
        click(screen, "Tęsti");
        waitForMessage(screen, "Neteisingas asmens kodas");
        assertEquals(1, backend.requests().stream().filter(request -> request.contains("registration/smartid -> 422")).count());
        // typed afresh: the field reports a change of its length
        inputs(screen).get(0).setText("");
        inputs(screen).get(0).setText("39001010019");
        DefaultButton proceed = MoneyScreens.find(screen, DefaultButton.class, shown -> "Tęsti".equals(shown.getText()) && shown.isShown());
        waitFor(() -> proceed.isEnabled() ? Boolean.TRUE : null);
        click(screen, "Tęsti");
        waitForText(screen, identityCode("39001010019"));
        pinThenOnboarding(screen, email);
    }

    /** Bank link: the bank's page (in the screen's web view) forwards to the success URL with its transaction. */
    @Test
    public void bankLinkVerifiesThePerson() throws Exception {
        String email = "bank.person@mail.example";
        Activity screen = verificationScreen(email);
        returnFromTheBank(screen, 1, "SEB", "successUrl"); // its person has no login
        pinThenOnboarding(screen, email);
    }

    /** The bank names a person who already has a login: that user is logged in instead, and onboarding says so. */
    @Test
    public void bankLinkOfAPersonWithALoginLogsThatUserIn() throws Exception {
        Activity screen = verificationScreen("bank.customer@mail.example");
        returnFromTheBank(screen, 0, "SWEDBANK", "successUrl"); // its person is tester.one
        Intent pin = nextStarted();
        assertEquals(texts(screen).toString(), SetPinActivity.class.getName(), pin.getComponent().getClassName());
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("sessions", "username", "tester.one@mail.example"));
            assertNull(backend.state().find("users", "username", "bank.customer@mail.example"));
        }
        shadowOf(screen).receiveResult(pin, Activity.RESULT_OK, null);
        Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, nextStarted()).setup().get();
        waitForText(onBoarding, "Bankas jus atpažino: jūs jau turite paskyrą, todėl prisijungėte prie jos");
    }

    /** The bank's page returns to the failure URL: the page closes and the screen says the bank did not confirm. */
    @Test
    public void bankLinkFailureIsShown() throws Exception {
        Activity screen = verificationScreen("bank.failed@mail.example");
        returnFromTheBank(screen, 2, "LUMINOR_DNB", "failureUrl");
        waitForText(screen, "Banku patvirtinti nepavyko");
        assertFalse(find(screen, WebView.class).isShown());
    }

    /** Picks the bank at the position and continues; the bank's page returns to the app's success or failure URL with its transaction. */
    private static void returnFromTheBank(Activity screen, int position, String bank, String returnUrl) throws InterruptedException {
        click(screen, "Banku");
        pickBank(screen, position);
        click(screen, "Tęsti");
        backFromTheBankPage(screen, bank, returnUrl);
    }

    /** Picks the bank at the position of the screen's bank list. */
    private static void pickBank(Activity screen, int position) throws InterruptedException {
        RecyclerView banks = waitFor(() -> MoneyScreens.find(screen, RecyclerView.class, list -> list.getAdapter() instanceof BankSelectAdapter));
        banks.scrollToPosition(position);
        View button = waitFor(() -> banks.findViewHolderForAdapterPosition(position)).itemView;
        find(button, AuthorizationButton.class).performClick();
    }

    /** The bank's page shown in the screen returns to the app's success or failure URL with the transaction of the bank's latest session. */
    private static void backFromTheBankPage(Activity screen, String bank, String returnUrl) throws InterruptedException {
        WebView webView = waitFor(() -> MoneyScreens.find(screen, WebView.class, View::isShown));
        String url = null;
        String transaction = null;
        synchronized (backend.state()) {
            for (com.google.gson.JsonElement element : backend.state().array("identitySessions")) {
                if (bank.equals(State.string(element.getAsJsonObject(), "bank"))) {
                    url = State.string(element.getAsJsonObject(), returnUrl);
                    transaction = State.string(element.getAsJsonObject(), "transaction");
                }
            }
        }
        MoneyScreens.follow(webView, Uri.parse(url).buildUpon().appendQueryParameter("transaction", transaction).build().toString());
    }

    /**
     * A person whose Smart-ID login on the login screen found no user is sent to the registration
     * already identified: the form's registration is verified by that login.
     */
    @Test
    public void registrationAfterASmartIdLoginOfAnUnknownPersonIsPreauthorised() throws Exception {
        Activity login = login("Smart-ID");
        typeWhenShown(login, "Asmens kodas", "49912310008");
        click(login, "Prisijungti");
        registerPreauthorised("signed.person@mail.example", "49912310008");
    }

    /** The same after a mobile e-signature login (the stand-in takes only an e-signature session on its e-signature path). */
    @Test
    public void registrationAfterAnESignatureLoginOfAnUnknownPersonIsPreauthorised() throws Exception {
        Activity login = login("Mobilusis parašas");
        typeWhenShown(login, "Telefono numeris", "61234567");
        typeWhenShown(login, "Asmens kodas", "49912310013");
        click(login, "Prisijungti");
        registerPreauthorised("phone.signed.person@mail.example", "49912310013");
    }

    /** The same after a bank login: the bank names a person without a login (a fresh one for SEB here). */
    @Test
    public void registrationAfterABankLoginOfAnUnknownPersonIsPreauthorised() throws Exception {
        JsonObject sebPerson;
        String before;
        synchronized (backend.state()) {
            sebPerson = backend.state().object("bankPersons").getAsJsonObject("SEB");
            before = State.string(sebPerson, "personalCode");
            sebPerson.addProperty("personalCode", "49912310014");
        }
        try {
            Activity login = login("Bankas");
            pickBank(login, 1); // SEB
            click(login, "Prisijungti");
            backFromTheBankPage(login, "SEB", "successUrl");
            registerPreauthorised("bank.signed.person@mail.example", "49912310014");
        } finally {
            synchronized (backend.state()) {
                sebPerson.addProperty("personalCode", before);
            }
        }
    }

    /** The login screen with the method chosen. */
    private static Activity login(String method) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        waitForText(login, method);
        click(login, method);
        return login;
    }

    private static void typeWhenShown(Activity activity, String hint, String text) throws InterruptedException {
        waitFor(() -> {
            try {
                type(activity, hint, text);
                return Boolean.TRUE;
            } catch (AssertionError | NullPointerException notShownYet) {
                return null;
            }
        });
    }

    /** The login found no user: the registration opens already identified, and its form's registration is verified by that login. */
    private static void registerPreauthorised(String email, String personalCode) throws InterruptedException {
        Intent preauthorised = nextStarted();
        assertEquals(RegisterActivity.class.getName(), preauthorised.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, preauthorised).setup().get();
        waitForText(register, "Registracija nebaigta");
        RegisterTest.fillAndSend(register, email);
        pinThenOnboarding(register, email);
        synchronized (backend.state()) {
            assertEquals(personalCode, State.string(backend.state().find("users", "username", email), "personalCode"));
        }
    }

    /** The code the stand-in shows on the person's phone for the identity session of this personal code. */
    /** Waits until the screen's message line shows the text (followed by its description). */
    private static void waitForMessage(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity).stream().anyMatch(shown -> shown.startsWith(text)) ? Boolean.TRUE : null);
    }

    private static String identityCode(String personalCode) throws InterruptedException {
        return waitFor(() -> {
            synchronized (backend.state()) {
                JsonObject session = backend.state().find("identitySessions", "personalCode", personalCode);
                return session == null ? null : State.string(session, "code");
            }
        });
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<View> all = new ArrayList<>();
        all(root, all);
        for (View view : all) {
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    private static void all(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                all(((ViewGroup) view).getChildAt(index), found);
            }
        }
    }

    private static Activity verificationScreen(String email) throws InterruptedException {
        Intent next = RegisterTest.registerFromWelcome(email);
        assertEquals(RegisterVerificationActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RegisterVerificationActivity.class, next).setup().get();
        waitForText(screen, "Telefono numeriu");
        return screen;
    }

    /** The app logged the new user in and asks for a PIN; once set, onboarding opens. */
    private static void pinThenOnboarding(Activity screen, String email) throws InterruptedException {
        Intent pin = nextStarted();
        assertEquals(texts(screen).toString(), SetPinActivity.class.getName(), pin.getComponent().getClassName());
        synchronized (backend.state()) {
            assertNotNull(backend.state().find("users", "username", email));
            assertNotNull(backend.state().find("sessions", "username", email));
        }
        shadowOf(screen).receiveResult(pin, Activity.RESULT_OK, null);
        assertEquals(OnBoardingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static String registration(String email, String field) {
        synchronized (backend.state()) {
            return State.string(backend.state().find("registrations", "email", email), field);
        }
    }

    /** The shown text inputs, in screen order. */
    static List<EditText> inputs(Activity activity) {
        List<EditText> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collect(((ViewGroup) view).getChildAt(index), found);
            }
        }
    }
}
