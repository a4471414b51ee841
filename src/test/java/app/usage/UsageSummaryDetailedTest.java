package app.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.cache2.DatabaseBackedStore;
import app.cache2.KeyValueCache;
import app.format.NetworkConnectionUtils;
import app.format.TextFormatter;
import app.logging.Logger;
import app.usage2.UsageSummary2;
import app.usage2.UsageSummaryDetailedRepository;
import app.usage2.UsageSummaryMapper;
import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCallsUsageSummaryService;
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCostsUsageSummaryService;
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedDataUsageSummaryService;
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedSmsUsageSummaryService;
import okhttp3.OkHttpClient;
import option.Option;
import pelderio.PeldeRio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import translations.Translations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The usage summary's expanded pages (DATA / CALLS / SMS / COSTS) of one month: the detailed
 * usage fetched from the backend stand-in into the repository's store, then mapped as the pages
 * show it.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageSummaryDetailedTest {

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

    /** The store's values in memory, where the app keeps them in its cache. */
    private static final class MemoryCache implements KeyValueCache<String, UsageSummary2> {
        private final Map<String, UsageSummary2> values = new LinkedHashMap<>();

        @Override public synchronized void put(UsageSummary2 value) { values.put(value.getKey(), value); }
        @Override public synchronized List<UsageSummary2> getAll() { return new ArrayList<>(values.values()); }
        @Override public synchronized void remove(String key) { values.remove(key); }
        @Override public synchronized void clear() { values.clear(); }
        @Override public synchronized UsageSummary2 get(String key) { return values.get(key); }
        @Override public synchronized void putAll(List<? extends UsageSummary2> entries) { entries.forEach(this::put); }
    }

    private BackendServer backend;
    private UsageSummaryDetailedRepository repository;
    private Context context;

    @Before
    @SuppressWarnings("unchecked")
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
        context = RuntimeEnvironment.getApplication();
        repository = new UsageSummaryDetailedRepository(
                LOGGER,
                retrofit.create(GetDetailedCallsUsageSummaryService.class),
                retrofit.create(GetDetailedDataUsageSummaryService.class),
                retrofit.create(GetDetailedSmsUsageSummaryService.class),
                retrofit.create(GetDetailedCostsUsageSummaryService.class),
                new DatabaseBackedStore<>(UsageSummary2::getKey, new MemoryCache(), BehaviorSubject.create(), new HashMap<>()),
                (io.reactivex.functions.Function4) new UsageSummaryMapper(),
                new NetworkConnectionUtils(context));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void monthUsageAndCostsAsThePagesShowThem() throws Exception {
        Calendar december = Calendar.getInstance();
        december.set(2026, Calendar.DECEMBER, 1);
        TestObserver<Option<UsageSummary2>> observer = repository
                .getUsageSummaryDetailed2("100200300", "37060000001", december)
                .filter(Option::isSome).take(1).test();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        assertTrue("timed out", observer.isTerminated());

        PeldeRio number = new PeldeRio();
        number.setMsisdn("37060000001");
        number.setType(PeldeRio.MsisdnType.POSTPAID);
        number.setRatePlanTitle("Unlimited 5G");
        UsageSummaryDetailed summary = new UsageSummaryDetailedMapper(
                new TextFormatter(context, () -> Observable.just(new Translations())))
                .apply(observer.values().get(0), Option.some(number))
                .orDefault(() -> null);

        assertEquals(UsageSummaryDetailed.PlanType.POSTPAID, summary.getType());
        // data in MB: 4 GB of the 10 GB at home; 2.5 GB of the 2 GB in the EU, the 0.5 GB beyond paid
        UsageSummaryDetailed.DetailedUsage home = summary.getDetailedDataUsages().get(0);
        assertEquals("summary_region_home", home.getRegion());
        assertEquals(UsageSummaryDetailed.UsageLimitType.LIMITED, home.getType());
        assertEquals(10240, home.getProvided());
        assertEquals(Integer.valueOf(4096), home.getUsed());
        assertEquals(2, home.getSubsections().size());
        UsageSummaryDetailed.DetailedUsage eu = summary.getDetailedDataUsages().get(1);
        assertEquals(Integer.valueOf(2560), eu.getUsed());
        assertEquals(5.37f, eu.getPrice(), 0.001f);
        // calls: unlimited at home, international paid per use (300 s at 0.002)
        assertEquals(UsageSummaryDetailed.UsageLimitType.UNLIMITED, summary.getDetailedCallsUsages().get(0).getType());
        UsageSummaryDetailed.DetailedUsage international = summary.getDetailedCallsUsages().get(1);
        assertEquals(UsageSummaryDetailed.UsageLimitType.PAYPERUSE, international.getType());
        assertEquals(0.6f, international.getPrice(), 0.001f);
        assertEquals(Integer.valueOf(12), summary.getDetailedSmsUsages().get(0).getUsed());
        // costs: the plan first, then the data, messages and calls lines
        UsageSummaryDetailed.Costs costs = summary.getDetailedCosts();
        assertEquals("Unlimited 5G", costs.getCosts().get(0).getTitle());
        assertEquals(19.99f, costs.getCosts().get(0).getCosts(), 0.001f);
        assertEquals(UsageSummaryDetailed.Costs.Cost.CostType.MOBILEDATA, costs.getCosts().get(1).getCostType());
        assertEquals(5.37f, costs.getCosts().get(1).getCosts(), 0.001f);
        assertEquals("65", costs.getCosts().get(3).getTitle());
        assertEquals(19.99f + 5.37f + 0.6f, costs.getOtherTotalCosts(), 0.001f);
        assertTrue(costs.getOtherCosts().isEmpty());
    }
}
