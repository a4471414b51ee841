package lv.bite.manabite.features.customersupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.authentication.di.AuthenticationRepository;
import app.di.DaggerAppComponent;
import app.binding.CustomerSupportFaqBinding;
import app.binding.CustomerSupportBinding;
import app.binding.BusinessManagerBinding;
import android.view.ViewGroup;
import java.time.Duration;
import org.robolectric.shadows.ShadowLog;
import lv.bite.manabite.features.customersupport.businessmanager.CustomerSupportBusinessManagerActivity;
import app.binding.StoresSearchBindingBase;
import app.binding.CustomerSupportRetailStoresDetailsViewDataBinding;
import android.Manifest;
import android.location.Location;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import java.lang.reflect.Field;
import java.util.Collections;
import lv.bite.manabite.features.customersupport.retailstores.CustomerSupportRetailStoresActivity;
import lv.bite.manabite.features.customersupport.retailstores.details.CustomerSupportRetailStoresDetailsActivity;
import lv.bite.manabite.features.customersupport.retailstores.pages.list.CustomerSupportRetailStoresListFragment;
import app.binding.CustomerSupportFeedbackBinding;
import android.app.Activity;
import org.robolectric.android.controller.ActivityController;
import lv.bite.manabite.features.customersupport.feedback.CustomerSupportFeedbackActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import lt.bite.manobite.R;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.google.gson.JsonElement;
import io.reactivex.schedulers.Schedulers;
import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.features.customersupport.faq.CustomerSupportFaqActivity;
import lv.bite.manabite.features.splash.SplashActivity;
import app.authentication.di.RegistrationCredentials;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.Supplier;

/**
 * Customer support for a signed-in business customer, against the backend stand-in: the program
 * starts (Splash), then each screen opens with the intent its caller builds (the dashboard opens
 * the hub, the hub its sub-screens).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private Application application;

    @Before
    public void signIn() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // the Application's start-up calls settle first, as they have before a user logs in
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        synchronized (backend.state()) {
            backend.state().find("accounts", "number", "100200300").addProperty("customerType", "BUSINESS");
        }
        signIn("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
    }

    @Test
    public void dashboardOpensTheHub() throws Exception {
        Activity dashboard = lv.bite.manabite.features.settings.Screens.startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1").get();
        dashboard.findViewById(R.id.l_dashboard_top_iv_customer_support).performClick();
        Intent hubIntent = waitFor(() -> shadowOf(application).getNextStartedActivity());
        assertEquals(CustomerSupportActivity.class.getName(), hubIntent.getComponent().getClassName());
        CustomerSupportActivity hub = Robolectric.buildActivity(CustomerSupportActivity.class, hubIntent).setup().get();
        CustomerSupportBinding binding = (CustomerSupportBinding) hub.getViewDataBinding();
        waitFor(() -> binding.businessManagerButton.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(translation("customer_support_contact_call", "lt"), binding.callButton.getText().toString());
    }

    @Test
    public void hubCallsWritesAndOpensItsScreens() throws Exception {
        start(application);
        CustomerSupportActivity hub = Robolectric.buildActivity(CustomerSupportActivity.class,
                new Intent(application, CustomerSupportActivity.class)).setup().get();
        CustomerSupportBinding binding = (CustomerSupportBinding) hub.getViewDataBinding();
        waitFor(() -> binding.businessManagerButton.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(translation("customer_support_contact_call", "lt"), binding.callButton.getText().toString());

        binding.callButton.performClick();
        Intent dial = waitFor(() -> shadowOf(application).getNextStartedActivity());
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(hub.getString(R.string.customer_support_call_number), dial.getData().getSchemeSpecificPart());

        binding.emailButton.performClick();
        Intent email = waitFor(() -> shadowOf(application).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(hub.getString(R.string.customer_support_email_address), email.getData().getSchemeSpecificPart());
        assertEquals(hub.getString(R.string.customer_support_message_subject_billing_account_lt), email.getStringExtra(Intent.EXTRA_SUBJECT));

        binding.faqButton.performClick();
        assertEquals(CustomerSupportFaqActivity.class.getName(),
                waitFor(() -> shadowOf(application).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void liveChatOpensIntercomsComposerForTheUser() throws Exception {
        start(application);
        CustomerSupportActivity hub = Robolectric.buildActivity(CustomerSupportActivity.class,
                new Intent(application, CustomerSupportActivity.class)).setup().get();
        CustomerSupportBinding binding = (CustomerSupportBinding) hub.getViewDataBinding();
        waitFor(() -> binding.businessManagerButton.getVisibility() == View.VISIBLE ? true : null);
        binding.chatButton.performClick();
        // the composer opens once Intercom's start-up window (up to 8 s) has passed
        String composer = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowLog.getLogsForTag("Intercom").stream()
                    .map(log -> log.msg).filter(msg -> msg.startsWith("Message composer opened")).findFirst().orElse(null);
        });
        assertEquals("Message composer opened for tester.one@mail.example", composer.substring(0, composer.indexOf(" {")));
    }

    @Test
    public void businessManagerIsShownCalledAndWritten() throws Exception {
        start(application);
        CustomerSupportActivity hub = Robolectric.buildActivity(CustomerSupportActivity.class,
                new Intent(application, CustomerSupportActivity.class)).setup().get();
        CustomerSupportBinding binding = (CustomerSupportBinding) hub.getViewDataBinding();
        waitFor(() -> binding.businessManagerButton.getVisibility() == View.VISIBLE ? true : null);
        binding.businessManagerButton.performClick();
        Intent opened = waitFor(() -> shadowOf(application).getNextStartedActivity());

        CustomerSupportBusinessManagerActivity screen = Robolectric.buildActivity(CustomerSupportBusinessManagerActivity.class, opened).setup().get();
        BusinessManagerBinding manager = (BusinessManagerBinding) screen.getViewDataBinding();
        waitFor(() -> manager.feedbackText.getText().length() > 0 ? true : null);
        assertEquals("Rasa Manager", manager.feedbackText.getText().toString());
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("| +370 60000777 |") && shown.contains("| manager@mail.example |"));
        manager.businessManagerButton.performClick();
        assertEquals("+370 60000777", waitFor(() -> shadowOf(application).getNextStartedActivity()).getData().getSchemeSpecificPart());
    }

    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) texts.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The program's start: Splash loads the texts and opens the next screen. */
    static Intent start(Application application) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return waitFor(() -> shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void faqIsListedSearchedExpandedAndRated() throws Exception {
        start(application);
        CustomerSupportFaqActivity screen = Robolectric.buildActivity(CustomerSupportFaqActivity.class,
                new Intent(application, CustomerSupportFaqActivity.class)).setup().get();
        RecyclerView list = ((CustomerSupportFaqBinding) screen.getViewDataBinding()).recyclerView;
        waitFor(() -> list.getChildCount() == 3 ? true : null);
        assertEquals("Kaip papildyti sąskaitą?", text(list.getChildAt(0), R.id.faq_question));

        EditText search = ((CustomerSupportFaqBinding) screen.getViewDataBinding()).searchView.findViewById(R.id.l_default_search_et_text);
        search.setText("sąskaitas");
        waitFor(() -> list.getChildCount() == 1 ? true : null);
        View row = list.getChildAt(0);
        assertEquals("Kur rasti sąskaitas faktūras?", text(row, R.id.faq_question));

        row.findViewById(R.id.faq_question_row).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.custom_support_faq_answer).getVisibility());
        row.findViewById(R.id.faq_feedback_like).performClick();
        waitFor(() -> {
            synchronized (backend.state()) {
                JsonArray ratings = backend.state().object("support").getAsJsonArray("faqRatings");
                return ratings.size() == 1 ? ratings.get(0).getAsJsonObject() : null;
            }
        });
        synchronized (backend.state()) {
            JsonObject rating = backend.state().object("support").getAsJsonArray("faqRatings").get(0).getAsJsonObject();
            assertEquals(3, rating.get("faqId").getAsInt());
            assertEquals(1, rating.get("rate").getAsInt());
        }
    }

    @Test
    public void feedbackIsSentWithItsTopic() throws Exception {
        start(application);
        ActivityController<CustomerSupportFeedbackActivity> controller = Robolectric.buildActivity(
                CustomerSupportFeedbackActivity.class, new Intent(application, CustomerSupportFeedbackActivity.class)).setup();
        CustomerSupportFeedbackBinding form = (CustomerSupportFeedbackBinding) controller.get().getViewDataBinding();
        form.feedbackTopicContainer.performClick();
        RecyclerView topics = form.feedbackTopicRecyclerView;
        waitFor(() -> topics.getChildCount() == 4 ? true : null);
        topics.getChildAt(0).performClick();
        assertEquals(translation("feedback_reason_billing", "lt"), form.feedbackTopicText.getText().toString());
        form.contactTypeSelected.performClick();
        form.contactTypeNone.performClick();
        form.commentText.setText("The bill came twice");
        waitFor(() -> form.submitButton.getVisibility() == View.VISIBLE ? true : null);
        form.submitButton.performClick();

        waitFor(() -> controller.get().isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        synchronized (backend.state()) {
            JsonObject sent = backend.state().object("support").getAsJsonArray("feedback").get(0).getAsJsonObject();
            assertEquals("Billing", sent.get("feedback_type").getAsString());
            assertEquals("The bill came twice", sent.get("comment").getAsString());
        }
    }

    /**
     * The stores are listed and, once the device's location fix arrives (the fused location
     * provider's callback, which Robolectric has no Play services to call), sorted by the road
     * distance the maps distance matrix gives; a store's details show its hours, phones, travel
     * time and distance.
     */
    @Test
    public void retailStoresAreSortedByDistanceAndShowTheirDetails() throws Exception {
        start(application);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CustomerSupportRetailStoresActivity screen = Robolectric.buildActivity(CustomerSupportRetailStoresActivity.class,
                new Intent(application, CustomerSupportRetailStoresActivity.class)).setup().get();
        RecyclerView list = waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomerSupportRetailStoresListFragment && f.getView() != null)
                .map(f -> ((StoresSearchBindingBase) ((CustomerSupportRetailStoresListFragment) f).viewDataBindingAs()).customerSupportRetailStoresRc)
                .findFirst().orElse(null));
        waitFor(() -> list.getAdapter().getItemCount() == 3 ? true : null);

        Location kaunas = new Location("fused");
        kaunas.setLatitude(54.90);
        kaunas.setLongitude(23.95);
        Field callback = CustomerSupportRetailStoresActivity.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(screen)).onLocationResult(LocationResult.create(Collections.singletonList(kaunas)));
        waitFor(() -> text(list.getChildAt(0), R.id.customer_support_retail_store_list_row_distance).isEmpty() ? null : true);
        assertEquals("Kaunas", text(list.getChildAt(0), R.id.customer_support_retail_store_list_row_title));
        assertEquals("Vilnius", text(list.getChildAt(1), R.id.customer_support_retail_store_list_row_title));
        assertEquals("3.0 km", text(list.getChildAt(0), R.id.customer_support_retail_store_list_row_distance));

        list.getChildAt(0).performClick();
        Intent details = waitFor(() -> shadowOf(application).getNextStartedActivity());
        CustomerSupportRetailStoresDetailsViewDataBinding store = (CustomerSupportRetailStoresDetailsViewDataBinding)
                Robolectric.buildActivity(CustomerSupportRetailStoresDetailsActivity.class, details).setup().get().getViewDataBinding();
        waitFor(() -> store.storeAddress.getText().length() > 0 ? true : null);
        assertEquals("Laisvės al. 10, Kaunas", store.storeAddress.getText().toString());
        assertEquals("3 min. (3.0 km)", store.timeAndDistance.getText().toString());
        assertEquals("+37060000200", store.phoneButton.getText().toString());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Signs in as the login screen does (its screens are not in the build yet): the password login
     * of the program's own authentication repository (the component's instance, whose token store
     * the program's clients observe), which stores the user's token.
     */
    static void signIn(String username, String password) throws Exception {
        Method repository = DaggerAppComponent.class.getDeclaredMethod("getAuthenticationRepository");
        repository.setAccessible(true);
        ((AuthenticationRepository) repository.invoke(ManaBiteApplication.Companion.getAppComponent()))
                .loginEmailUser(new RegistrationCredentials(username, password))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    static String translation(String token, String language) {
        for (JsonElement entry : backend.state().object("translations").getAsJsonObject("catalogues").getAsJsonArray("application")) {
            if (token.equals(entry.getAsJsonObject().get("token").getAsString())) {
                return entry.getAsJsonObject().getAsJsonObject("translations").get(language).getAsString();
            }
        }
        return null;
    }

    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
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
}
