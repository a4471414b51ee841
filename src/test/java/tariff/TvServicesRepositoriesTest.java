package tariff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.cache2.DatabaseBackedStore;
import app.format.NetworkConnectionUtils;
import app.format.TextFormatter;
import app.logging.Logger;
import app.resource2.Resource;
import app.tvservices.TvServicesEntity;
import app.tvservices.TvServicesEntityMapper;
import app.tvservices.TvServicesRepositoryImpl;
import app.tvservices.TvServicesRepositoryModule;
import app.tvservices.transactions.TvServicesTransactionsEntity;
import app.tvservices.transactions.TvServicesTransactionsRepository;
import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;
import java.util.HashMap;
import lv.bite.manabite.data.repositories.tvservices.transactions.TvServicesTransactionsDatabase;
import lv.bite.manabite.network.services.api.tvservices.information.GetTvServicesService;
import lv.bite.manabite.network.services.api.tvservices.transactions.GetTvServicesTransactionsService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import translations.Translations;

/**
 * The TV tab's data against the backend stand-in: the current bill of the account's contract, and
 * the transactions of one month only.
 */
@RunWith(RobolectricTestRunner.class)
public class TvServicesRepositoriesTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Retrofit api() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Data of the first Resource.Data the stream gives; results are delivered on the main looper. */
    @SuppressWarnings("unchecked")
    private static <T> T firstData(Observable<Resource<T>> stream) throws InterruptedException {
        TestObserver<Resource<T>> observer = stream.filter(r -> r instanceof Resource.Data).test();
        for (int i = 0; i < 400 && observer.values().isEmpty() && observer.errors().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        observer.assertNoErrors();
        return ((Resource.Data<T>) observer.values().get(0)).getData();
    }

    @Test
    public void currentBillOfTheAccountsContract() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseBackedStore<String, TvServicesEntity> store = new DatabaseBackedStore<>(
                TvServicesRepositoryModule.provideTvServicesKeyMapper(),
                TvServicesRepositoryModule.provideTvServicesCache(TvServicesRepositoryModule.provideTvServicesDatabase(context)),
                TvServicesRepositoryModule.provideTvServicesListSubject(), TvServicesRepositoryModule.provideTvServicesSubjects());
        TextFormatter formatter = new TextFormatter(context, () -> Observable.just(new Translations()));
        TvServicesRepositoryImpl repository = new TvServicesRepositoryImpl(LOGGER, api().create(GetTvServicesService.class),
                store, new TvServicesEntityMapper(formatter), new NetworkConnectionUtils(context));

        TvServicesEntity bill = firstData(repository.observeContracts("100200300"));

        assertEquals(1, bill.getContracts().size());
        TvServicesEntity.Contract contract = bill.getContracts().get(0);
        assertEquals(TvServicesEntity.Contract.ContractState.ACTIVE, contract.getState());
        assertEquals("Go3 Premium", contract.getRatePlan().getName());
        assertEquals(14.98f, contract.getTariffPlan(), 0.001f);
        assertEquals(17.48f, contract.getTotalCosts(), 0.001f);
    }

    @Test
    public void transactionsOfOneMonth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TvServicesTransactionsDatabase database = androidx.room.Room.databaseBuilder(context,
                TvServicesTransactionsDatabase.class, TvServicesTransactionsDatabase.class.getSimpleName()).build();
        DatabaseBackedStore<String, TvServicesTransactionsEntity> store = new DatabaseBackedStore<>(
                entity -> entity.getKey(), database.getTvServicesTransactionsDao(), BehaviorSubject.create(), new HashMap<>());
        TextFormatter formatter = new TextFormatter(context, () -> Observable.just(new Translations()));
        TvServicesTransactionsRepository repository = new TvServicesTransactionsRepository(LOGGER,
                api().create(GetTvServicesTransactionsService.class), store,
                new app.tvservices.transactions.TvServicesEntityMapper(formatter), new NetworkConnectionUtils(context));

        TvServicesTransactionsEntity december = firstData(repository.getTvServicesTransactions(
                "100200300", "tester.one@mail.example", "2026-12-01", "2026-12-31"));

        assertEquals(2, december.getRecords().size());
        assertEquals("Monthly fee", december.getRecords().get(0).getName());
        assertEquals(2.99f, december.getRecords().get(1).getFeeAmount(), 0.001f);
    }
}
