package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.PropertyValidationException;
import app.storage.Storage;
import app.user2.OneTimeLoginHashMapper;
import app.user2.UserModule;
import app.user2.UserRepository;
import app.interactors.GetUserInteractor;
import app.storage.PropertyValidationExceptionHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import socialnetworks.PostSocialConnectionRequest;
import backend.BackendServer;
import io.reactivex.Observable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lv.bite.manabite.data.repositories.userrepository.UserDatabase;
import lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService;
import lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService;
import lv.bite.manabite.network.services.api.user.GetUserService;
import lv.bite.manabite.network.services.api.user.PutUserService;
import lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService;
import lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService;
import lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService;
import lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService;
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
 * Linking and unlinking social networks (job 5 of issue 14), through SocialNetworksViewModel, its
 * interactors and the user repository against the backend stand-in (POST and DELETE
 * v1/user/social-connection): the user's Facebook link is shown and removed by its connection id,
 * a Google account is linked and the screen shows the success message.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworksJobTest {

    private static final Logger LOGGER = new Logger() {
        @Override public void debug(String tag, String message) { }
        @Override public void info(String tag, String message) { }
        @Override public void log(String tag, String message) { }
        @Override public void error(String tag, String message, Throwable throwable) { }
    };

    private BackendServer backend;
    private UserDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void facebookIsUnlinkedAndGoogleLinked() throws Exception {
        UserRepository repository = repository();
        SocialNetworksViewModel viewModel = new SocialNetworksViewModel(LOGGER, new GetUserInteractor(LOGGER, repository),
                new PostSocialConnectionInteractor(LOGGER, repository), new DeleteSocialConnectionInteractor(LOGGER, repository),
                new PropertyValidationExceptionHandler(LOGGER), () -> Observable.just(new Translations()));
        await(() -> viewModel.getViewData().getValue().getUser() != null);
        assertTrue(viewModel.getViewData().getValue().getUser().findSocialConnection("Facebook") != null);

        viewModel.deleteSocialConnection("Facebook");
        await(() -> {
            synchronized (backend.state()) {
                return connections().size() == 0;
            }
        });

        viewModel.postSocialConnection(new PostSocialConnectionRequest("g-2002", "Google"), "google_linked_message");
        await(() -> viewModel.getViewData().getValue().getGeneralMessage().isVisible());
        synchronized (backend.state()) {
            assertEquals(1, connections().size());
            assertEquals("Google", connections().get(0).getAsJsonObject().get("socialProvider").getAsString());
        }
    }

    private JsonArray connections() {
        return backend.state().find("users", "username", "tester.one@mail.example").getAsJsonArray("socialConnections");
    }

    private UserRepository repository() throws Exception {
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
        Context context = RuntimeEnvironment.getApplication();
        database = Room.inMemoryDatabaseBuilder(context, UserDatabase.class).allowMainThreadQueries().build();
        UserModule module = new UserModule();
        return module.provideUserRepository(
                LOGGER,
                retrofit.create(GetUserService.class),
                retrofit.create(PutUserService.class),
                retrofit.create(PostSocialConnectionService.class),
                retrofit.create(DeleteSocialConnectionService.class),
                retrofit.create(PutChangePasswordService.class),
                retrofit.create(PostChangeEmailService.class),
                retrofit.create(PutChangeEmailService.class),
                retrofit.create(GetOneTimeLoginHashService.class),
                module.provideUserStore(database, module.provideUserSubject()),
                module.provideUserMapper(new TextFormatter(context, () -> Observable.just(new Translations()))),
                new OneTimeLoginHashMapper(),
                new NetworkConnectionUtils(context));
    }

    /** Runs the main looper (the view model delivers on it) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
