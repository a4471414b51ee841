package lv.bite.manabite.features.splash;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.texts;
import static lv.bite.manabite.features.settings.Screens.type;
import static lv.bite.manabite.features.settings.Screens.viewShowing;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import backend.BackendServer;
import lt.bite.manobite.R;
import lv.bite.manabite.features.customersupport.CustomerSupportActivity;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.dashboard.bottomtabs.BottomTabsLayout;
import lv.bite.manabite.features.login.LoginActivity;
import lv.bite.manabite.features.onboarding.OnBoardingActivity;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.pin.setpin.SetPinActivity;
import lv.bite.manabite.features.settings.SettingsActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program on a phone of 360 by 740 dp, from its start by touch: Welcome, the login, the PIN,
 * the onboarding, the dashboard's tabs, its settings menu and customer support. Each screen is
 * checked for a control or text of 0 px, off the screen or unseen, and each touch must reach the
 * control it is meant for. A picture of each screen goes to target/walk/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private static BackendServer backend;
    private static int screens;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theScreensFromTheStartAreUsableByTouch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        WelcomeActivity welcome = open(WelcomeActivity.class, nextStarted(), "Prisijungti");
        touch(welcome, welcome.findViewById(R.id.welcome_login_button));

        LoginActivity login = open(LoginActivity.class, nextStarted(), "Pamiršote slaptažodį?");
        type(login, "El. pašto adresas", "tester.one@mail.example");
        type(login, "Slaptažodis", "PASSWORD_PLACEHOLDER_1");
        touch(login, viewShowing(login, "Prisijungti"));

        Intent toPin = nextStarted();
        SetPinActivity setPin = open(SetPinActivity.class, toPin, "Sukurkite PIN kodą");
        typePin(setPin, "2580");
        touch(setPin, viewShowing(setPin, "Tęsti"));
        waitForText(setPin, "Pakartokite PIN kodą");
        typePin(setPin, "2580");
        waitFor(() -> {
            touchWhenEnabled(setPin, viewShowing(setPin, "Tęsti"));
            return setPin.isFinishing() ? Boolean.TRUE : null;
        });
        shadowOf(login).receiveResult(toPin, Activity.RESULT_OK, null);

        OnBoardingActivity onBoarding = open(OnBoardingActivity.class, nextStarted(), "Į programėlę");
        Intent next = waitFor(() -> {
            touchWhenEnabled(onBoarding, viewShowing(onBoarding, texts(onBoarding).contains("Toliau") ? "Toliau" : "Į programėlę"));
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        });
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);

        DashboardActivity dashboard = open(DashboardActivity.class, next, "37060000001");
        BottomTabsLayout tabs = waitFor(() -> MoneyScreens.find(dashboard, BottomTabsLayout.class, shown -> true));
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            TextView name = (TextView) tabs.getChildAt(tab);
            touch(dashboard, name);
            check(dashboard, "tab " + name.getText());
        }
        touch(dashboard, dashboard.findViewById(R.id.l_dashboard_top_iv_settings));
        open(SettingsActivity.class, nextStarted(), null);
        touch(dashboard, dashboard.findViewById(R.id.l_dashboard_top_iv_customer_support));
        open(CustomerSupportActivity.class, nextStarted(), null);
    }

    /** Opens the screen from the intent the program started, waits for its text, then checks it. */
    private static <T extends Activity> T open(Class<T> type, Intent intent, String text) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        if (text != null) waitForText(activity, text);
        check(activity, type.getSimpleName());
        return activity;
    }

    /** The screen's views are all seen in full: none that shows something is 0 px, off the screen or unseen. */
    private static void check(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        new File("target/walk").mkdirs();
        Layouts.save(activity, "target/walk/" + (++screens) + " " + name + ".png");
        List<String> faults = Layouts.faults(activity, false);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    /** A finger's tap in the middle of the control, once it is enabled: it must be seen in full and the touch must reach it. */
    private static void touch(Activity activity, View shown) throws InterruptedException {
        View control = shown;
        while (!control.hasOnClickListeners() && control.getParent() instanceof View) control = (View) control.getParent();
        View enabled = control;
        waitFor(() -> enabled.isEnabled() ? Boolean.TRUE : null);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        View root = activity.getWindow().getDecorView();
        Rect box = new Rect(at[0], at[1], at[0] + control.getWidth(), at[1] + control.getHeight());
        assertTrue(Layouts.name(control) + " " + box.toShortString() + " is 0 px or off the screen",
                !box.isEmpty() && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(box));
        float x = box.exactCenterX();
        float y = box.exactCenterY();
        View reached = reached(root, x, y);
        assertTrue("a touch on " + Layouts.name(control) + " reaches " + (reached == null ? "nothing" : Layouts.name(reached)),
                reached == control);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same tap, from a wait's own step. */
    private static void touchWhenEnabled(Activity activity, View shown) {
        try {
            touch(activity, shown);
        } catch (InterruptedException interrupted) {
            throw new AssertionError(interrupted);
        }
    }

    /** The view that takes a touch at the point: the topmost shown clickable one under it. */
    private static View reached(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            for (int index = ((ViewGroup) view).getChildCount() - 1; index >= 0; index--) {
                View found = reached(((ViewGroup) view).getChildAt(index), x, y);
                if (found != null) return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Taps the PIN's digits on the key pad. */
    private static void typePin(Activity activity, String pin) throws InterruptedException {
        ViewGroup keypad = activity.findViewById(R.id.a_pin_keypad);
        for (char digit : pin.toCharArray()) {
            for (int index = 0; index < keypad.getChildCount(); index++) {
                View key = keypad.getChildAt(index);
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) touch(activity, key);
            }
        }
    }
}
