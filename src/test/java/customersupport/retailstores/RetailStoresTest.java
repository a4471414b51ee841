package customersupport.retailstores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.credentials.GoogleMapsCredentials;
import app.credentials.GoogleMapsCredentialsModule;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import backend.BackendServer;
import com.google.android.gms.maps.model.LatLng;
import core.IsTextFoundInSearchInteractor;
import core.TextTransliterator;
import customersupport.injection.GoogleMapsCredentialsProvider;
import distancematrix.DistanceMatrixProvider;
import distancematrix.DistanceMatrixResponse;
import interactor.QueryRetailStoresInteractor;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.data.repositories.customersupportrepository.retailstores.CustomerSupportRetailStoreDatabase;
import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.googlemaps.GoogleMapsCredentialsDatabase;
import lv.bite.manabite.network.services.api.customersupport.retailstores.GetRetailStoresService;
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetGoogleMapsCredentialsService;
import lv.bite.manabite.network.services.thirdparty.distancematrix.GetDistanceMatrixService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The retail stores come from the backend stand-in and a search narrows them; the maps key is
 * fetched on the first read, and with it the road distance and travel time from the user to the
 * stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailStoresTest {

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
    private CustomerSupportRetailStoreDatabase storesDatabase;
    private GoogleMapsCredentialsDatabase credentialsDatabase;

    @After
    public void tearDown() {
        storesDatabase.close();
        credentialsDatabase.close();
        backend.stop();
    }

    @Test
    public void storesAreSearchedAndTheirDistanceComputed() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        Retrofit api = retrofit(System.getProperty("api.base.url"));
        Retrofit maps = retrofit(System.getProperty("maps.base.url"));
        Context context = RuntimeEnvironment.getApplication();
        NetworkConnectionUtils network = new NetworkConnectionUtils(context);
        storesDatabase = Room.inMemoryDatabaseBuilder(context, CustomerSupportRetailStoreDatabase.class).allowMainThreadQueries().build();
        credentialsDatabase = Room.inMemoryDatabaseBuilder(context, GoogleMapsCredentialsDatabase.class).allowMainThreadQueries().build();
        RetailStoreModule module = new RetailStoreModule();
        CustomerSupportRetailStoresRepository repository = module.provideRepository(
                LOGGER,
                api.create(GetRetailStoresService.class),
                maps.create(GetDistanceMatrixService.class),
                module.provideStore(module.provideKeyExtractor(), storesDatabase, module.createAllSubject(), module.provideSubjectMap()),
                module.provideMapper(),
                network);
        QueryRetailStoresInteractor query = new QueryRetailStoresInteractor(
                LOGGER, new IsTextFoundInSearchInteractor(LOGGER, new TextTransliterator()), repository);

        TestObserver<ArrayList<CustomerSupportRetailStore>> all = query.execute("").take(1).test();
        await(all);
        all.assertNoErrors();
        List<CustomerSupportRetailStore> stores = all.values().get(0);
        assertEquals(3, stores.size());
        assertEquals(101L, stores.get(0).getId());
        assertEquals("store_service_device_repair", stores.get(0).getServices().get(0).getName());

        TestObserver<ArrayList<CustomerSupportRetailStore>> kaunas = query.execute("kaunas").take(1).test();
        await(kaunas);
        assertEquals(1, kaunas.values().get(0).size());
        assertEquals("Laisvės al. 10", kaunas.values().get(0).get(0).getAddress());

        GoogleMapsCredentialsModule credentialsModule = new GoogleMapsCredentialsModule();
        TestObserver<GoogleMapsCredentials> credentials = new GoogleMapsCredentialsProvider(LOGGER,
                credentialsModule.provideRepository(LOGGER, api.create(GetGoogleMapsCredentialsService.class),
                        credentialsModule.provideStore(credentialsDatabase, credentialsModule.provideSubject()),
                        credentialsModule.provideMapper(), network))
                .getStream().test();
        await(credentials);
        assertEquals("standin-maps-key", credentials.values().get(0).getApiKey());

        LatLng user = new LatLng(54.6872, 25.2797);
        ArrayList<LatLng> destinations = new ArrayList<>(Arrays.asList(
                new LatLng(stores.get(1).getGeo().getLatitude(), stores.get(1).getGeo().getLongitude()),
                new LatLng(stores.get(2).getGeo().getLatitude(), stores.get(2).getGeo().getLongitude())));
        TestObserver<DistanceMatrixResponse> matrix = new DistanceMatrixProvider(LOGGER, repository)
                .getDistanceMatrix(user, destinations, credentials.values().get(0).getApiKey()).test();
        await(matrix);
        DistanceMatrixResponse response = matrix.values().get(0);
        assertEquals("OK", response.getStatus());
        int toKaunas = response.getRows().get(0).getElements().get(0).getDistance().getValue();
        int toRiga = response.getRows().get(0).getElements().get(1).getDistance().getValue();
        assertTrue("Vilnius to Kaunas " + toKaunas, toKaunas > 85_000 && toKaunas < 100_000);
        assertTrue("Vilnius to Riga " + toRiga, toRiga > 250_000 && toRiga < 270_000);
        assertTrue(response.getRows().get(0).getElements().get(0).getDuration().getValue() > 0);
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static void await(TestObserver<?> observer) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!observer.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", observer.isTerminated());
    }
}
