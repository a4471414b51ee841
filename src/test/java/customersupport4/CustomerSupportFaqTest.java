package customersupport4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.support.faq.CustomerSupportFaq;
import app.support.faq.CustomerSupportFaqProvider;
import app.support.faq.CustomerSupportFaqRepository;
import backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import core.IsTextFoundInSearchInteractor;
import core.TextTransliterator;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.customersupportrepository.faq.CustomerSupportFaqDatabase;
import lv.bite.manabite.network.services.api.customersupport.faq.GetFaqService;
import lv.bite.manabite.network.services.api.customersupport.faq.PostFaqRateService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The FAQ of a language comes from the backend stand-in through the repository's store, a search
 * narrows it, and a "helpful" rating reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportFaqTest {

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
    private CustomerSupportFaqDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void faqIsListedSearchedAndRated() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(context, CustomerSupportFaqDatabase.class).allowMainThreadQueries().build();
        CustomerSupportFaqProvider provider = new CustomerSupportFaqProvider();
        CustomerSupportFaqRepository repository = provider.createRepository(
                LOGGER,
                retrofit.create(GetFaqService.class),
                retrofit.create(PostFaqRateService.class),
                provider.createStore(provider.createKeyExtractor(), database, provider.createAllFaqSubject(), provider.createSubjectMap()),
                provider.createFaqMapper(),
                new NetworkConnectionUtils(context));
        QueryCustomerSupportFaqInteractor query = new QueryCustomerSupportFaqInteractor(
                LOGGER, repository, new IsTextFoundInSearchInteractor(LOGGER, new TextTransliterator()));

        TestObserver<ArrayList<CustomerSupportFaq>> all = query.getStream(new FaqSearchData("lv", ""))
                .filter(list -> !list.isEmpty()).take(1).test();
        await(all);
        all.assertNoErrors();
        assertEquals(3, all.values().get(0).size());
        assertEquals("Kā papildināt kontu?", all.values().get(0).get(0).getQuestion());
        assertEquals("lv", all.values().get(0).get(0).getLanguage());

        TestObserver<ArrayList<CustomerSupportFaq>> found = query.getStream(new FaqSearchData("lv", "rēķin"))
                .take(1).test();
        await(found);
        assertEquals(1, found.values().get(0).size());
        assertEquals(3L, found.values().get(0).get(0).getId());

        TestObserver<Void> rated = new PostCustomerSupportFaqRateInteractor(LOGGER, repository)
                .request(new FaqRateData(3, FaqRateData.Rate.HELPFUL)).test();
        await(rated);
        rated.assertComplete();
        synchronized (backend.state()) {
            JsonArray ratings = backend.state().object("support").getAsJsonArray("faqRatings");
            assertEquals(1, ratings.size());
            JsonObject rating = ratings.get(0).getAsJsonObject();
            assertEquals(3, rating.get("faqId").getAsInt());
            assertEquals(1, rating.get("rate").getAsInt());
        }
    }

    private static void await(TestObserver<?> observer) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", observer.isTerminated());
    }
}
