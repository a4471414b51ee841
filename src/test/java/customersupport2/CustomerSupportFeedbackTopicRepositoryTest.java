package customersupport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import backend.BackendServer;
import com.google.gson.JsonArray;
import feedback.FeedbackRequest;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.customersupportrepository.feedback.CustomerSupportFeedbackTopicDatabase;
import lv.bite.manabite.network.services.api.customersupport.feedback.GetFeedbackTopicsService;
import lv.bite.manabite.network.services.api.customersupport.feedback.PostFeedbackService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The feedback form's topics are fetched from the backend stand-in and kept in the store, and the
 * feedback is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportFeedbackTopicRepositoryTest {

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
    private CustomerSupportFeedbackTopicDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void topicsAreStoredAndFeedbackIsSent() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(context, CustomerSupportFeedbackTopicDatabase.class)
                .allowMainThreadQueries().build();
        CustomerSupportFeedbackModule module = new CustomerSupportFeedbackModule();
        CustomerSupportFeedbackTopicRepository repository = module.provideRepository(
                LOGGER,
                retrofit.create(GetFeedbackTopicsService.class),
                retrofit.create(PostFeedbackService.class),
                module.provideFeedbackTopicsStore(module.provideKeyExtractor(), database,
                        module.provideAllSubject(), module.provideSubjectMap()),
                module.provideFeedbackTopicMapper(),
                new NetworkConnectionUtils(context));

        // the first (empty) store value starts the fetch; the fetched topics reach the store
        TestObserver<List<CustomerSupportFeedbackTopic>> topics = repository.getCustomerSupportFeedbackTopicsStores()
                .filter(list -> !list.isEmpty()).take(1).test();
        await(topics);
        topics.assertNoErrors();
        assertEquals(4, topics.values().get(0).size());
        assertEquals("Coverage", database.feedbackTopicDao().get("1").getTopicName());

        TestObserver<Void> sent = repository.sendFeedback(
                new FeedbackRequest("Coverage", "EMAIL", "tester.one@mail.example", "No signal at home")).test();
        await(sent);
        sent.assertComplete();
        synchronized (backend.state()) {
            JsonArray feedback = backend.state().object("support").getAsJsonArray("feedback");
            assertEquals(1, feedback.size());
            assertEquals("No signal at home", feedback.get(0).getAsJsonObject().get("comment").getAsString());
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
