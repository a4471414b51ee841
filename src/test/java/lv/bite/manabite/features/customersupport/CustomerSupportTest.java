package lv.bite.manabite.features.customersupport;

import static lv.bite.manabite.features.settings.Screens.nextStarted;
import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.binding.BusinessManagerBinding;
import app.binding.CustomerSupportBinding;
import app.binding.CustomerSupportFaqBinding;
import app.binding.CustomerSupportFeedbackBinding;
import app.binding.CustomerSupportRetailStoresDetailsViewDataBinding;
import app.binding.MainTabsBinding;
import app.binding.StoresSearchBindingBase;
import backend.BackendServer;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import lt.bite.manobite.R;
import lv.bite.manabite.features.customersupport.businessmanager.CustomerSupportBusinessManagerActivity;
import lv.bite.manabite.features.customersupport.faq.CustomerSupportFaqActivity;
import lv.bite.manabite.features.customersupport.feedback.CustomerSupportFeedbackActivity;
import lv.bite.manabite.features.customersupport.retailstores.CustomerSupportRetailStoresActivity;
import lv.bite.manabite.features.customersupport.retailstores.details.CustomerSupportRetailStoresDetailsActivity;
import lv.bite.manabite.features.customersupport.retailstores.pages.list.CustomerSupportRetailStoresListFragment;
import lv.bite.manabite.features.customersupport.retailstores.pages.map.CustomerSupportRetailStoresMapFragment;
import lv.bite.manabite.features.payment.MoneyScreens;
import lv.bite.manabite.features.settings.Screens;
import lv.bite.manabite.features.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Customer support for a signed-in business customer, against the backend stand-in: the program
 * starts (Splash, PIN, dashboard), the dashboard's support button opens the hub, and each support
 * screen is built from the intent the hub starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
        synchronized (backend.state()) {
            backend.state().find("accounts", "number", "100200300").addProperty("customerType", "BUSINESS");
            backend.state().find("features", "name", "messaging").addProperty("enabled", true);
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private Application application;

    @Before
    public void settle() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // the Application's start-up calls settle first, as they have before a user logs in
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
    }

    /** The program's start up to the support hub the dashboard's support button opens. */
    private CustomerSupportActivity openHub() throws Exception {
        Activity dashboard = Screens.startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1").get();
        dashboard.findViewById(R.id.l_dashboard_top_iv_customer_support).performClick();
        Intent hubIntent = nextStarted();
        assertEquals(CustomerSupportActivity.class.getName(), hubIntent.getComponent().getClassName());
        CustomerSupportActivity hub = Robolectric.buildActivity(CustomerSupportActivity.class, hubIntent).setup().get();
        waitFor(() -> binding(hub).businessManagerButton.getVisibility() == View.VISIBLE ? true : null);
        return hub;
    }

    private static CustomerSupportBinding binding(CustomerSupportActivity hub) {
        return (CustomerSupportBinding) hub.getViewDataBinding();
    }

    /** Taps the hub's button and returns the intent of the screen it opened. */
    private static Intent open(View button, Class<?> screen) throws InterruptedException {
        button.performClick();
        Intent opened = nextStarted();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void hubCallsWritesAndOpensTheFullVersion() throws Exception {
        CustomerSupportActivity hub = openHub();
        CustomerSupportBinding binding = binding(hub);
        assertEquals(translation("customer_support_contact_call", "lt"), binding.callButton.getText().toString());

        binding.callButton.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(hub.getString(R.string.customer_support_call_number), dial.getData().getSchemeSpecificPart());

        binding.emailButton.performClick();
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(hub.getString(R.string.customer_support_email_address), email.getData().getSchemeSpecificPart());
        assertEquals(hub.getString(R.string.customer_support_message_subject_billing_account_lt), email.getStringExtra(Intent.EXTRA_SUBJECT));

        // the web version, signed in through a one-time login hash
        waitFor(() -> binding.fullVersionButton.getVisibility() == View.VISIBLE ? true : null);
        binding.fullVersionButton.performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().matches("https://www\\.example\\.com/full\\?othash=[0-9a-f-]{36}"));
        // one tap, one e-mail: the contents' later updates open no mail app again
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void liveChatOpensIntercomsComposerForTheUser() throws Exception {
        CustomerSupportActivity hub = openHub();
        binding(hub).chatButton.performClick();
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
        Intent opened = open(binding(openHub()).businessManagerButton, CustomerSupportBusinessManagerActivity.class);
        CustomerSupportBusinessManagerActivity screen = Robolectric.buildActivity(CustomerSupportBusinessManagerActivity.class, opened).setup().get();
        BusinessManagerBinding manager = (BusinessManagerBinding) screen.getViewDataBinding();
        waitFor(() -> manager.feedbackText.getText().length() > 0 ? true : null);
        assertEquals("Rasa Manager", manager.feedbackText.getText().toString());
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(java.util.List.of("+370 60000777", "manager@mail.example")));

        manager.businessManagerButton.performClick();
        assertEquals("+370 60000777", nextStarted().getData().getSchemeSpecificPart());
        Screens.click(screen, "manager@mail.example");
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("manager@mail.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void faqIsListedSearchedExpandedAndRated() throws Exception {
        Intent opened = open(binding(openHub()).faqButton, CustomerSupportFaqActivity.class);
        CustomerSupportFaqActivity screen = Robolectric.buildActivity(CustomerSupportFaqActivity.class, opened).setup().get();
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
        row.findViewById(R.id.faq_feedback_dislike).performClick();
        JsonObject rating = waitFor(() -> {
            synchronized (backend.state()) {
                JsonArray ratings = backend.state().object("support").getAsJsonArray("faqRatings");
                return ratings.size() == 1 ? ratings.get(0).getAsJsonObject() : null;
            }
        });
        assertEquals(3, rating.get("faqId").getAsInt());
        assertEquals(-1, rating.get("rate").getAsInt());
    }

    /** Picks the first topic, no contact, writes the comment and sends. */
    private static void fillAndSend(CustomerSupportFeedbackBinding form, String comment) throws InterruptedException {
        form.feedbackTopicContainer.performClick();
        RecyclerView topics = form.feedbackTopicRecyclerView;
        waitFor(() -> topics.getChildCount() == 4 ? true : null);
        topics.getChildAt(0).performClick();
        assertEquals(translation("feedback_reason_billing", "lt"), form.feedbackTopicText.getText().toString());
        form.contactTypeSelected.performClick();
        form.contactTypeNone.performClick();
        form.commentText.setText(comment);
        waitFor(() -> form.submitButton.getVisibility() == View.VISIBLE ? true : null);
        form.submitButton.performClick();
    }

    @Test
    public void feedbackIsSentAndTheHubThanks() throws Exception {
        CustomerSupportActivity hub = openHub();
        Intent opened = openFeedback(hub);
        ActivityController<CustomerSupportFeedbackActivity> controller = Robolectric.buildActivity(CustomerSupportFeedbackActivity.class, opened).setup();
        fillAndSend((CustomerSupportFeedbackBinding) controller.get().getViewDataBinding(), "The bill came twice");

        waitFor(() -> controller.get().isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        synchronized (backend.state()) {
            JsonObject sent = backend.state().object("support").getAsJsonArray("feedback").get(0).getAsJsonObject();
            assertEquals("Billing", sent.get("feedback_type").getAsString());
            assertEquals("The bill came twice", sent.get("comment").getAsString());
        }
        shadowOf(hub).receiveResult(opened, Activity.RESULT_OK, null);
        Screens.waitForText(hub, translation("feedback_thank_you_text", "lt"));
    }

    /** A send the backend refuses (a blank comment) hides the spinner and shows the error; the form stays. */
    @Test
    public void refusedFeedbackShowsTheError() throws Exception {
        Intent opened = openFeedback(openHub());
        ActivityController<CustomerSupportFeedbackActivity> controller = Robolectric.buildActivity(CustomerSupportFeedbackActivity.class, opened).setup();
        CustomerSupportFeedbackBinding form = (CustomerSupportFeedbackBinding) controller.get().getViewDataBinding();
        fillAndSend(form, "   ");

        // the refusal's message, as the app joins a violation's messages (each followed by a space)
        Screens.waitForText(controller.get(), translation("general_message_action_failed", "lt") + " ");
        assertEquals(View.GONE, form.loader.getVisibility());
        assertTrue(!controller.get().isFinishing());
    }

    /** Taps the hub's feedback entry (known by its title). */
    private static Intent openFeedback(CustomerSupportActivity hub) throws InterruptedException {
        Screens.click(hub, translation("customer_support_feedback_button_title", "lt"));
        Intent opened = nextStarted();
        assertEquals(CustomerSupportFeedbackActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /**
     * The stores are listed and, once the device's location fix arrives (the fused location
     * provider's callback, which Robolectric has no Play services to call), sorted by the road
     * distance the maps distance matrix gives and searched; a store's details show its hours,
     * phones, travel time and distance; the map tab shows each store and opens its details.
     */
    @Test
    public void retailStoresAreSortedSearchedMappedAndDetailed() throws Exception {
        CustomerSupportActivity hub = openHub();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent opened = open(binding(hub).storesButton, CustomerSupportRetailStoresActivity.class);
        CustomerSupportRetailStoresActivity screen = Robolectric.buildActivity(CustomerSupportRetailStoresActivity.class, opened).setup().get();
        CustomerSupportRetailStoresListFragment page = waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomerSupportRetailStoresListFragment && f.getView() != null)
                .map(f -> (CustomerSupportRetailStoresListFragment) f).findFirst().orElse(null));
        RecyclerView list = ((StoresSearchBindingBase) page.viewDataBindingAs()).customerSupportRetailStoresRc;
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

        ((StoresSearchBindingBase) page.viewDataBindingAs()).searchView.<EditText>findViewById(R.id.l_default_search_et_text).setText("riga");
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals("Rīga", text(list.getChildAt(0), R.id.customer_support_retail_store_list_row_title));
        ((StoresSearchBindingBase) page.viewDataBindingAs()).searchView.<EditText>findViewById(R.id.l_default_search_et_text).setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 3 ? true : null);

        list.getChildAt(0).performClick();
        CustomerSupportRetailStoresDetailsActivity details = Robolectric.buildActivity(CustomerSupportRetailStoresDetailsActivity.class, nextStarted()).setup().get();
        CustomerSupportRetailStoresDetailsViewDataBinding store = (CustomerSupportRetailStoresDetailsViewDataBinding) details.getViewDataBinding();
        waitFor(() -> store.storeAddress.getText().length() > 0 ? true : null);
        assertEquals("Laisvės al. 10, Kaunas", store.storeAddress.getText().toString());
        assertEquals("3 min. (3.0 km)", store.timeAndDistance.getText().toString());
        assertEquals("+37060000200", store.phoneButton.getText().toString());
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).stream().anyMatch(t -> t.endsWith(" 10:00 - 18:00")));

        ViewPager pager = ((MainTabsBinding) screen.getViewDataBinding()).viewPager;
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        CustomerSupportRetailStoresMapFragment mapPage = waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomerSupportRetailStoresMapFragment && f.getView() != null)
                .map(f -> (CustomerSupportRetailStoresMapFragment) f).findFirst().orElse(null));
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::set);
        waitFor(() -> map.get() != null && map.get().getMarkers().size() == 3 ? true : null);
        assertTrue(map.get().clickMarker(map.get().getMarkers().get(0)));
        assertEquals(CustomerSupportRetailStoresDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A link to the FAQ that opens the program while the dashboard runs: Splash hands its path to
     * the deep-link handler, the dashboard opens the hub and the hub opens the FAQ.
     */
    @Test
    public void faqLinkOpensTheFaqThroughTheHub() throws Exception {
        Screens.startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/lt/Faq"))).setup();
        Intent hubIntent = started(CustomerSupportActivity.class);
        Robolectric.buildActivity(CustomerSupportActivity.class, hubIntent).setup();
        started(CustomerSupportFaqActivity.class);
    }

    /**
     * The same link when it starts the program: the dashboard takes the link's first step once its
     * tabs are laid out (however many tab updates came before), so the hub opens once and the FAQ.
     */
    @Test
    public void faqLinkThatStartsTheProgramOpensTheFaqThroughTheHub() throws Exception {
        Screens.startToDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1", new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/lt/Faq")));
        Robolectric.buildActivity(CustomerSupportActivity.class, started(CustomerSupportActivity.class)).setup();
        started(CustomerSupportFaqActivity.class);
    }

    /** The next activity of that class the program started (the others are passed over). */
    private static Intent started(Class<?> screen) throws InterruptedException {
        return MoneyScreens.started(screen.getName());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String translation(String token, String language) {
        for (JsonElement entry : backend.state().object("translations").getAsJsonObject("catalogues").getAsJsonArray("application")) {
            if (token.equals(entry.getAsJsonObject().get("token").getAsString())) {
                return entry.getAsJsonObject().getAsJsonObject("translations").get(language).getAsString();
            }
        }
        return null;
    }
}
