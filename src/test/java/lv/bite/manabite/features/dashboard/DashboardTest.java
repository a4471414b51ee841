package lv.bite.manabite.features.dashboard;

import static lv.bite.manabite.features.settings.Screens.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.authentication.di.AuthenticationRepository;
import app.authentication.di.RegistrationCredentials;
import backend.BackendServer;
import com.google.gson.JsonObject;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.features.notifications.NotificationPermissionActivity;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dashboard from the program's start: a logged-in user goes from the launcher through the PIN
 * screen to DashboardActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The shell: the header's account and number, the balance, the pay-all button of an unpaid
     * invoice, the tabs, "updated" time.
     */
    @Test
    public void startAfterLoginShowsTheAccountAndNumber() throws Exception {
        Activity dashboard = openDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        waitFor(() -> findText(dashboard, "100200400"));
        waitFor(() -> findText(dashboard, "37120000001"));
        waitFor(() -> findText(dashboard, "14,99"));
        waitFor(() -> findText(dashboard, "Mokėti viską"));
        waitFor(() -> findText(dashboard, "Suvartojimas"));
        waitFor(() -> findText(dashboard, "Atnaujinta ką tik"));
    }

    /**
     * Pulling the dashboard down fetches its data again: the number's estimated bill, changed on
     * the backend meanwhile, shows its new amount. (A pull while the first load still runs joins
     * that load's fetches: the repositories start one fetch a number or account at a time.)
     */
    @Test
    public void pullToRefreshShowsWhatChangedOnTheBackend() throws Exception {
        Activity dashboard = openDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        waitFor(() -> findText(dashboard, "14,99"));
        JsonObject number;
        synchronized (backend.state()) {
            number = backend.state().object("billing").getAsJsonObject("numbers").getAsJsonObject("37120000001");
            number.addProperty("monthlyFee", 20.5);
        }
        try {
            pullToRefresh(dashboard);
            waitFor(() -> findText(dashboard, "20,50"), 30_000);
        } finally {
            synchronized (backend.state()) {
                number.addProperty("monthlyFee", 14.99);
            }
        }
    }

    /** The open dashboard says how old its data is, once a minute: "updated 1 min ago". */
    @Test
    public void theUpdateTimeFollowsTheMinutes() throws Exception {
        Activity dashboard = openDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        waitFor(() -> findText(dashboard, "Atnaujinta ką tik"));
        waitFor(() -> findText(dashboard, "Atnaujinta prieš 1 min."), 90_000);
    }

    /**
     * On Android 13 and later the dashboard asks once to allow notifications: "allow" asks the
     * system and closes, and a dashboard opened again within the week does not ask.
     */
    @Test
    public void theDashboardAsksOnceToAllowNotifications() throws Exception {
        Intent intent = startToDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        NotificationPermissionActivity ask = started(NotificationPermissionActivity.class);
        waitFor(() -> findText(ask, "Gaukite pranešimus"));
        click(waitFor(() -> findText(ask, "Įjungti pranešimus")));
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS),
                List.of(shadowOf(ask).getLastRequestedPermission().requestedPermissions));
        assertTrue(ask.isFinishing());

        Activity again = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        waitFor(() -> findText(again, "37120000001"));
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(NotificationPermissionActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    /** The user's start up to a shown dashboard. */
    static Activity openDashboard(String username, String password) throws Exception {
        Intent intent = startToDashboard(username, password);
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    private static int count(String request) {
        int count = 0;
        for (String line : backend.requests()) {
            if (line.startsWith(request)) count++;
        }
        return count;
    }

    /**
     * Signs in through the program's authentication repository (the login screen's call), then
     * starts the launcher: Splash asks for a new PIN and, once it is set, opens the dashboard.
     */
    static Intent startToDashboard(String username, String password) throws Exception {
        return startToDashboard(username, password, null);
    }

    /** As above, the launcher started with the intent given (a link), or as from the home screen (null). */
    static Intent startToDashboard(String username, String password, Intent launch) throws Exception {
        Object component = ManaBiteApplication.Companion.getAppComponent();
        java.lang.reflect.Field field = component.getClass().getDeclaredField("authenticationRepository$delegate");
        field.setAccessible(true);
        ((AuthenticationRepository) ((Lazy<?>) field.get(component)).getValue())
                .loginEmailUser(new RegistrationCredentials(username, password))
                .subscribeOn(Schedulers.io()).blockingAwait();

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent pinIntent = nextStarted();
        assertEquals(SetPinActivity.class.getName(), pinIntent.getComponent().getClassName());
        // the PIN screen's answer once the PIN is set (that screen is the login area's)
        shadowOf(splash).receiveResult(pinIntent, Activity.RESULT_OK, null);

        return nextStarted();
    }

    /** The next activity of the type that the program started, created from the intent it started it with. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        Intent intent = waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null || type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<EditText> editTexts(Activity activity) {
        List<EditText> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (!view.isShown()) return;
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collect(((ViewGroup) view).getChildAt(index), found);
            }
        }
    }


    static Intent nextStarted() throws InterruptedException {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Clicks the nearest view around the text that takes clicks (a row, a header line, a button). */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        return waitFor(value, 15_000);
    }

    static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        T found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) Thread.sleep(20);
        }
        assertNotNull("nothing came within " + millis / 1000 + " s", found);
        return found;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                T found = find(((ViewGroup) view).getChildAt(index), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                TextView found = findText(((ViewGroup) view).getChildAt(index), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
