package tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.cache2.DatabaseBackedStore;
import app.di.CountryFlavor;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.numberduplicate.NumberDuplicateEntity;
import app.numberduplicate.NumberDuplicateEntityMapper;
import app.numberduplicate.NumberDuplicateModule;
import app.numberduplicate.NumberDuplicateRepositoryImpl;
import app.value.GetIsSingleNumberInteractor;
import country.CountryCodePrefixProvider;
import esim.GetNumberDuplicateInteractor;
import esim.LinkEsimMsisdnInteractor;
import esim.UnlinkEsimInteractor;
import esim.UpdateNumberDuplicateInteractor;
import esim2.EsimViewData;
import esim2.EsimViewModel;
import esim2.NumberDuplicate;
import esim2.NumberDuplicateMapper;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService;
import tokens.SixToken;
import app.format.TextFormatter;
import billing.permissions.GetMsisdnLevelPermissionsInteractor;
import billing.permissions.HasNorsaVelEditPermissionInteractor;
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
 * eSIM / watch number duplication of the selected number (job 5 of issue 12), through
 * EsimViewModel, its interactors and NumberDuplicateRepositoryImpl against the backend stand-in:
 * the unlinked number gets a watch number linked and shows it while the link is changing.
 */
@RunWith(RobolectricTestRunner.class)
public class EsimJobTest {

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
    private BillingAccountsRepository accounts;
    private EsimViewModel viewModel;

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
        accounts = new BillingAccountsRepository(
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

        DatabaseBackedStore<String, NumberDuplicateEntity> store = new DatabaseBackedStore<>(NumberDuplicateModule.keySelector(),
                NumberDuplicateModule.numberDuplicateCache(NumberDuplicateModule.numberDuplicateDatabase(context)),
                NumberDuplicateModule.numberDuplicatesSubject(), NumberDuplicateModule.subjectsMap());
        NumberDuplicateRepositoryImpl duplicates = new NumberDuplicateRepositoryImpl(LOGGER, api.create(GetNumberDuplicationService.class),
                api.create(GetNumberDuplicationForRealNumberService.class), api.create(PostNumberDuplicationService.class),
                api.create(DeleteNumberDuplicationService.class), store, new NumberDuplicateEntityMapper(), new NetworkConnectionUtils(context));
        GetSelectedMsisdnInteractor selected = new GetSelectedMsisdnInteractor(LOGGER, accounts);
        HasNorsaVelEditPermissionInteractor canEdit = new HasNorsaVelEditPermissionInteractor(LOGGER,
                new GetMsisdnLevelPermissionsInteractor(LOGGER, new GetSelectedMsisdnOptionInteractor(LOGGER, accounts)));
        GetIsSingleNumberInteractor singleNumber = new GetIsSingleNumberInteractor(LOGGER,
                new GetSelectedBillingAccountInteractor(LOGGER, accounts), new HasPartialAccountPredicate());
        viewModel = new EsimViewModel(LOGGER,
                new GetNumberDuplicateInteractor(LOGGER, selected, canEdit, new NumberDuplicateMapper(), singleNumber, duplicates),
                new SixToken(),
                new UnlinkEsimInteractor(LOGGER, selected, duplicates),
                new LinkEsimMsisdnInteractor(LOGGER, selected, duplicates),
                () -> Observable.just(new Translations()),
                new UpdateNumberDuplicateInteractor(LOGGER, selected, duplicates),
                storage, formatter, new CountryCodePrefixProvider(CountryFlavor.LT), dashboard);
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
    public void aWatchNumberIsLinkedToTheUnlinkedNumber() throws Exception {
        // the user picks the number (which also selects its account)
        io.reactivex.observers.TestObserver<Void> picked = accounts.findAccount("37060000001").test();
        await(() -> picked.isTerminated());
        await(() -> viewModel.getState().getValue().getStatus() != null);
        EsimViewData viewData = viewModel.getState().getValue();
        assertEquals(NumberDuplicate.Status.UNLINKED, viewData.getStatus());

        viewData.setMsisdn("60005555");
        viewModel.onMsisdnTextChanged("60005555");
        viewModel.onButtonClicked();

        await(() -> viewModel.getState().getValue().getStatus() == NumberDuplicate.Status.CHANGING);
        assertTrue(viewModel.getState().getValue().getLinkedMsisdn().contains("60005555"));
        assertEquals("[esim_link_successful]", messages.toString());
    }
}
