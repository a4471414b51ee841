package billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The access-rights sync's refresh and retry rules against the backend stand-in (the sync, the
 * selection and attaching run from the program's start in the dashboard's screen tests).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingAccountsRepositoryTest {

    /** Log lines go to standard output. */
    private static final Logger LOGGER = new Logger() {
        @Override
        public void debug(String tag, String message) {
            System.out.println(tag + ": " + message);
        }

        @Override
        public void info(String tag, String message) {
            debug(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable throwable) {
            debug(tag, message + " " + throwable);
        }

        @Override
        public void log(String tag, String message) {
            debug(tag, message);
        }
    };

    private BackendServer backend;
    private BillingAccountsDatabase database;
    private BillingAccountsRepository repository;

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
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(context, BillingAccountsDatabase.class).allowMainThreadQueries().build();
        repository = new BillingAccountsRepository(
                LOGGER,
                retrofit.create(GetAccessRightsService.class),
                retrofit.create(AddZenraVanService.class),
                BillingAccountsProviders.provideCombinedSource(BillingAccountsProviders.createAccountsSubject(),
                        BillingAccountsProviders.provideSingleAccountDao(database)),
                BillingAccountsProviders.provideRelay(BillingAccountsProviders.createAccountsRelay()),
                BillingAccountsProviders.provideItemSource(BillingAccountsProviders.provideKeyExtractor(),
                        BillingAccountsProviders.provideItemDao(database),
                        BillingAccountsProviders.createItemsSubject(), BillingAccountsProviders.createSubjectMap()),
                new BillingAccountsMapper(new HasPartialAccountPredicate()),
                new NetworkConnectionUtils(context),
                retrofit.create(AddMsisdnInitService.class),
                retrofit.create(AddMsisdnValidateService.class));
    }

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    /**
     * The retry rule: an answer without accounts is stored nowhere and asked again after the first
     * backoff (2 s); once the answer holds accounts they are stored and shown, and no further
     * request follows (a finished sync does not start another).
     */
    @Test
    public void anEmptyAnswerIsAskedAgainAfterTheBackoffAndAFinishedSyncAsksNoMore() throws Exception {
        JsonObject user;
        JsonElement accounts;
        synchronized (backend.state()) {
            user = backend.state().find("users", "username", "tester.one@mail.example");
            accounts = user.remove("accounts");
            user.add("accounts", new JsonArray());
        }
        TestObserver<List<BillingAccount>> observer = repository.getAccounts().test();
        idleUntil(() -> accessRightsRequests() == 1, 5_000);
        idleUntil(() -> false, 1_000);
        observer.assertNoValues();
        assertEquals(1, accessRightsRequests());

        synchronized (backend.state()) {
            user.add("accounts", accounts);
        }
        idleUntil(() -> observer.valueCount() > 0, 5_000);
        assertEquals("100200300", observer.values().get(0).get(0).getAccountNumber());
        assertEquals(2, accessRightsRequests());
        idleUntil(() -> false, 3_000);
        assertEquals(2, accessRightsRequests());
        observer.assertNoErrors();
    }

    private int accessRightsRequests() {
        int count = 0;
        for (String request : backend.requests()) {
            if (request.startsWith("GET /api/v1/user/access-rights")) count++;
        }
        return count;
    }

    /** Runs the main looper (the repository observes on it) until the condition holds or the time is up. */
    private static void idleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

}
