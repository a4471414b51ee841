package lv.bite.manabite.features.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.authentication.di.AuthenticationRepository;
import app.authentication.di.RegistrationCredentials;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import dashboard.DashboardTab;
import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.features.dashboard.DashboardActivity;
import lv.bite.manabite.features.dashboard.bottomtabs.BottomTabsLayout;
import lv.bite.manabite.features.settings.Screens;
import lv.bite.manabite.customviews.DefaultButton;
import backend.BackendServer;
import lv.bite.manabite.features.splash.SplashActivity;
import lv.bite.manabite.features.welcome.WelcomeActivity;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the money screens' tests share: the program's start and the user's password login, waiting on the main looper, finding views, and doing what a
 * browser does on the stand-in's bank and card pages.
 */
public final class MoneyScreens {

    private MoneyScreens() {
    }

    /**
     * The program's start up to the Welcome screen (SplashActivity takes the limited token, the
     * translations and the features), then the user's password login through the program's own
     * authentication repository, the call the login screen makes (that screen is not in the build
     * yet).
     */
    public static void startAndLogIn(String username, String password) throws Exception {
        // FileProvider keeps each authority's roots in a static map; one class loader serves many
        // tests here, each with its own files directory (an app process has one), so it starts empty.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent welcome = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Object component = ManaBiteApplication.Companion.createAppInjector();
        Field repository = component.getClass().getDeclaredField("authenticationRepository$delegate");
        repository.setAccessible(true);
        ((AuthenticationRepository) ((Lazy<?>) repository.get(component)).getValue())
                .loginEmailUser(new RegistrationCredentials(username, password))
                .subscribeOn(Schedulers.io())
                .blockingAwait();
    }

    /**
     * The dashboard as the PIN screens open it after the start and the login (that route is the
     * start's and the dashboard's tests): it syncs the user's accounts and numbers, selects the
     * first number and shows its tab pages.
     */
    public static Activity openDashboard() throws Exception {
        startAndLogIn("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup().get();
        waitFor(() -> findText(dashboard, "Unlimited 5G"));
        return dashboard;
    }

    /** The payment screen as the invoice details open it for the open invoice (InvoicesTabTest shows that route). */
    public static Activity openPaymentScreen() throws Exception {
        openDashboard();
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), InitiatePaymentActivity.class)
                .putExtra("EXTRA_INVOICE_DOCUMENT_ID", "INV-300-2026-11");
        return Robolectric.buildActivity(InitiatePaymentActivity.class, pay).setup().get();
    }

    /**
     * Continue, the stand-in's bank or card page completed in the WebView's place (field filled
     * when given), back on the dashboard, which shows the paid amount; the invoice is paid on the
     * backend.
     */
    public static void pay(BackendServer backend, Activity screen, String field, String value) throws Exception {
        Activity dashboard = completePayment(screen, field, value);
        waitForText(dashboard, "Sąskaita apmokėta: 29.98 €");
        synchronized (backend.state()) {
            for (com.google.gson.JsonElement invoice : backend.state().object("billing").getAsJsonArray("invoices")) {
                com.google.gson.JsonObject row = invoice.getAsJsonObject();
                if ("INV-300-2026-11".equals(row.get("documentId").getAsString())) {
                    assertEquals("paid", row.get("status").getAsString());
                }
            }
        }
    }

    /** Continue, the stand-in's bank or card page completed in the WebView's place (field filled when given): the dashboard the payment returns to. */
    public static Activity completePayment(Activity screen, String field, String value) throws Exception {
        waitFor(() -> find(screen, DefaultButton.class, b -> b.isShown() && b.isEnabled())).performClick();
        WebView webView = find(screen, WebView.class, view -> true);
        waitFor(() -> webView.isShown() ? shadowOf(webView).getLastLoadedUrl() : null);
        completeWebPage(webView, field, value);

        Intent back = started(DashboardActivity.class.getName());
        return Robolectric.buildActivity(DashboardActivity.class, back).setup().get();
    }

    /** Taps the dashboard's bottom tab of this type (the bar lists every tab in the type's order). */
    public static void openTab(Activity dashboard, DashboardTab.TabType tab) throws InterruptedException {
        BottomTabsLayout bar = waitFor(() -> find(dashboard, BottomTabsLayout.class, view -> view.getChildCount() > tab.ordinal()));
        bar.getChildAt(tab.ordinal()).performClick();
    }

    /** The next started activity whose intent has this action or names this class (others started meanwhile are passed over). */
    public static Intent started(String actionOrClass) throws InterruptedException {
        return waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) return null;
            if (actionOrClass.equals(next.getAction())
                    || next.getComponent() != null && actionOrClass.equals(next.getComponent().getClassName())) return next;
            System.out.println("also started: " + next);
            return null;
        });
    }

    /** The text of the PDF document the program hands to a viewer next. */
    public static String nextPdf() throws Exception {
        Intent view = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "invoices/" + view.getData().getLastPathSegment());
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Runs the main looper until value gives something other than null (30 s at most: the machine is shared). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        T found = null;
        while (found == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            found = value.get();
            if (found == null) Thread.sleep(20);
        }
        assertNotNull("nothing came within 30 s", found);
        return found;
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        try {
            waitFor(() -> Screens.texts(activity).contains(text) ? text : null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + Screens.texts(activity), e);
        }
    }

    /** The first view of the type that the condition accepts, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type, Predicate<T> condition) {
        return find(activity.getWindow().getDecorView(), type, condition);
    }

    private static <T extends View> T find(View view, Class<T> type, Predicate<T> condition) {
        if (type.isInstance(view) && condition.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                T found = find(((ViewGroup) view).getChildAt(index), type, condition);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView findText(Activity activity, String text) {
        return find(activity, TextView.class, view -> view.isShown() && text.equals(view.getText().toString()));
    }

    /**
     * What the browser does on the page the WebView was last sent to: fills the field of the
     * confirm form, sends it, and follows the answer's forward to the app's URL, which goes to the
     * screen's own WebViewClient as the next navigation.
     */
    public static void completeWebPage(WebView webView, String field, String value) throws Exception {
        OkHttpClient browser = new OkHttpClient();
        HttpUrl page = HttpUrl.get(shadowOf(webView).getLastLoadedUrl());
        String form = browser.newCall(new Request.Builder().url(page).build()).execute().body().string();
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(form, action.find());
        FormBody.Builder body = new FormBody.Builder();
        if (field != null) body.add(field, value);
        String answer = browser.newCall(new Request.Builder().url(page.resolve(action.group(1)))
                .post(body.build()).build()).execute().body().string();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(answer);
        assertTrue(answer, next.find());
        follow(webView, next.group(1).replace("&amp;", "&"));
    }

    /** The WebView's navigation to the url, as the screen's own WebViewClient gets it. */
    public static void follow(WebView webView, String address) {
        Uri url = Uri.parse(address);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }
}
