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

import org.robolectric.RuntimeEnvironment;

/** What the settings screens' tests share: waiting on the main looper, reading what a screen shows. */
public final class Screens {

    private Screens() {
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
        view.performClick();
    }

    /** Sets the switch of the DefaultSwitch whose title is the text. */
    public static void setSwitch(Activity activity, String title, boolean checked) {
        View titleView = find(activity.getWindow().getDecorView(), title);
        assertNotNull("no switch titled " + title + " in " + texts(activity), titleView);
        View parent = (View) titleView.getParent();
        ((android.widget.CompoundButton) parent.findViewById(lt.bite.manobite.R.id.l_default_switch_sc_switch)).setChecked(checked);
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
