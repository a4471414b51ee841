package app.authentication.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.logging.Logger;
import auth.model.InitESignatureData;
import auth.model.ProcessState;
import backend.BackendServer;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService;
import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService;
import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService;
import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService;
import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService;
import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService;
import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService;
import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService;
import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService;
import lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService;
import lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService;
import option.Option;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import parse.errors.BadRequestException;
import parse.errors.SessionExpiredException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The login rules the screens rest on that no screen test reaches, against the backend stand-in: a
 * wrong password is refused without storing a token, and a confirmed mobile e-signature of a person
 * with no login leaves the hashes a preauthorised registration needs (a password login: EmailLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationRepositoryTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private static BackendServer backend;

    private AuthenticationRepository repository;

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
        Retrofit auth = retrofit(System.getProperty("auth.base.url"));
        Retrofit api = retrofit(System.getProperty("api.base.url"));
        AuthenticationModule module = new AuthenticationModule();
        repository = module.createAuthenticationRepository(
                LOGGER,
                auth.create(EmailLoginService.class),
                () -> api.create(BanklinkLoginService.class),
                auth.create(SocialNetworkLoginService.class),
                auth.create(LimitedAuthenticateService.class),
                auth.create(ReauthenticateService.class),
                auth.create(ESignatureLoginService.class),
                auth.create(SmartIdLoginService.class),
                () -> api.create(CheckESignatureLoginStateService.class),
                () -> api.create(InitESignatureLoginService.class),
                () -> api.create(AuthorizeESignatureService.class),
                () -> api.create(InitSmartIdLoginService.class),
                module.provideAuthenticationTokenStore(
                        module.provideExtractKeyFunctionFactory(),
                        module.provideAuthenticationDatabase(RuntimeEnvironment.getApplication()),
                        module.createAllTokensSubject(),
                        module.createSubjectsMap()),
                module.provideAuthenticationMapper());
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private Option<AuthenticationToken> storedToken() {
        return repository.observeAuthenticationTokens().subscribeOn(Schedulers.io()).blockingFirst();
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() {
        TestObserver<Void> login = repository
                .loginEmailUser(new RegistrationCredentials("tester.one@mail.example", "wrong password"))
                .subscribeOn(Schedulers.io())
                .test();
        login.awaitTerminalEvent();

        login.assertError(BadRequestException.class);
        assertFalse(storedToken().isSome());
    }

    @Test
    public void eSignatureOfUnknownPersonLeavesPreauthorisationHashes() {
        repository.initESignatureLogin(new InitESignatureData("37060000009", "49912310009")).blockingGet();
        assertEquals(ProcessState.WAITING, repository.getESignatureState().blockingGet());
        assertEquals(ProcessState.OK, repository.getESignatureState().blockingGet());

        TestObserver<Void> login = repository.loginESignature().subscribeOn(Schedulers.io()).test();
        login.awaitTerminalEvent();

        login.assertError(SessionExpiredException.class);
        assertEquals(AuthenticationMethod.ESIGNATURE, repository.getLastAuthenticationMethod());
        assertFalse(repository.getErrorCode().isEmpty());
        assertFalse(storedToken().isSome());
    }
}
