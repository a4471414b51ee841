package app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.Supplier;

import analytics.AnalyticsEventHandlerImpl;
import app.auth.email.EmailLoginInteractor;
import app.auth.email.EmailRegisterData;
import app.authentication.di.AuthenticationModule;
import app.authentication.di.AuthenticationRepository;
import auth.model.InitESignatureData;
import app.auth.email.SocialRegisterData;
import app.contact.ContactType;
import app.di.CountryFlavor;
import app.di.factory.RegisterViewModel;
import app.format.FormatterFactory;
import app.logging.Logger;
import app.register.di.BankVariant;
import app.register.di.RegisterModule;
import app.register.di.RegisterRepository;
import app.register.verification.RegisterVerificationMsisdnViewModel;
import app.register.verification.SendMsisdnVerificationInteractor;
import app.socialregister.SocialNetworkSelectRegisterViewModel;
import auth.model.SocialNetwork;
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
import tokens.SixToken;
import translations.Translations;
import translations.TranslationsProvider;

/**
 * Registration against the backend stand-in, through the registration data layer and the view
 * models of its screens: an e-mail registration of a person who is no customer asks for identity
 * verification and its e-mailed link makes the user; a social network's account opens the
 * pre-filled form (one without an e-mail is refused) and registers with its connection; the
 * register success screen resends the verification e-mail; the phone number step sends an SMS
 * code (the stand-in logs it) and that code, or a customer account's credentials, verify the new
 * user; a Smart-ID session verifies the new user once the person has confirmed it; after a mobile
 * e-signature login of a person with no login, the registration is verified by that login.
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
    private Retrofit api;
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
        api = new Retrofit.Builder()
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
    public void socialAccountOpensThePrefilledFormAndRegistersWithItsConnection() throws Exception {
        app.register.RegisterViewModel register = new app.register.RegisterViewModel(LOGGER,
                new AnalyticsEventHandlerImpl(RuntimeEnvironment.getApplication(), LOGGER),
                new PropertyValidationExceptionHandler(LOGGER), translationsProvider);
        SocialNetworkSelectRegisterViewModel select = new SocialNetworkSelectRegisterViewModel(LOGGER, register,
                translationsProvider,
                new FormatterFactory().createTextFormatter(RuntimeEnvironment.getApplication(), translationsProvider));

        select.onSocialNetworkDataChanged(new SocialNetworkData(SocialNetwork.FACEBOOK, "token", "", "fb-2"));
        assertEquals("social_login_no_email",
                waitFor(() -> register.getViewData().getValue().getGeneralMessage().isVisible()
                        ? register.getViewData().getValue().getGeneralMessage().getText() : null));

        SocialNetworkData google = new SocialNetworkData(SocialNetwork.GOOGLE, "token", "g.person@mail.example", "g-7");
        select.onSocialNetworkDataChanged(google);
        assertEquals(google, waitFor(() -> register.getOnSocialNetworkSelectedEvent().getValue()));
        assertEquals(ContactType.SOCIAL, register.getViewData().getValue().getRegisterType());

        registerRepository.registerSocial(new SocialRegisterData(google.getEmail(), "", google.getSocialNetwork(), google.getId()))
                .subscribeOn(Schedulers.io()).blockingGet();
        JsonObject registration = backend.state().find("registrations", "email", "g.person@mail.example");
        assertEquals("google", State.string(registration, "socialNetwork"));
        assertEquals("g-7", State.string(registration, "socialId"));
    }

    @Test
    public void registerSuccessScreenResendsTheVerificationEmail() throws Exception {
        texts.put("registration_email_resent", "The e-mail was sent again");
        register("resend.person@mail.example");
        RegisterViewModel viewModel = new RegisterViewModel(LOGGER, translationsProvider,
                new PropertyValidationExceptionHandler(LOGGER), new app.di.factory.EmailLoginInteractor(LOGGER, registerRepository));
        waitFor(() -> viewModel.getViewData().getValue().getTexts().isEmpty() ? null : Boolean.TRUE);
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
                new SixToken(),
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

    @Test
    public void smartIdVerifiesTheNewUserOnceConfirmed() {
        register("smartid.person@mail.example");
        String payload = registerRepository.getPayload().subscribeOn(Schedulers.io()).blockingGet().getPayload();

        String code = verificationRepository.initWelvaTixVerification("39001010009", "LT").subscribeOn(Schedulers.io()).blockingGet();
        JsonObject session = backend.state().find("identitySessions", "personalCode", "39001010009");
        assertEquals(State.string(session, "code"), code);
        TestObserver<Void> early = verificationRepository.verifySmartId(payload).subscribeOn(Schedulers.io()).test();
        early.awaitTerminalEvent();
        early.assertError(Throwable.class);

        CheckWelvaTixVerificationStateService check = api.create(CheckWelvaTixVerificationStateService.class);
        String state;
        do {
            state = check.checkSmartIdState(State.string(session, "hash")).subscribeOn(Schedulers.io()).blockingGet().getState();
        } while ("waiting".equals(state));
        assertEquals("ok", state);
        verificationRepository.verifySmartId(payload).subscribeOn(Schedulers.io()).blockingAwait();

        JsonObject user = backend.state().find("users", "username", "smartid.person@mail.example");
        assertEquals("39001010009", State.string(user, "personalCode"));
    }

    @Test
    public void registrationAfterAnESignatureLoginOfAnUnknownPersonIsPreauthorised() {
        Retrofit auth = new Retrofit.Builder()
                .baseUrl(System.getProperty("auth.base.url"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AuthenticationModule module = new AuthenticationModule();
        AuthenticationRepository authentication = module.createAuthenticationRepository(LOGGER,
                auth.create(lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService.class),
                () -> api.create(lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService.class),
                auth.create(lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService.class),
                auth.create(lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService.class),
                auth.create(lv.bite.manabite.network.services.auth.reauth.ReauthenticateService.class),
                auth.create(lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService.class),
                auth.create(lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService.class),
                () -> api.create(lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService.class),
                () -> api.create(lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService.class),
                () -> api.create(lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService.class),
                () -> api.create(lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService.class),
                module.provideAuthenticationTokenStore(module.provideExtractKeyFunctionFactory(),
                        module.provideAuthenticationDatabase(RuntimeEnvironment.getApplication()),
                        module.createAllTokensSubject(), module.createSubjectsMap()),
                module.provideAuthenticationMapper());
        authentication.initESignatureLogin(new InitESignatureData("37060000008", "49912310008")).blockingGet();
        authentication.getESignatureState().blockingGet();
        authentication.getESignatureState().blockingGet();
        authentication.loginESignature().subscribeOn(Schedulers.io()).onErrorComplete().blockingAwait();

        BankVariant result = new EmailLoginInteractor(LOGGER,
                new AnalyticsEventHandlerImpl(RuntimeEnvironment.getApplication(), LOGGER), authentication,
                new VerifyPreauthorizedInteractor(LOGGER, authentication, registerRepository, verificationRepository),
                registerRepository)
                .getSingle(new EmailRegisterData("signed.person@mail.example", "Secret-Pass-2024"))
                .subscribeOn(Schedulers.io()).blockingGet();

        assertEquals(BankVariant.PREAUTHORIZED, result);
        JsonObject user = backend.state().find("users", "username", "signed.person@mail.example");
        assertEquals("49912310008", State.string(user, "personalCode"));
        assertNull(authentication.getLastAuthenticationMethod());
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
