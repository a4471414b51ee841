package lv.bite.manabite.features.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.authentication.di.AuthenticationModule;
import app.authentication.di.AuthenticationRepository;
import app.authentication.di.RegistrationCredentials;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.splash.SplashActivity;
import org.robolectric.Robolectric;
import app.authentication.di.AuthenticationToken;
import backend.BackendServer;
import lv.bite.manabite.data.repositories.authenticationrepository.AuthenticationDatabase;
import org.robolectric.RuntimeEnvironment;

/** What the settings screens' tests share: waiting on the main looper, reading what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /**
     * Signs the user in as a login leaves the program: the stand-in opens the user's session and
     * its token is the app's stored user token (written on a background thread, as Room wants).
     */
    public static void signIn(BackendServer backend, String username) throws InterruptedException {
        String token;
        synchronized (backend.state()) {
            token = backend.state().openSession(username);
        }
        Thread store = new Thread(() -> {
            AuthenticationDatabase database = new AuthenticationModule().provideAuthenticationDatabase(RuntimeEnvironment.getApplication());
            database.tokenDao().put(new AuthenticationToken(token, "", AuthenticationToken.AuthenticationType.NORMAL));
            database.close();
        });
        store.start();
        store.join();
    }

    /**
     * The program's start for a user who logged in (through the program's authentication
     * repository, the login screen's call): the launcher (Splash) asks for a new PIN and, once
     * the PIN screen answers, opens the dashboard, which is built from the intent Splash started.
     */
    public static org.robolectric.android.controller.ActivityController<DashboardActivity> startToDashboard(String username, String password) throws Exception {
        return startToDashboard(username, password, null);
    }

    /** The same start from the intent that opened the launcher (null: the launcher icon's). */
    public static org.robolectric.android.controller.ActivityController<DashboardActivity> startToDashboard(String username, String password, Intent launch) throws Exception {
        Object component = ManaBiteApplication.Companion.getAppComponent();
        Field field = component.getClass().getDeclaredField("authenticationRepository$delegate");
        field.setAccessible(true);
        ((AuthenticationRepository) ((kotlin.Lazy<?>) field.get(component)).getValue())
                .loginEmailUser(new RegistrationCredentials(username, password)).subscribeOn(Schedulers.io()).blockingAwait();
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent pin = nextStarted();
        shadowOf(splash.get()).receiveResult(pin, Activity.RESULT_OK, null);
        Intent dashboard = nextStarted();
        splash.pause().stop().destroy(); // it finished itself when it opened the dashboard
        // the user allowed notifications before (the dashboard asks otherwise)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(dashboard.getComponent().getClassName(), dashboard.getComponent().getClassName().equals(DashboardActivity.class.getName()));
        return Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
    }

    /**
     * From the program's start to a settings screen: the dashboard's settings button opens the
     * menu, whose entry titled as given opens the screen; returns the intent the menu started.
     */
    public static Intent openFromSettingsMenu(String username, String password, String entry) throws Exception {
        Activity dashboard = startToDashboard(username, password).get();
        dashboard.findViewById(lt.bite.manobite.R.id.l_dashboard_top_iv_settings).performClick();
        Activity menu = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        waitForText(menu, entry);
        click(menu, entry);
        return nextStarted();
    }

    /** Pulls the screen's swipe-to-refresh layout down (calls the listener a pull calls). */
    public static void pullToRefresh(Activity activity) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = waitFor(() -> swipeLayout(activity.getWindow().getDecorView()));
        Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout(View view) {
        if (view instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout) return (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout found = swipeLayout(((ViewGroup) view).getChildAt(index));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the value is there (15 s at most). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        T found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) Thread.sleep(20);
        }
        assertNotNull("nothing came within 15 s", found);
        return found;
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!texts(activity).contains(text) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(activity), texts(activity).contains(text));
    }

    /** The next activity the program started. */
    public static Intent nextStarted() throws InterruptedException {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the shown text view that shows the text. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Sets the switch of the DefaultSwitch whose title is the text. */
    public static void setSwitch(Activity activity, String title, boolean checked) {
        View titleView = find(activity.getWindow().getDecorView(), title);
        assertNotNull("no switch titled " + title + " in " + texts(activity), titleView);
        View parent = (View) titleView.getParent();
        ((android.widget.CompoundButton) parent.findViewById(lt.bite.manobite.R.id.l_default_switch_sc_switch)).setChecked(checked);
    }

    /** Types the text into the shown input whose hint is the given one. */
    public static void type(Activity activity, String hint, String text) {
        View input = findByHint(activity.getWindow().getDecorView(), hint);
        assertNotNull("no input hinted " + hint, input);
        ((TextView) input).setText(text);
    }

    /** The shown text view that shows the text. */
    public static View viewShowing(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(activity), view);
        return view;
    }

    private static View findByHint(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.EditText && hint.equals(String.valueOf(((TextView) view).getHint()))) return view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View found = findByHint(((ViewGroup) view).getChildAt(index), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                View found = find(((ViewGroup) view).getChildAt(index), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the screen's shown text views. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collect(((ViewGroup) view).getChildAt(index), texts);
            }
        }
    }
}
