package lv.bite.manabite.features.gdpr;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.pullToRefresh;
import static lv.bite.manabite.features.settings.Screens.startToDashboard;
import static lv.bite.manabite.features.settings.Screens.click;
import static lv.bite.manabite.features.settings.Screens.waitForText;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-run GDPR questionnaire from the program's start: the user's numbers
 * have consents not set yet; once the dashboard's refresh has fetched them, the next start goes from the
 * PIN to the GDPR intro, whose button opens one slide a consent group; agree and disagree move
 * on, the last answer sends them all (PUT v1/gdpr) and opens the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class GdprQuestionnaireTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void nextStartAsksEveryGroupAndSendsTheAnswers() throws Exception {
        // the dashboard's refresh fetches the consents not set yet (they are asked at the next start)
        pullToRefresh(startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1").get());
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/gdpr/non-set -> 200")) ? Boolean.TRUE : null);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent pin = nextStarted();
        shadowOf(splash).receiveResult(pin, Activity.RESULT_OK, null);
        Intent introIntent = nextStarted();
        assertEquals(GdprIntroActivity.class.getName(), introIntent.getComponent().getClassName());

        Activity intro = Robolectric.buildActivity(GdprIntroActivity.class, introIntent).setup().get();
        waitForText(intro, "Kai kurie sutikimai dar neduoti");
        click(intro, "Peržiūrėti dabar");
        Intent slidesIntent = nextStarted();
        assertEquals(GdprActivity.class.getName(), slidesIntent.getComponent().getClassName());

        Activity slides = Robolectric.buildActivity(GdprActivity.class, slidesIntent).setup().get();
        String[] questions = {"Asmens duomenų naudojimas", "Pasiūlymai skambučiu", "Pasiūlymai SMS žinute", "Pasiūlymai el. paštu"};
        boolean[] answers = {true, false, true, false};
        for (int i = 0; i < questions.length; i++) {
            String question = questions[i];
            View page = waitFor(() -> page(slides, question));
            page.findViewById(answers[i] ? R.id.l_gdpr_slides_agree_btn_action : R.id.l_gdpr_slides_disagree_btn_action).performClick();
        }
        Intent dashboard = nextStarted();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        synchronized (backend.state()) {
            String[] groups = {"PersonalDataUse", "PromotionsByCall", "PromotionsBySMS", "PromotionsByEmail"};
            for (int i = 0; i < groups.length; i++) {
                assertEquals(groups[i], (Boolean) answers[i], consent(groups[i], "37060000002"));
            }
        }
    }

    /** The pager's page that asks the question (the pager keeps the pages beside the current one). */
    private static View page(Activity slides, String question) {
        for (View text : views(slides.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (text.getId() == R.id.l_gdpr_slides_questions_tv_text && question.contentEquals(((TextView) text).getText())) {
                return (View) text.getParent();
            }
        }
        return null;
    }

    private static java.util.List<View> views(View view, java.util.List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) views(((ViewGroup) view).getChildAt(index), found);
        }
        return found;
    }

    private static Boolean consent(String group, String msisdn) {
        for (JsonElement e : backend.state().object("gdpr").getAsJsonArray("consents")) {
            JsonObject c = e.getAsJsonObject();
            if (group.equals(c.get("group").getAsString()) && msisdn.equals(c.get("msisdn").getAsString())) {
                return c.get("agreed").getAsBoolean();
            }
        }
        return null;
    }
}
