package app.customersupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.intercom.IntercomCredentials;
import app.intercom.IntercomModule;
import app.logging.Logger;
import backend.BackendServer;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.intercom.IntercomCredentialsDatabase;
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetIntercomCredentialsService;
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
 * The live chat's Intercom keys, which the hub hands to Intercom, come from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercomCredentialsTest {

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
    private IntercomCredentialsDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void liveChatKeysAreFetched() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Context context = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(context, IntercomCredentialsDatabase.class).allowMainThreadQueries().build();
        IntercomModule module = new IntercomModule();
        IntercomCredentialsProvider provider = new IntercomCredentialsProvider(LOGGER, module.provideRepository(
                LOGGER,
                retrofit.create(GetIntercomCredentialsService.class),
                module.provideCredentialsStore(database, module.provideCredentialsSubject()),
                module.provideCredentialsMapper(),
                new NetworkConnectionUtils(context)));

        TestObserver<IntercomCredentials> credentials = provider.getStream().take(1).test();
        await(credentials);
        credentials.assertNoErrors();
        assertEquals("android_sdk-standin-key", credentials.values().get(0).getApiKey());
        assertEquals("standin-app", credentials.values().get(0).getAppId());
    }

    private static void await(TestObserver<?> observer) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", observer.isTerminated());
    }
}
