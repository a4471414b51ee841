package app.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.room.Room;

import app.gdpr3.GetGdprNonSetDataInteractor;
import app.gdpr3.GetGdprQuestionsInteractor;
import app.gdpr3.SendGdprAnswersInteractor;
import app.gdpr4.GdprRepository;
import app.gdpr4.GdprRepositoryImpl;
import app.logging.Logger;
import app.storage.PropertyValidationException;
import app.storage.Storage;
import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase;
import lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService;
import lv.bite.manabite.network.services.api.gdpr.GetGdprService;
import lv.bite.manabite.network.services.api.gdpr.PutGdprService;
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
 * The first-run GDPR questionnaire (job 7 of issue 14), through GdprViewModel, its interactors and
 * the GDPR repository against the backend stand-in: the consents not set yet become one question
 * a group, agree and disagree each move on to the next question, and the last answer sends them
 * all, after which the backend holds them and nothing is left unset.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprQuestionnaireJobTest {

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
    private GdprDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void answersEveryGroupAndSendsThem() throws Exception {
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
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), GdprDatabase.class)
                .allowMainThreadQueries().build();
        GdprRepository repository = new GdprRepositoryImpl(LOGGER, api.create(GetGdprService.class),
                database.getGdprStateDao(), api.create(PutGdprService.class), api.create(GetAllGdprConsentsService.class));
        GetGdprNonSetDataInteractor nonSet = new GetGdprNonSetDataInteractor(LOGGER, new GdprInfoMapper(), repository);

        // What Splash does before it opens the questionnaire.
        TestObserver<Void> fetched = repository.fetchGdpr().test();
        await(fetched::isTerminated);
        assertTrue(first(nonSet));

        GdprViewModel viewModel = new GdprViewModel(LOGGER, () -> Observable.just(new Translations()), storage,
                new SendGdprAnswersInteractor(LOGGER, repository, new GdprQuestionsToAnswersMapper()),
                new GetGdprQuestionsInteractor(repository, new GdprQuestionsMapper()));
        await(() -> viewModel.getGdprViewLiveData2().getValue().getGdprQuestions().size() == 4);
        List<GdprQuestion> questions = viewModel.getGdprViewLiveData2().getValue().getGdprQuestions();

        viewModel.onAgreeButtonClick();
        assertEquals(1, viewModel.getCurrentQuestionIndex());
        viewModel.onDisagreeButtonClick();
        assertEquals(2, viewModel.getCurrentQuestionIndex());
        viewModel.onAgreeButtonClick();
        viewModel.onDisagreeButtonClick();
        await(() -> {
            synchronized (backend.state()) {
                return consent(backend.state().object("gdpr"), questions.get(3).getId(), "37060000002") != null;
            }
        });

        boolean[] expected = {true, false, true, false};
        synchronized (backend.state()) {
            for (int i = 0; i < questions.size(); i++) {
                for (String msisdn : new String[] {"37060000001", "37060000002"}) {
                    assertEquals(questions.get(i).getId() + " " + msisdn, expected[i],
                            consent(backend.state().object("gdpr"), questions.get(i).getId(), msisdn));
                }
            }
        }
        // The repository fetches what is left unset once the answers are sent: nothing.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (first(nonSet) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(first(nonSet));
    }

    private static Boolean consent(JsonObject gdpr, String group, String msisdn) {
        for (JsonElement e : gdpr.getAsJsonArray("consents")) {
            JsonObject c = e.getAsJsonObject();
            if (group.equals(c.get("group").getAsString()) && msisdn.equals(c.get("msisdn").getAsString())) {
                return c.get("agreed").getAsBoolean();
            }
        }
        return null;
    }

    private static boolean first(GetGdprNonSetDataInteractor interactor) throws InterruptedException {
        TestObserver<Boolean> observer = interactor.getStream().test();
        await(observer::isTerminated);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** Runs the main looper (the view model and the repository deliver on it) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
