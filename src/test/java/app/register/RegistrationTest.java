package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.Supplier;

import app.auth.email.EmailRegisterData;
import app.di.CountryFlavor;
import app.di.factory.EmailLoginInteractor;
import app.di.factory.RegisterViewModel;
import app.format.FormatterFactory;
import app.logging.Logger;
import app.register.di.BankVariant;
import app.register.di.RegisterModule;
import app.register.di.RegisterRepository;
import app.register.verification.RegisterVerificationMsisdnViewModel;
import app.register.verification.SendMsisdnVerificationInteractor;
import app.storage.PropertyValidationExceptionHandler;
import backend.BackendServer;
import backend.State;
import banklink.BanklinkLoginData;
import com.google.gson.JsonObject;
import country.CountryCodePrefixProvider;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService;
import lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService;
import lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService;
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyBanklinkService;
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyPreauthorizedBanklinkService;
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.CheckESignatureRegisterVerificationStateService;
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.InitESignatureRegisterVerificationService;
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerificationESignatureService;
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerifyPreauthorizedESignatureService;
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.ResendMsisdnVerificationService;
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.SendMsisdnVerificationService;
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.VerifyCodeService;
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.CheckWelvaTixVerificationStateService;
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.InitWelvaTixVerificationService;
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerificationSmartIdService;
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerifyPreauthorizedSmartIdService;
import lv.bite.manabite.network.services.limitedapi.register.verification.zenravan.RegisterVerifyZenraVanService;
import lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import register.verification.RegisterVerificationModule;
import register.verification.RegisterVerificationRepository;
import register.verification2.RegisterVerificationFragmentListener;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tokens.MsisdnValidator;
import translations.Translations;
import translations.TranslationsProvider;

/**
 * Registration against the backend stand-in, through the registration data layer and the view
 * models of its screens: an e-mail registration of a person who is no customer asks for identity
 * verification and its e-mailed link makes the user; the register success screen resends that
 * e-mail; the phone number step sends an SMS code (the stand-in logs it) and that code, or a
 * customer account's credentials, verify the new user.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private static BackendServer backend;

    private final Translations texts = new Translations();
    private final TranslationsProvider translationsProvider = () -> Observable.just(texts);
    private RegisterRepository registerRepository;
    private RegisterVerificationRepository verificationRepository;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Retrofit api = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RegisterModule module = new RegisterModule();
        registerRepository = module.provideRegisterRepository(LOGGER,
                api.create(EmailRegisterService.class),
                api.create(SocialRegisterService.class),
                api.create(ResendEmailVerificationService.class),
                api.create(VerifyEmailService.class),
                module.provideStore(module.provideRegisterPayloadDatabase(context), module.provideSubject()),
                module.provideResponseMapper());
        RegisterVerificationModule verification = new RegisterVerificationModule();
        verificationRepository = verification.provideRepository(LOGGER,
                api.create(SendMsisdnVerificationService.class),
                api.create(ResendMsisdnVerificationService.class),
                api.create(VerifyCodeService.class),
                api.create(RegisterVerifyZenraVanService.class),
                api.create(RegisterVerifyBanklinkService.class),
                api.create(InitESignatureRegisterVerificationService.class),
                api.create(InitWelvaTixVerificationService.class),
                api.create(CheckESignatureRegisterVerificationStateService.class),
                api.create(CheckWelvaTixVerificationStateService.class),
                api.create(RegisterVerificationESignatureService.class),
                api.create(RegisterVerificationSmartIdService.class),
                api.create(RegisterVerifyPreauthorizedBanklinkService.class),
                api.create(RegisterVerifyPreauthorizedESignatureService.class),
                api.create(RegisterVerifyPreauthorizedSmartIdService.class),
                verification.provideStore(verification.provideDatabase(context), verification.provideSubject()),
                verification.provideMapper());
    }

    private BankVariant register(String email) {
        return registerRepository.registerEmail(new EmailRegisterData(email, "Secret-Pass-2024"))
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void emailRegistrationOfANonCustomerNeedsVerificationAndItsLinkMakesTheUser() {
        assertEquals(BankVariant.NOT_BITE, register("new.person@mail.example"));
        assertNull(backend.state().find("users", "username", "new.person@mail.example"));

        String hash = State.string(backend.state().find("registrations", "email", "new.person@mail.example"), "emailHash");
        registerRepository.verifyEmail(hash).subscribeOn(Schedulers.io()).blockingAwait();

        assertNotNull(backend.state().find("users", "username", "new.person@mail.example"));
        TestObserver<Void> again = registerRepository.verifyEmail("no-such-link").subscribeOn(Schedulers.io()).test();
        again.awaitTerminalEvent();
        again.assertError(parse.errors.ProcessingException.class);
    }

    @Test
    public void registerSuccessScreenResendsTheVerificationEmail() throws Exception {
        texts.put("registration_email_resent", "The e-mail was sent again");
        register("resend.person@mail.example");
        RegisterViewModel viewModel = new RegisterViewModel(LOGGER, translationsProvider,
                new PropertyValidationExceptionHandler(LOGGER), new EmailLoginInteractor(LOGGER, registerRepository));
        int before = backend.requests().size();

        viewModel.onResendClicked();

        assertEquals("The e-mail was sent again", waitFor(() -> viewModel.getOnResendSuccessEvent().getValue()));
        assertTrue(backend.requests().subList(before, backend.requests().size()).stream()
                .anyMatch(r -> r.contains("v1/registration/resend-verification-email")));
    }

    @Test
    public void smsCodeOrCustomerAccountVerifiesTheNewUser() throws Exception {
        register("phone.person@mail.example");
        Listener listener = new Listener();
        CountryCodePrefixProvider prefix = new CountryCodePrefixProvider(CountryFlavor.LT);
        RegisterVerificationMsisdnViewModel viewModel = new RegisterVerificationMsisdnViewModel(LOGGER, listener,
                new SendMsisdnVerificationInteractor(LOGGER, registerRepository, verificationRepository, prefix),
                new MsisdnValidator() {
                    @Override protected String getToken() { return "6"; }
                },
                translationsProvider, new PropertyValidationExceptionHandler(LOGGER),
                new FormatterFactory().createTextFormatter(RuntimeEnvironment.getApplication(), translationsProvider),
                prefix);

        viewModel.getViewData().getValue().setMsisdn("60000001");
        viewModel.onContinueClicked();
        waitFor(() -> listener.verified ? Boolean.TRUE : null);

        JsonObject registration = backend.state().find("registrations", "email", "phone.person@mail.example");
        TestObserver<Void> wrong = verificationRepository.verifyCode("not the code").subscribeOn(Schedulers.io()).test();
        wrong.awaitTerminalEvent();
        wrong.assertError(Throwable.class);
        verificationRepository.verifyCode(State.string(registration, "smsCode")).subscribeOn(Schedulers.io()).blockingAwait();
        assertNotNull(backend.state().find("users", "username", "phone.person@mail.example"));

        register("account.person@mail.example");
        String payload = registerRepository.getPayload().subscribeOn(Schedulers.io()).blockingGet().getPayload();
        String account = backend.state().object("accountPasswords").keySet().iterator().next();
        verificationRepository.verifyZenraVan(account, State.string(backend.state().object("accountPasswords"), account), payload)
                .subscribeOn(Schedulers.io()).blockingAwait();
        assertNotNull(backend.state().find("users", "username", "account.person@mail.example"));
    }

    /** The verification screen's part the phone number step reports to. */
    private static final class Listener implements RegisterVerificationFragmentListener {
        volatile boolean verified;
        @Override public void onVerificationTypeVerified() { verified = true; }
        @Override public void onVerificationSuccessful() { }
        @Override public void showContinueButton() { }
        @Override public void hideContinueButton() { }
        @Override public void enableContinueButton() { }
        @Override public void disableContinueButton() { }
        @Override public void showGeneralError(String messageKey) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void onESignatureConfirmationSent(String code) { }
        @Override public void onESignatureCancelled() { }
        @Override public void onESignatureConfirmationFailed() { }
        @Override public void onSmartIdConfirmationSent(String code) { }
        @Override public void onSmartIdCancelled() { }
        @Override public void onSmartIdConfirmationFailed() { }
        @Override public void openWebView(BanklinkLoginData banklink) { }
        @Override public void closeWebView() { }
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        T found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) Thread.sleep(20);
        }
        assertNotNull("nothing came within 15 s", found);
        return found;
    }
}
