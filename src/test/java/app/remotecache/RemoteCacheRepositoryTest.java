package app.remotecache;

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
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.remotecache.RemoteCacheKeyDatabase;
import lv.bite.manabite.network.services.api.remotecache.clearremotecache.ClearRemoteCacheService;
import lv.bite.manabite.network.services.api.remotecache.getremotecachekeys.GetRemoteCacheKeysService;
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

import java.util.concurrent.TimeUnit;

/**
 * Clearing the server cache for an account and number before a dashboard refresh: the keys are
 * fetched from the backend stand-in and only the per-user ones are sent with the account and
 * number.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCacheRepositoryTest {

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
    private RemoteCacheKeyDatabase database;

    @Before
    public void setUp() throws Exception {
        // The sandbox's main thread is shared by the test classes; an interrupt left on it by an
        // earlier test's disposal would abort this test's blocking call.
        Thread.interrupted();
        // The clear request runs on the test (main) thread; an interrupt left on it by an earlier
        // test would abort that blocking call.
        Thread.interrupted();
        backend = BackendServer.start(0).setSystemProperties();
    }

    @After
    public void tearDown() {
        if (database != null) {
            database.close();
        }
        backend.stop();
    }

    @Test
    public void clearsTheUserKeysOfTheAccountAndNumber() throws Exception {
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
        database = Room.inMemoryDatabaseBuilder(context, RemoteCacheKeyDatabase.class).allowMainThreadQueries().build();
        RemoteCacheModule module = new RemoteCacheModule();
        RemoteCacheRepository repository = module.provideRemoteCacheRepository(
                LOGGER,
                retrofit.create(GetRemoteCacheKeysService.class),
                retrofit.create(ClearRemoteCacheService.class),
                module.provideRemoteCacheKeyStore(module.provideKeyExtractor(), database,
                        module.createAllKeysSubject(), module.provideSubjectMap()),
                module.provideKeyMapper(),
                new NetworkConnectionUtils(context));

        TestObserver<Void> observer = repository.clearRemoteCache("100200300", "37060000001").test();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertComplete();

        synchronized (backend.state()) {
            JsonArray cleared = backend.state().object("remoteCache").getAsJsonArray("cleared");
            assertEquals(2, cleared.size());
            assertEquals("usage-summary:100200300:37060000001",
                    cleared.get(0).getAsJsonObject().get("key").getAsString());
            assertEquals("invoices:100200300:37060000001",
                    cleared.get(1).getAsJsonObject().get("key").getAsString());
        }
        // the keys fetched from the server are kept
        assertEquals(3, database.getRemoteCacheKeyDao().getAll().size());
        assertTrue(database.getRemoteCacheKeyDao().get("features") != null);
    }
}
