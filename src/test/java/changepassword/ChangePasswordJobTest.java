package changepassword;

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
import app.validation.PasswordStrengthChecker;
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
 * Change password (job 4 of issue 14), through ChangePasswordViewModel, PutChangePasswordInteractor
 * and the user repository against the backend stand-in (PUT v1/user/password): the repeated
 * password is checked against the new one, a wrong current password is refused and empties the
 * form, the right one changes the password the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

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
    private UserDatabase database;

    @After
    public void tearDown() {
        database.close();
        backend.stop();
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        ChangePasswordViewModel viewModel = new ChangePasswordViewModel(LOGGER, new PasswordStrengthChecker(),
                new PutChangePasswordInteractor(LOGGER, repository()), storage, () -> Observable.just(new Translations()));
        ChangePasswordViewData form = viewModel.getState().getValue();

        // The form as the binding fills it: the new password, then its repetition.
        form.setPassword("Harbour2026x");
        viewModel.onPasswordTextChanged("Harbour2026x");
        form.setRepeatedPassword("Harbour2026");
        viewModel.onRepeatedPasswordTextChanged("Harbour2026");
        assertEquals(Boolean.FALSE, form.getPasswordMatch());
        assertFalse(form.getResetEnabled());
        viewModel.onRepeatedPasswordTextChanged("Harbour2026x");
        form.setRepeatedPassword("Harbour2026x");
        assertEquals(Boolean.TRUE, form.getPasswordMatch());
        assertTrue(form.getResetEnabled());

        form.setCurrentPassword("not the password");
        viewModel.onChangePasswordClicked();
        await(() -> !viewModel.getState().getValue().getLoading());
        assertTrue(form.getGeneralMessage().isVisible());
        assertEquals("", form.getPassword());
        assertFalse(form.getResetEnabled());
        synchronized (backend.state()) {
            assertEquals("PASSWORD_PLACEHOLDER_1", password());
        }

        form.setCurrentPassword("PASSWORD_PLACEHOLDER_1");
        form.setPassword("Harbour2026x");
        form.setRepeatedPassword("Harbour2026x");
        viewModel.onChangePasswordClicked();
        await(() -> {
            synchronized (backend.state()) {
                return "Harbour2026x".equals(password());
            }
        });
        await(() -> !viewModel.getState().getValue().getLoading());
    }

    private String password() {
        return backend.state().find("users", "username", "tester.one@mail.example").get("password").getAsString();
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
