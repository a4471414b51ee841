package app.gdpr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.format.TextFormatter;
import app.gdpr4.GdprRepository;
import app.gdpr4.GdprRepositoryImpl;
import app.logging.Logger;
import app.storage.PropertyValidationException;
import app.storage.Storage;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import billing.BillingAccountsMapper;
import billing.BillingAccountsProviders;
import billing.BillingAccountsRepository;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService;
import lv.bite.manabite.network.services.api.gdpr.GetGdprService;
import lv.bite.manabite.network.services.api.gdpr.PutGdprService;
import msisdn.GetSelectedMsisdnInteractor;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import translations.Translations;

/**
 * GDPR consents per account and number (job 8 of issue 14), through DorleRexViewModel, its
 * interactors and mappers and the GDPR repository against the backend stand-in: the selected
 * number's four consent groups become four switches, saving with one left off asks for a
 * confirmation first, and the confirmed save stores that number's consents in the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprSettingsJobTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private final Storage storage = new Storage() {
        @Override public void save(PropertyValidationException exception) { }
        @Override public void subscribe(Function1<? super String, Unit> listener) { }
        @Override public String keyOf(PropertyValidationException exception) { return null; }
        @Override public void bindListener(Translations translations) { }
    };

    private BackendServer backend;
    private BillingAccountsDatabase accountsDatabase;
    private GdprDatabase gdprDatabase;

    @After
    public void tearDown() {
        accountsDatabase.close();
        gdprDatabase.close();
        backend.stop();
    }

    @Test
    public void switchesOfTheSelectedNumberAreSavedAfterTheConfirmation() throws Exception {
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
        gdprDatabase = Room.inMemoryDatabaseBuilder(context, GdprDatabase.class).allowMainThreadQueries().build();
        GdprRepository gdpr = new GdprRepositoryImpl(LOGGER, api.create(GetGdprService.class), gdprDatabase.getGdprStateDao(),
                api.create(PutGdprService.class), api.create(GetAllGdprConsentsService.class));

        GdprConsentsModule module = new GdprConsentsModule();
        GetAllGdprConsentsInteractor all = new GetAllGdprConsentsInteractor(LOGGER, module.provideGdprConsentsMapper(), gdpr,
                new GetSelectedMsisdnInteractor(LOGGER, accounts));
        @SuppressWarnings({"unchecked", "rawtypes"})
        interactor.StreamInteractor<option.Option<GetAllGdprConsentsInteractorResult>> allStream = (interactor.StreamInteractor) all;
        DorleRexViewModel viewModel = new DorleRexViewModel(LOGGER, allStream,
                module.provideGdprConsentsForSelectedAccountAndMsisdnInteractor(LOGGER, all,
                        module.provideGdprConsentsForSelectedAccountAndMsisdnMapper()),
                module.provideGdprConsentsUseCase(LOGGER, gdpr), storage, () -> Observable.just(new Translations()),
                new TextFormatter(context, () -> Observable.just(new Translations())));

        await(() -> viewModel.getProfileSettingsViewLiveData().getValue().getFourthConsentSwitchVisible());
        DorleRexViewData viewData = viewModel.getProfileSettingsViewLiveData().getValue();
        assertEquals("100200300", viewData.getSelectedAccountNumber());
        assertEquals("37060000001", viewData.getSelectedMsisdnNumber());
        assertTrue(viewData.getFirstConsentSwitchVisible() && viewData.getSecondConsentSwitchVisible()
                && viewData.getThirdConsentSwitchVisible());

        viewModel.onFirstConsentSwitched(true);
        viewModel.onSecondConsentSwitched(true);
        viewModel.onThirdConsentSwitched(false);
        viewModel.onFourthConsentSwitched(true);
        viewModel.onSaveClicked();
        await(() -> viewModel.getOnGdprConfirmChangesEvent().getValue() != null);
        synchronized (backend.state()) {
            assertNull(consent("PromotionsByCall", "37060000001"));
        }

        viewModel.onGdprConsentDisabledConfirm();
        await(() -> {
            synchronized (backend.state()) {
                return consent("PersonalDataUse", "37060000001") != null;
            }
        });
        synchronized (backend.state()) {
            assertEquals(Boolean.TRUE, consent("PromotionsByCall", "37060000001"));
            assertEquals(Boolean.TRUE, consent("PromotionsBySMS", "37060000001"));
            assertEquals(Boolean.FALSE, consent("PromotionsByEmail", "37060000001"));
            assertEquals(Boolean.TRUE, consent("PersonalDataUse", "37060000001"));
            assertNull(consent("PersonalDataUse", "37060000002"));
        }
        await(() -> !viewModel.getProfileSettingsViewLiveData().getValue().getLoading());
        assertNotNull(viewModel.getOnDorleRexUpdatedEvent());
    }

    private Boolean consent(String group, String msisdn) {
        for (JsonElement e : backend.state().object("gdpr").getAsJsonArray("consents")) {
            JsonObject c = e.getAsJsonObject();
            if (group.equals(c.get("group").getAsString()) && "100200300".equals(c.get("account").getAsString())
                    && msisdn.equals(c.get("msisdn").getAsString())) {
                return c.get("agreed").getAsBoolean();
            }
        }
        return null;
    }

    /** Runs the main looper (the view model delivers on it) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
