package lv.bite.manabite.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import app.authentication.di.AuthenticationRepository;
import app.authentication.di.RegistrationCredentials;
import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Method;
import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import com.google.gson.JsonElement;
import lt.bite.manobite.R;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the Application (ManaBiteApplication and its DaggerAppComponent) and the
 * launcher, SplashActivity, against the backend stand-in. On a fresh install Splash opens the
 * Welcome screen, whose texts come from the stand-in's translations.
 *
 * It is also the README's start command: it prints the visible texts of each screen it reaches
 * and writes a screenshot of the last one to target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static BackendServer backend;

    /** Before the Application is made, so that every client it builds points at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void freshInstallOpensWelcomeWithTheBackendsTexts() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        TextView login = welcome.findViewById(R.id.welcome_login_button);
        waitFor(() -> login.getText().length() > 0 ? login.getText() : null);
        assertEquals(translation("welcome_login", "lt"), login.getText().toString());

        // Swiping the animated slides moves their texts along: the second slide shows the second text.
        ViewPager slides = welcome.findViewById(R.id.welcome_slides_viewpager);
        ViewPager slideTexts = welcome.findViewById(R.id.welcome_slides_text_viewpager);
        waitFor(() -> texts(welcome).contains(translation("welcome_slide_invoices_text", "lt")) ? Boolean.TRUE : null);
        slides.setCurrentItem(1, false);
        assertTrue(slideTexts.getScrollX() > 0);
        assertEquals(slideTexts.getWidth(), slideTexts.getScrollX());
        print(welcome);
        screenshot(welcome, "target/start-screenshot.png");
    }

    /** A user logged in through the application's own component and without a PIN is asked to set one. */
    @Test
    public void startAfterLoginOpensThePinScreen() throws Exception {
        Object component = ManaBiteApplication.Companion.getAppComponent();
        Method repository = component.getClass().getDeclaredMethod("getAuthenticationRepository");
        repository.setAccessible(true);
        ((AuthenticationRepository) repository.invoke(component))
                .loginEmailUser(new RegistrationCredentials("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1"))
                .subscribeOn(Schedulers.io()).blockingAwait();

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(SetPinActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The stand-in's text for a token of the application catalogue. */
    private static String translation(String token, String language) {
        for (JsonElement entry : backend.state().object("translations").getAsJsonObject("catalogues").getAsJsonArray("application")) {
            if (token.equals(entry.getAsJsonObject().get("token").getAsString())) {
                return entry.getAsJsonObject().getAsJsonObject("translations").get(language).getAsString();
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts(activity)));
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        Layouts.save(activity, file);
        System.out.println("screenshot: " + file);
    }
}
