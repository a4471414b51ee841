package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.value.HasPartialAccountPredicate;
import backend.BackendServer;
import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccountsDatabase;
import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService;
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService;
import okhttp3.OkHttpClient;
import parse.errors.BadRequestException;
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
import java.util.concurrent.TimeUnit;

/**
 * Billing accounts, numbers and permissions synced from the access rights of the backend
 * stand-in, the number selection, and attaching an account by contract number and password.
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

    @Test
    public void syncsAccountsSelectsNumbersAndAttachesAnAccount() throws Exception {
        List<BillingAccount> accounts = firstAccounts();
        assertEquals(1, accounts.size());
        BillingAccount account = accounts.get(0);
        assertEquals("100200300", account.getAccountNumber());
        assertTrue(account.isPrimary());
        assertEquals(2, account.getMsisdns().size());
        // the primary account's first number is selected when nothing was selected before
        assertTrue(account.getMsisdns().get(0).isSelected());
        assertFalse(account.getMsisdns().get(1).isSelected());

        complete(repository.findAccount("37060000002"));
        account = firstAccounts().get(0);
        assertFalse(account.getMsisdns().get(0).isSelected());
        assertTrue(account.getMsisdns().get(1).isSelected());

        TestObserver<Void> wrong = repository.addBillingAccount2("100200500", "not the password").test();
        await(wrong);
        wrong.assertError(BadRequestException.class);

        complete(repository.addBillingAccount2("100200500", "CONTRACT_PASSWORD_1"));
        accounts = firstAccounts();
        assertEquals(2, accounts.size());
        assertEquals("100200500", accounts.get(1).getAccountNumber());
        // the selection made before the sync is kept
        assertTrue(accounts.get(0).getMsisdns().get(1).isSelected());
        assertFalse(accounts.get(1).getMsisdns().get(0).isSelected());
    }

    private List<BillingAccount> firstAccounts() throws InterruptedException {
        TestObserver<List<BillingAccount>> observer = repository.getAccounts().take(1).test();
        await(observer);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private void complete(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        await(observer);
        observer.assertNoErrors();
    }

    /** Runs the main looper (the repository observes on it) until the observer has terminated. */
    private static void await(TestObserver<?> observer) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", observer.isTerminated());
    }
}
