package tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.cache2.DatabaseBackedStore;
import app.dradavel.DradaVelEntity;
import app.dradavel.DradaVelModule;
import app.dradavel.DradaVelRepositoryImpl;
import app.dradavel.DradaVelResponseMapper;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.welbero.WelbeRo;
import app.welbero.WelbeRoModule;
import app.welbero.WelbeRoRepositoryImpl;
import app.welbero.WelbeRoResponseMapper;
import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import lv.bite.manabite.network.services.api.devices.GetDevicesService;
import lv.bite.manabite.network.services.api.devices.GetRentedDevicesService;
import option.Option;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The devices-and-limits tab's device lists against the backend stand-in: a single-number
 * customer sees the number's leased device with its paid months, and the account's rented device
 * is kept under the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesRepositoriesTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Retrofit api() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** The first present value; answers delivered on the main looper are let through. */
    private static <T> T firstSome(Observable<Option<T>> stream) throws InterruptedException {
        TestObserver<Option<T>> observer = stream.filter(Option::isSome).test();
        for (int i = 0; i < 400 && observer.values().isEmpty() && observer.errors().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        observer.assertNoErrors();
        return observer.values().get(0).orDefault(() -> null);
    }

    @Test
    public void singleNumberSeesItsLeasedDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseBackedStore<String, WelbeRo> store = new DatabaseBackedStore<>(WelbeRoModule.provideBillingAccountMap(),
                WelbeRoModule.provideWelbeRoStore(WelbeRoModule.provideWelbeRoDatabase(context)),
                WelbeRoModule.provideDeviceListSubject(), WelbeRoModule.provideObservableMap());
        WelbeRoRepositoryImpl repository = new WelbeRoRepositoryImpl(LOGGER, api().create(GetDevicesService.class), store,
                new WelbeRoResponseMapper(), new NetworkConnectionUtils(context));

        WelbeRo leased = firstSome(repository.observeDevices("100200300", "37060000001", true));

        assertEquals("100200300", leased.getBillingAccount());
        assertEquals(1, leased.getItems().size());
        WelbeRo.DeviceOnLease device = leased.getItems().get(0);
        assertEquals("Galaxy S23", device.getName());
        assertEquals(Integer.valueOf(24), device.getTotalMonths());
        assertTrue(device.getPaidMonths() >= 17 && device.getPaidMonths() <= 24);
    }

    @Test
    public void rentedDevicesAreKeptUnderTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseBackedStore<String, DradaVelEntity> store = new DatabaseBackedStore<>(DradaVelModule.provideDradaVelKeyMapper(),
                DradaVelModule.provideKeyValueCache(DradaVelModule.provideDradaVelDatabase(context)),
                DradaVelModule.createSubject(), DradaVelModule.provideInFlightRequestsMap());
        DradaVelRepositoryImpl repository = new DradaVelRepositoryImpl(LOGGER, api().create(GetRentedDevicesService.class), store,
                new DradaVelResponseMapper(), new NetworkConnectionUtils(context));

        DradaVelEntity rented = firstSome(repository.getDradaVel("100200300", "37060000001", false));

        assertEquals("100200300", rented.getBillingAccount());
        assertEquals(1, rented.getItems().size());
        assertEquals("TV box", rented.getItems().get(0).getItemName());
    }
}
