package pelderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import backend.BackendServer;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn;
import lv.bite.manabite.data.repositories.msisdnsinforepository.MsisdnsInfoDatabase;
import lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService;
import lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService;
import okhttp3.OkHttpClient;
import option.Option;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The plan and billing summary of a postpaid number (dashboard header, tariff page): the number
 * info merged with the account's and the number's estimated invoices and the uncleared amount,
 * all from the backend stand-in, kept in the number-info store.
 */
@RunWith(RobolectricTestRunner.class)
public class PeldeRioRepositoryTest {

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
    private MsisdnsInfoDatabase database;
    private PeldeRioRepositoryImpl repository;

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
        database = Room.inMemoryDatabaseBuilder(context, MsisdnsInfoDatabase.class).allowMainThreadQueries().build();
        repository = new PeldeRioRepositoryImpl(
                LOGGER,
                retrofit.create(GetPeldeRioService.class),
                retrofit.create(GetAccountEstimatedInvoiceService.class),
                retrofit.create(GetMsisdnEstimatedInvoiceService.class),
                retrofit.create(GetUnclearedAmountService.class),
                PeldeRioModule.provideStore(PeldeRioModule.provideErrorMap(), PeldeRioModule.provideCache(database),
                        PeldeRioModule.providePeldeRioList(), PeldeRioModule.provideHashMap()),
                new Helper(),
                new NetworkConnectionUtils(context));
    }

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void postpaidNumberGetsPlanAmountsToPayAndEstimates() throws Exception {
        Msisdn msisdn = new Msisdn(0, "100200300", "37060000001", "My phone", Msisdn.CardType.REGULAR,
                Msisdn.MsisdnType.VOICE, new ArrayList<>(), true);

        TestObserver<Option<PeldeRio>> observer = repository.observeAccount(msisdn, true)
                .filter(Option::isSome).take(1).test();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        assertTrue("timed out", observer.isTerminated());

        PeldeRio peldeRio = observer.values().get(0).orDefault(() -> null);
        assertEquals("37060000001", peldeRio.getMsisdn());
        assertEquals(PeldeRio.MsisdnType.POSTPAID, peldeRio.getType());
        assertEquals("Unlimited 5G", peldeRio.getRatePlanTitle());
        assertEquals(PeldeRio.MsisdnState.ACTIVE, peldeRio.getState());
        // the account's unpaid invoice of 29.98 is what is to pay
        assertEquals(29.98f, peldeRio.getSumToPay(), 0.001f);
        assertEquals("INV-300-2026-11", peldeRio.getCurrentInvoice());
        // the number: fee 19.99 + extra 2.40; the account: that + the tablet's 9.99
        assertEquals(22.39f, peldeRio.getMsisdnEstimatedAmount(), 0.001f);
        assertEquals(32.38f, peldeRio.getAccountEstimatedAmount(), 0.001f);
    }
}
