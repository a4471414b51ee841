package tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.cache.KeyedCache;
import app.dashboard.providers.DashboardNavigation;
import app.di.CountryFlavor;
import app.di.providers.ListenerRegistry;
import app.di.providers2.DisableMivaVikInteractor;
import app.di.providers2.GetMivaVikInteractor;
import app.di.providers2.GetMivaVikLimitsInteractor;
import app.di.providers2.MivaVikViewData;
import app.di.providers2.MivaVikViewModel;
import app.di.providers2.PutMivaVikInteractor;
import app.di.providers2.RefreshMivaVikInteractor;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.mivavik.MivaVikEntity;
import app.mivavik.MivaVikModule;
import app.mivavik.MivaVikRepository;
import app.mivavik.MivaVikStatus;
import app.storage.PropertyValidationException;
import app.storage.Storage;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import billing.BillingAccountsMapper;
import billing.BillingAccountsProviders;
import billing.BillingAccountsRepository;
import com.google.gson.JsonObject;
import country.CountryCodePrefixProvider;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikDatabase;
import lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits.MivaVikLimitsDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService;
import mivavik.MivaVikLimits;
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
import tokens.SixToken;
import translations.Translations;

/**
 * Cost control of the selected number (job 6 of issue 12), through MivaVikViewModel, its
 * interactors and the repository against the backend stand-in: the limit is loaded, a new amount
 * is saved, and the backend holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CostControlJobTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    /** What the page tells the dashboard: its messages and errors. */
    private final List<String> messages = new ArrayList<>();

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
    private MivaVikViewModel viewModel;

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

        MivaVikModule module = new MivaVikModule();
        MivaVikDatabase database = module.provideMivaVikDatabase(context);
        MivaVikLimitsDatabase limitsDatabase = module.provideMivaVikLimitsDatabase(context);
        KeyedCache<String, MivaVikEntity> store = module.provideMivaVikEntityCache(
                module.provideMivaVikKey(), database, module.provideMivaVikList(), module.provideMivaVikEntityRequestMap());
        KeyedCache<String, MivaVikLimits> limitsStore = module.provideMivaVikLimitsCache(
                module.provideMivaVikLimitsKey(), limitsDatabase, module.provideMivaVikLimitsList(), module.provideMivaVikRequestMap());
        MivaVikRepository costControl = module.provideMivaVikService(LOGGER, api.create(GetMivaVikService.class),
                api.create(GetMivaVikLimitsService.class), api.create(PutMivaVikService.class),
                api.create(PostEnableMivaVikService.class), api.create(PostDisableMivaVikService.class),
                store, limitsStore, module.provideMivaVikLimitsStream(), module.provideMivaVikStream(),
                new NetworkConnectionUtils(context));

        GetSelectedMsisdnInteractor selected = new GetSelectedMsisdnInteractor(LOGGER, accounts);
        viewModel = new MivaVikViewModel(LOGGER,
                new GetMivaVikInteractor(LOGGER, selected, costControl),
                new GetMivaVikLimitsInteractor(LOGGER, selected, costControl),
                new PutMivaVikInteractor(LOGGER, selected, costControl),
                new DisableMivaVikInteractor(LOGGER, selected, costControl),
                new RefreshMivaVikInteractor(LOGGER, selected, costControl),
                networkRecovery, storage, () -> Observable.just(new Translations()),
                new SixToken(), dashboard, new CountryCodePrefixProvider(CountryFlavor.LT));
    }

    @After
    public void tearDown() {
        accountsDatabase.close();
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theSelectedNumbersLimitIsLoadedAndANewAmountSaved() throws Exception {
        await(() -> viewModel.getMivaVikViewData().getValue().getStatus() != null);
        MivaVikViewData viewData = viewModel.getMivaVikViewData().getValue();
        assertEquals(MivaVikStatus.HCC_AVAILABLE_SET, viewData.getStatus());
        assertEquals("30", viewData.getAmountText());
        assertTrue(viewData.isNotification());
        assertEquals("60000002", viewData.getPhoneNumber());

        viewModel.afterAmountTextChanged("50");
        viewModel.save();

        await(() -> !messages.isEmpty());
        assertTrue(messages.toString(), !messages.get(0).startsWith("error:"));
        JsonObject saved;
        synchronized (backend.state()) {
            saved = backend.state().object("tariff").getAsJsonObject("37060000001").getAsJsonObject("costControl");
        }
        assertEquals(50.0, saved.get("current_limit").getAsDouble(), 0.0);
    }
}
