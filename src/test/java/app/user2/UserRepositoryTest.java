package app.user2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import app.format.NetworkConnectionUtils;
import app.format.TextFormatter;
import app.logging.Logger;
import backend.BackendServer;
import com.google.gson.JsonObject;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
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
import password.PutChangePasswordRequest;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import socialnetworks.PostSocialConnectionRequest;
import translations.Translations;
import user.PutUserRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The profile behind the settings screens against the backend stand-in: the user is fetched once
 * and then served from the cache, the password change with its server-side checks, and linking /
 * unlinking a social network (refetched afterwards).
 */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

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
    private UserDatabase database;
    private UserRepository repository;

    @Before
    public void setUp() throws Exception {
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
        repository = module.provideUserRepository(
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

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void cachedUserIsServedWithoutAnotherRequest() throws Exception {
        User user = firstUser();
        assertEquals("Tester", user.getName());
        assertEquals("tester.one@mail.example", user.getEmail());

        synchronized (backend.state()) {
            backend.state().find("users", "username", "tester.one@mail.example").addProperty("firstName", "Changed");
        }
        // a user fetched less than five minutes ago comes from the cache
        assertEquals("Tester", firstUser().getName());
    }

    @Test
    public void passwordChangeChecksTheOldPassword() throws Exception {
        TestObserver<Void> wrong = repository.putChangePassword(
                new PutChangePasswordRequest("not the password", "NEW_PASSWORD_1")).test();
        await(wrong);
        wrong.assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 400);

        complete(repository.putChangePassword(new PutChangePasswordRequest("PASSWORD_PLACEHOLDER_1", "NEW_PASSWORD_1")));
        synchronized (backend.state()) {
            JsonObject stored = backend.state().find("users", "username", "tester.one@mail.example");
            assertEquals("NEW_PASSWORD_1", stored.get("password").getAsString());
        }
    }

    @Test
    public void linkAndUnlinkASocialNetwork() throws Exception {
        assertEquals(1, firstUser().getSocialConnections().size());

        complete(repository.postSocialNetwork(new PostSocialConnectionRequest("g-2002", "google")));
        User linked = firstUser();
        assertEquals(2, linked.getSocialConnections().size());
        User.SocialConnection google = linked.findSocialConnection("GOOGLE");
        assertEquals("g-2002", google.getSocialId());

        complete(repository.deleteSocialNetwork(google.getId()));
        assertEquals(null, firstUser().findSocialConnection("google"));
    }

    @Test
    public void anUpdateNotYetRunDoesNotSwallowTheNextOne() throws Exception {
        repository.updateUser(new PutUserRequest("First", "One", "tester.one@mail.example", 0)); // built, never run
        complete(repository.updateUser(new PutUserRequest("Second", "One", "tester.one@mail.example", 0)));
        synchronized (backend.state()) {
            assertEquals("Second", backend.state().find("users", "username", "tester.one@mail.example").get("firstName").getAsString());
        }
    }

    private User firstUser() throws InterruptedException {
        TestObserver<User> observer = repository.getUser().take(1).test();
        await(observer);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    private void complete(Completable completable) throws InterruptedException {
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
