package app.gdpr4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.room.Room;

import app.gdpr.GdprInfoMapper;
import app.gdpr3.GetGdprNonSetDataInteractor;
import app.logging.Logger;
import backend.BackendServer;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase;
import lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService;
import lv.bite.manabite.network.services.api.gdpr.GetGdprService;
import lv.bite.manabite.network.services.api.gdpr.PutGdprService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The splash screen's question "is any consent still unanswered?" against the backend stand-in:
 * fetched into the GdprState table, answered from it, and gone after clear().
 */
@RunWith(RobolectricTestRunner.class)
public class GdprRepositoryTest {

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
    private GdprDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void nonSetConsentsAreFetchedStoredAndCleared() throws Exception {
        GdprRepository repository = repositoryFor("tester.one@mail.example");
        GetGdprNonSetDataInteractor interactor = new GetGdprNonSetDataInteractor(LOGGER, new GdprInfoMapper(), repository);
        assertEquals(false, firstValue(interactor));

        complete(repository.fetchGdpr());
        assertEquals(true, firstValue(interactor));
        assertEquals(4, database.getGdprStateDao().getAll().size());

        complete(repository.clear());
        assertEquals(false, firstValue(interactor));
        assertEquals(0, database.getGdprStateDao().getAll().size());
    }

    private GdprRepository repositoryFor(String username) throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        String token;
        synchronized (backend.state()) {
            token = backend.state().openSession(username);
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
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), GdprDatabase.class)
                .allowMainThreadQueries().build();
        return new GdprRepositoryImpl(LOGGER, retrofit.create(GetGdprService.class), database.getGdprStateDao(), retrofit.create(PutGdprService.class),
                retrofit.create(GetAllGdprConsentsService.class));
    }

    private static boolean firstValue(GetGdprNonSetDataInteractor interactor) throws InterruptedException {
        TestObserver<Boolean> observer = interactor.getStream().test();
        await(observer);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private static void complete(io.reactivex.Completable completable) throws InterruptedException {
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
