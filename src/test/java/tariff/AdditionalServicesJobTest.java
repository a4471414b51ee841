package tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import additionalservices.AdditionalService;
import additionalservices.AdditionalServiceModule;
import additionalservices.AdditionalServiceRepository;
import additionalservices2.ActivateAnytimeInsuranceInteractor;
import additionalservices2.AdditionalServicesViewModel;
import additionalservices2.DisableAnytimeInsuranceInteractor;
import additionalservices2.GetAdditionalServicesInteractor;
import additionalservices2.GetInternetSecurityBrowserUrlInteractor;
import additionalservices2.InitializeAnytimeInsuranceInteractor;
import additionalservices2.PutDisableAdditionalServicesInteractor;
import additionalservices2.PutEnableAdditionalServicesInteractor;
import app.interactors.GetUserInteractor;
import app.validation.EmailValidator;
import billing.permissions.HasNorsaVelViewPermissionInteractor;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService;
import app.format.TextFormatter;
import app.user2.OneTimeLoginHashMapper;
import app.user2.UserModule;
import billing.permissions.GetMsisdnLevelPermissionsInteractor;
import billing.permissions.HasNorsaVelEditPermissionInteractor;
import lv.bite.manabite.data.repositories.userrepository.UserDatabase;
import lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService;
import lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService;
import lv.bite.manabite.network.services.api.user.GetUserService;
import lv.bite.manabite.network.services.api.user.PutUserService;
import lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService;
import lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService;
import lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService;
import lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService;
import msisdn.GetSelectedMsisdnOptionInteractor;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.storage.PropertyValidationException;
import app.storage.Storage;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import billing.BillingAccountsMapper;
import billing.BillingAccountsProviders;
import billing.BillingAccountsRepository;
import io.reactivex.Observable;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import msisdn.GetSelectedMsisdnInteractor;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import translations.Translations;

/**
 * Additional services of the selected number (job 2 of issue 12), through
 * AdditionalServicesViewModel, its interactors and AdditionalServiceRepository against the backend
 * stand-in: the services come grouped, the owner switches one on, the page reports it and shows it
 * on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalServicesJobTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    /** What the page tells the dashboard: its messages and errors. */
    private final java.util.List<String> messages = new java.util.ArrayList<>();

    private final DashboardNavigation dashboard = new DashboardNavigation() {
        @Override public void onRetry() { }
        @Override public void onDismiss() { }
        @Override public void refresh() { }
        @Override public void showError(String error) { messages.add("error:" + error); }
        @Override public void showMessage(String message) { messages.add(message); }
        @Override public void showBlockingProgress() { }
        @Override public void hideBlockingProgress() { }
        @Override public void showGeneralError(String key) { messages.add("error:" + key); }
    };

    private final ListenerRegistry networkRecovery = new ListenerRegistry() {
        @Override public void register(functions.NullaryFunction<Unit> listener) { }
        @Override public void clear() { }
    };

    private final Storage storage = new Storage() {
        @Override public void save(PropertyValidationException logOut) { }
        @Override public void subscribe(Function1<? super String, Unit> listener) { }
        @Override public String keyOf(PropertyValidationException event) { return null; }
        @Override public void bindListener(Translations context) { }
    };

    private BackendServer backend;
    private BillingAccountsDatabase accountsDatabase;
    private UserDatabase userDatabase;
    private AdditionalServicesViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        String token;
        synchronized (backend.state()) {
            token = backend.state().openSession("tester.one@mail.example");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build()))
                .build();
        Retrofit api = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        TextFormatter formatter = new TextFormatter(context, () -> Observable.just(new Translations()));

        accountsDatabase = Room.inMemoryDatabaseBuilder(context, BillingAccountsDatabase.class).allowMainThreadQueries().build();
        BillingAccountsRepository accounts = new BillingAccountsRepository(
                LOGGER,
                api.create(GetAccessRightsService.class),
                api.create(AddZenraVanService.class),
                BillingAccountsProviders.provideCombinedSource(BillingAccountsProviders.createAccountsSubject(),
                        BillingAccountsProviders.provideSingleAccountDao(accountsDatabase)),
                BillingAccountsProviders.provideRelay(BillingAccountsProviders.createAccountsRelay()),
                BillingAccountsProviders.provideItemSource(BillingAccountsProviders.provideKeyExtractor(),
                        BillingAccountsProviders.provideItemDao(accountsDatabase),
                        BillingAccountsProviders.createItemsSubject(), BillingAccountsProviders.createSubjectMap()),
                new BillingAccountsMapper(new HasPartialAccountPredicate()),
                new NetworkConnectionUtils(context),
                api.create(AddMsisdnInitService.class),
                api.create(AddMsisdnValidateService.class));

        userDatabase = Room.inMemoryDatabaseBuilder(context, UserDatabase.class).allowMainThreadQueries().build();
        UserModule userModule = new UserModule();
        app.user2.UserRepository users = userModule.provideUserRepository(
                LOGGER,
                api.create(GetUserService.class),
                api.create(PutUserService.class),
                api.create(PostSocialConnectionService.class),
                api.create(DeleteSocialConnectionService.class),
                api.create(PutChangePasswordService.class),
                api.create(PostChangeEmailService.class),
                api.create(PutChangeEmailService.class),
                api.create(GetOneTimeLoginHashService.class),
                userModule.provideUserStore(userDatabase, userModule.provideUserSubject()),
                userModule.provideUserMapper(formatter),
                new OneTimeLoginHashMapper(),
                new NetworkConnectionUtils(context));

        AdditionalServiceModule module = new AdditionalServiceModule();
        AdditionalServiceRepository services = module.provideAdditionalServiceRepository(LOGGER,
                api.create(GetAdditionalServicesService.class), api.create(PutEnableAdditionalServicesService.class),
                api.create(PutDisableAdditionalServicesService.class), api.create(AnytimeInsuranceService.class),
                module.provideAdditionalServiceStore(module.provideMsisdnKeyExtractor(), module.provideAdditionalServiceDatabase(context),
                        module.provideAllServicesSubject(), module.provideSubjectMap()),
                module.provideAdditionalServiceMapper(), module.provideInitializeAnytimeInsuranceMapper(), new NetworkConnectionUtils(context));
        GetSelectedMsisdnInteractor selected = new GetSelectedMsisdnInteractor(LOGGER, accounts);
        GetMsisdnLevelPermissionsInteractor permissions =
                new GetMsisdnLevelPermissionsInteractor(LOGGER, new GetSelectedMsisdnOptionInteractor(LOGGER, accounts));
        viewModel = new AdditionalServicesViewModel(LOGGER,
                new GetAdditionalServicesInteractor(LOGGER, selected, new HasNorsaVelEditPermissionInteractor(LOGGER, permissions),
                        new HasNorsaVelViewPermissionInteractor(LOGGER, permissions), services),
                storage, networkRecovery,
                new PutEnableAdditionalServicesInteractor(LOGGER, selected, services),
                new PutDisableAdditionalServicesInteractor(LOGGER, selected, services),
                new GetInternetSecurityBrowserUrlInteractor(LOGGER, selected,
                        api.create(lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService.class)),
                new InitializeAnytimeInsuranceInteractor(LOGGER, selected, services, new NetworkConnectionUtils(context)),
                new DisableAnytimeInsuranceInteractor(LOGGER, selected, services),
                new ActivateAnytimeInsuranceInteractor(LOGGER, selected, services),
                new GetUserInteractor(LOGGER, users),
                new EmailValidator(),
                () -> Observable.just(new Translations()), dashboard);
    }

    @After
    public void tearDown() {
        accountsDatabase.close();
        userDatabase.close();
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private AdditionalService.Service service(String serviceId) {
        for (java.util.List<AdditionalService.Service> group
                : viewModel.getViewState().getValue().getAdditionalServices().getAdditionalServicesMap().values()) {
            for (AdditionalService.Service service : group) {
                if (service.getServiceId().equals(serviceId)) {
                    return service;
                }
            }
        }
        return null;
    }

    @Test
    public void theOwnerSwitchesAServiceOn() throws Exception {
        await(() -> service("ROAM5") != null);
        assertFalse(service("ROAM5").getActivated());

        viewModel.enableService(service("ROAM5"));

        await(() -> !messages.isEmpty());
        assertEquals("[additional_service_enabling_success_text]", messages.toString());
        await(() -> service("ROAM5").getActivated());
    }
}
