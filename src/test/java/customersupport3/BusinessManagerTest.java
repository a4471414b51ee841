package customersupport3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import backend.BackendServer;
import customersupport.CustomerSupportBusinessManager;
import customersupport.CustomerSupportBusinessManagerModule;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.customersupportrepository.businessmanager.CustomerSupportBusinessManagerDatabase;
import lv.bite.manabite.network.services.api.customersupport.businessmanager.GetCustomerSupportBusinessManagerService;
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
 * The signed-in user's business manager for the selected account comes from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessManagerTest {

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
    private CustomerSupportBusinessManagerDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void managerOfTheAccountIsShown() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        String token = backend.state().openSession("tester.one@mail.example");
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
        database = Room.inMemoryDatabaseBuilder(context, CustomerSupportBusinessManagerDatabase.class).allowMainThreadQueries().build();
        CustomerSupportBusinessManagerModule module = new CustomerSupportBusinessManagerModule();
        GetCustomerSupportBusinessManagerInteractor interactor = new GetCustomerSupportBusinessManagerInteractor(LOGGER,
                module.bindRepository(
                        LOGGER,
                        retrofit.create(GetCustomerSupportBusinessManagerService.class),
                        module.bindStore(module.provideKeyExtractor(), database, module.bindSubject(), module.bindSubjectMap()),
                        module.bindMapper(),
                        new NetworkConnectionUtils(context)));

        TestObserver<CustomerSupportBusinessManager> manager = interactor.getStream("100200300").take(1).test();
        await(manager);
        manager.assertNoErrors();
        CustomerSupportBusinessManager found = manager.values().get(0);
        assertEquals("Rasa", found.getFirstName());
        assertEquals("37060000777", found.getPhoneNumber());
        assertEquals("manager@mail.example", found.getEmail());
        assertFalse(found.isGeneric());
    }

    private static void await(TestObserver<?> observer) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", observer.isTerminated());
    }
}
