package tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import additionalservices.AdditionalService;
import additionalservices.AdditionalServiceModule;
import additionalservices.AdditionalServiceRepository;
import android.os.Looper;
import app.cache.KeyedCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.mivavik.MivaVikEntity;
import app.mivavik.MivaVikModule;
import app.mivavik.MivaVikRepository;
import app.mivavik.MivaVikStatus;
import app.numberduplicate.NumberDuplicateEntity;
import app.numberduplicate.NumberDuplicateEntityMapper;
import app.numberduplicate.NumberDuplicateModule;
import app.numberduplicate.NumberDuplicateRepositoryImpl;
import app.cache2.DatabaseBackedStore;
import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.CardType;
import lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikDatabase;
import lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits.MivaVikLimitsDatabase;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.serviceblocking.GetServiceBlockingService;
import lv.bite.manabite.network.services.api.norsavel.serviceblocking.PutServiceBlockingService;
import mivavik.MivaVikLimits;
import option.Option;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import serviceblocking.ServiceBlockingEntity;
import serviceblocking.ServiceBlockingRepository;
import welmeno.PostEnableMivaVikRequest;

/**
 * The tariff-plan pages' data rules against the backend stand-in: cost control is read, switched
 * off and refused outside its range; a service blocking is kept after blocking it; a watch number
 * is linked and unlinked; an additional service is switched on and a read-only one refused; Go3
 * numbers fetch nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffRepositoriesTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private static final String ACCOUNT = "100200300";
    private static final String PHONE = "37060000001";

    private static BackendServer backend;

    private Retrofit api;
    private Context context;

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
        context = RuntimeEnvironment.getApplication();
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private MivaVikRepository costControl() {
        MivaVikModule module = new MivaVikModule();
        MivaVikDatabase database = module.provideMivaVikDatabase(context);
        MivaVikLimitsDatabase limitsDatabase = module.provideMivaVikLimitsDatabase(context);
        KeyedCache<String, MivaVikEntity> store = module.provideMivaVikEntityCache(
                module.provideMivaVikKey(), database, module.provideMivaVikList(), module.provideMivaVikEntityRequestMap());
        KeyedCache<String, MivaVikLimits> limitsStore = module.provideMivaVikLimitsCache(
                module.provideMivaVikLimitsKey(), limitsDatabase, module.provideMivaVikLimitsList(), module.provideMivaVikRequestMap());
        return module.provideMivaVikService(LOGGER, api.create(GetMivaVikService.class), api.create(GetMivaVikLimitsService.class),
                api.create(PutMivaVikService.class), api.create(PostEnableMivaVikService.class), api.create(PostDisableMivaVikService.class),
                store, limitsStore, module.provideMivaVikLimitsStream(), module.provideMivaVikStream(), new NetworkConnectionUtils(context));
    }

    private static <T> T firstSome(io.reactivex.Observable<Option<T>> stream) {
        return stream.subscribeOn(Schedulers.io()).filter(Option::isSome).map(o -> o.orDefault(() -> null))
                .timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void costControlIsReadSwitchedOffAndKeptInItsRange() {
        MivaVikRepository repository = costControl();

        MivaVikEntity limit = firstSome(repository.getMivaVik(ACCOUNT, PHONE, false));
        assertEquals(MivaVikStatus.HCC_AVAILABLE_SET, limit.getStatus());
        assertEquals(30.0, limit.getCurrentLimit(), 0.0);
        assertEquals(MivaVikEntity.MivaVikType.NOTIFICATION, limit.getType());
        assertEquals(PHONE, limit.getMsisdn());

        MivaVikLimits range = firstSome(repository.getMivaVikLimits(ACCOUNT, PHONE, false));
        assertEquals(5.0, range.getMinLimit(), 0.0);
        assertEquals(200.0, range.getMaxLimit(), 0.0);

        repository.disableMivaVik(ACCOUNT, PHONE, false).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        MivaVikEntity changing = firstSome(repository.getMivaVik(ACCOUNT, PHONE, false));
        assertEquals(MivaVikStatus.HCC_CHANGING, changing.getStatus());

        Throwable refused = repository.enableMivaVik(ACCOUNT, PHONE, new PostEnableMivaVikRequest(500.0, "TERMINATION", ""), false)
                .subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(refused != null);
        repository.enableMivaVik(ACCOUNT, PHONE, new PostEnableMivaVikRequest(50.0, "TERMINATION", ""), false)
                .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        repository.fetchMivaVik(ACCOUNT, PHONE, false).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        MivaVikEntity set = firstSome(repository.getMivaVik(ACCOUNT, PHONE, false));
        assertEquals(MivaVikStatus.HCC_AVAILABLE_SET, set.getStatus());
        assertEquals(50.0, set.getCurrentLimit(), 0.0);
        assertEquals(MivaVikEntity.MivaVikType.TERMINATION, set.getType());
    }

    /** The number's plan comes from its billing plan and usage allowances and is stored on the way. */
    @Test
    public void ratePlanIsFetchedAndStored() throws Exception {
        lv.bite.manabite.data.repositories.norsavel.TariffPlanDatabase database = androidx.room.Room.inMemoryDatabaseBuilder(context,
                lv.bite.manabite.data.repositories.norsavel.TariffPlanDatabase.class).allowMainThreadQueries().build();
        app.tariffplan2.TariffPlanRepository repository = new app.tariffplan2.TariffPlanRepository(LOGGER,
                api.create(lv.bite.manabite.network.services.api.norsavel.GetTariffPlanService.class),
                database.getTariffPlanDao(), new app.tariffplan2.TariffPlanResponseMapper());

        app.tariffplan2.TariffPlanEntity plan = (app.tariffplan2.TariffPlanEntity) ((Option<?>) awaitOnMain(
                repository.getTariffPlan(ACCOUNT, PHONE, false).filter(Option::isSome).take(1)).get(0)).orDefault(() -> null);
        assertEquals("Unlimited 5G", plan.getName());
        assertEquals(19.99f, plan.getFullPrice(), 0.001f);
        assertEquals(10.0f, plan.getProvidedData().get(0).getAmount(), 0.001f);
        assertTrue(plan.getProvidedCalls().get(0).isUnlimited());
        assertEquals(plan, database.getTariffPlanDao().get(PHONE));
        database.close();
    }

    @Test
    public void go3NumberFetchesNoCostControl() {
        MivaVikRepository repository = costControl();
        repository.fetchMivaVik(ACCOUNT, "37060000002", true).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        assertFalse(backend.requests().toString().contains("msisdn/37060000002/cost-control"));
    }

    @Test
    public void blockedServiceStaysBlocked() {
        ServiceBlockingRepository repository = new ServiceBlockingRepository(LOGGER, api.create(GetServiceBlockingService.class),
                api.create(PutServiceBlockingService.class), new NetworkConnectionUtils(context));

        ServiceBlockingEntity before = firstSome(repository.getServiceBlocking(ACCOUNT, PHONE, false));
        assertFalse(before.getServices().get(0).isBlocked());

        repository.blockService(ACCOUNT, PHONE, "PREMIUM", false).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        ServiceBlockingEntity after = firstSome(repository.getServiceBlocking(ACCOUNT, PHONE, false));
        assertEquals("PREMIUM", after.getServices().get(0).getCode());
        assertTrue(after.getServices().get(0).isBlocked());
    }

    @Test
    public void watchNumberIsLinkedAndUnlinked() {
        DatabaseBackedStore<String, NumberDuplicateEntity> store = new DatabaseBackedStore<>(NumberDuplicateModule.keySelector(),
                NumberDuplicateModule.numberDuplicateCache(NumberDuplicateModule.numberDuplicateDatabase(context)),
                NumberDuplicateModule.numberDuplicatesSubject(), NumberDuplicateModule.subjectsMap());
        NumberDuplicateRepositoryImpl repository = new NumberDuplicateRepositoryImpl(LOGGER, api.create(GetNumberDuplicationService.class),
                api.create(GetNumberDuplicationForRealNumberService.class), api.create(PostNumberDuplicationService.class),
                api.create(DeleteNumberDuplicationService.class), store, new NumberDuplicateEntityMapper(), new NetworkConnectionUtils(context));

        NumberDuplicateEntity unlinked = firstSome(repository.getNumberDuplicate(ACCOUNT, PHONE, CardType.ESIM, false));
        assertEquals(NumberDuplicateEntity.NumberDuplicateStatus.UNLINKED, unlinked.getStatus());

        repository.postNumberDuplicate(ACCOUNT, PHONE, "37060005555", CardType.ESIM, false)
                .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        NumberDuplicateEntity linked = firstSome(repository.getNumberDuplicate(ACCOUNT, PHONE, CardType.ESIM, false));
        assertEquals(NumberDuplicateEntity.NumberDuplicateStatus.LINKED, linked.getStatus());
        assertEquals("37060005555", linked.getLinkedMsisdn());
        assertTrue(linked.isChanging());

        repository.deleteNumberDuplicate(ACCOUNT, PHONE, CardType.ESIM, false)
                .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS);
        NumberDuplicateEntity again = firstSome(repository.getNumberDuplicate(ACCOUNT, PHONE, CardType.ESIM, false));
        assertEquals(NumberDuplicateEntity.NumberDuplicateStatus.UNLINKED, again.getStatus());
        assertEquals(null, again.getLinkedMsisdn());
    }

    @Test
    public void additionalServiceIsSwitchedOnAndReadOnlyOneRefused() throws Exception {
        AdditionalServiceModule module = new AdditionalServiceModule();
        AdditionalServiceRepository repository = module.provideAdditionalServiceRepository(LOGGER,
                api.create(GetAdditionalServicesService.class), api.create(PutEnableAdditionalServicesService.class),
                api.create(PutDisableAdditionalServicesService.class), api.create(AnytimeInsuranceService.class),
                module.provideAdditionalServiceStore(module.provideMsisdnKeyExtractor(), module.provideAdditionalServiceDatabase(context),
                        module.provideAllServicesSubject(), module.provideSubjectMap()),
                module.provideAdditionalServiceMapper(), module.provideInitializeAnytimeInsuranceMapper(), new NetworkConnectionUtils(context));

        awaitOnMain(repository.putEnableAdditionalService(ACCOUNT, PHONE, "ROAM5", false).toObservable());
        java.util.List<Object> refused = awaitOnMain(repository.putDisableAdditionalService(ACCOUNT, PHONE, "VOICEMAIL", false).toObservable());

        AdditionalService services = (AdditionalService) ((Option<?>) awaitOnMain(repository.getAdditionalServicesMap(ACCOUNT, PHONE, false)
                .filter(Option::isSome).take(1).cast(Object.class)).get(0)).orDefault(() -> null);
        assertTrue(refused.get(0) instanceof Throwable);
        for (AdditionalService.Service service : services.getServices()) {
            if (service.getServiceId().equals("ROAM5")) {
                assertTrue(service.getActivated());
            }
            if (service.getServiceId().equals("VOICEMAIL")) {
                assertTrue(service.getActivated());
            }
        }
    }

    /** Values (or the error) of a stream whose answers are delivered on the main looper. */
    private static java.util.List<Object> awaitOnMain(io.reactivex.Observable<?> stream) throws InterruptedException {
        io.reactivex.observers.TestObserver<Object> observer = stream.cast(Object.class).test();
        for (int i = 0; i < 400 && !observer.isTerminated() && observer.values().isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        java.util.List<Object> result = new java.util.ArrayList<>(observer.values());
        result.addAll(observer.errors());
        return result;
    }
}
