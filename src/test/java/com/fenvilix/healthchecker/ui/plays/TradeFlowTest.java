package com.fenvilix.healthchecker.ui.plays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.fenvilix.healthchecker.SdkFlowStart;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.features.provider.ProvidersFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.notifications.NotificationsReceiver;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.healthchecker.ui.adapters.ConditionRecyclerAdapter;
import com.fenvilix.healthchecker.ui.fragments.ProviderIdFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.EstimationFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.ExpiredQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.IneligibleEstimateFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.OnlineQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.QuoteSelectFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.RetailQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.TestsConfigFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvilix.healthchecker.ui.fragments.trade.TradeConditionFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.TradeResultFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.WifiTabletFragment;
import com.fenvilix.framework.player.components.webview.WebViewFragment;

import androidx.recyclerview.widget.RecyclerView;

import flags.FeatureFlags;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The trade-in flow in the SDK player, behind the licence gate (the stand-in refuses every
 * licence): a device that kept its tag code from an earlier run. Its first step, the test
 * selection, fetches the trade-in config (tests, journey, providers) and opens the provider picker.
 * With the provider and the IMEI known, the estimation prices the provider's channel on the SDK
 * backend and sets the quote's expiry reminder; going on from there needs a valid licence PIN. The
 * play the estimate's button runs once the licence is valid (condition questions, then the quote)
 * is started as the program builds it; a quote it stored is what the trade-in card opens from then
 * on, without the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkFlowStart.startBackend();
    }


    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void testSelectionFetchesTheTradeConfigAndMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();

        PlayerActivity.run(app, new TradeFlow().getPlay(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        // the provider picker follows the test selection
        waitFor(player, ProvidersFragment.class);
        assertTrue(backend.requests().toString(),
                backend.requests().stream().anyMatch(r -> r.startsWith("GET /api/v5/tradein/device/HC-DEMO-0001/config -> 200")));
        FeatureFlags flags = new FeatureFlags(app);
        assertEquals("TJ-1", flags.getJourneyId());
        assertEquals("display-touch", flags.getStoredTestConfig().get(0).getName());
        assertTrue(flags.isConfigDone());
        // the providers are kept for the provider picker that follows
        assertTrue(Hub.getSettings(app).getTradeProviders().contains("\"Operator\""));
    }

    @Test
    public void thePickedProviderAndTheCapturedImeiLeadToTheEstimate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the server's config enabled the trade-in for this device on an earlier run
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").putInt("TradeIn.state", 2).commit();
        assertTrue(Hub.getInstance(app).launch("TradeIn"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the provider's country, then the provider from the suggestions, confirmed
        View page = pageView(player, ProvidersFragment.class);
        ((Spinner) page.findViewById(R.id.regionSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        MultiAutoCompleteTextView provider = page.findViewById(R.id.providerMultiAutoTextView);
        assertEquals(View.VISIBLE, provider.getVisibility());
        provider.setText("Oper");
        provider.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(page.findViewById(R.id.continue_button).isEnabled());
        page.findViewById(R.id.continue_button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Operator", Hub.getSettings(app).getTradeProviderId());

        // no identifier known yet: the IMEI is captured (from the settings screen), then sent with the device
        pageView(player, ImeiIntroFragment.class).findViewById(R.id.new_work_profile).performClick();
        page = pageView(player, ImeiFromSettingsFragment.class);
        ((TextView) page.findViewById(R.id.imei)).setText("356938035643809");
        page.findViewById(R.id.continue_button).performClick();
        long deadline = System.currentTimeMillis() + 30_000;
        TextView price = null;
        while ((price == null || price.getText().length() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            price = player.findViewById(R.id.primaryPriceText);
            Thread.sleep(20);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("PUT /api/v5/device/HC-DEMO-0001 -> 204"));
        synchronized (backend.state()) {
            assertEquals("356938035643809", backend.state().object("sdk").getAsJsonObject("devices")
                    .getAsJsonObject("HC-DEMO-0001").get("imei").getAsString());
        }
        // the estimate prices the picked provider's channel
        assertTrue(player.getCurrentFragment() instanceof EstimationFragment);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /api/v5/tradein/device/HC-DEMO-0001/pricing -> 200"));
        assertTrue(price.getText().toString(), price.getText().toString().contains("120"));
    }

    @Test
    public void aSimFromAnUnlistedCountryPreselectsNoRegion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider also trades in Estonia, the last country of the list; the SIM is from the US
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonArray("providers")
                    .add(JsonParser.parseString("{\"name\": \"Operator EE\", \"region\": \"EE\", \"channels\": [{\"name\": \"online\", \"type\": \"ONLINE\", \"position\": 0}]}"));
        }
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimCountryIso("us");
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").putInt("TradeIn.state", 2).commit();
        assertTrue(Hub.getInstance(app).launch("TradeIn"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Spinner regions = pageView(player, ProvidersFragment.class).findViewById(R.id.regionSpinner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, regions.getCount());
        // the prompt stays: no country is picked for the user
        assertEquals(0, regions.getSelectedItemPosition());
    }

    /**
     * The trade-in card's launch for a device that kept its tag code, the picked provider and the
     * IMEI from earlier runs (their screens have tests of their own): the estimation screen, once
     * it shows the provider's price.
     */
    private PlayerActivity launchToTheEstimate(Application app) throws Exception {
        PlayerActivity player = launchTradeIn(app);
        long deadline = System.currentTimeMillis() + 30_000;
        TextView price = null;
        while ((price == null || price.getText().length() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            price = player.findViewById(R.id.primaryPriceText);
            Thread.sleep(20);
        }
        assertTrue(player.getCurrentFragment() + " " + backend.requests() + " " + ShadowDialog.getLatestDialog(), player.getCurrentFragment() instanceof EstimationFragment);
        return player;
    }

    private PlayerActivity launchTradeIn(Application app) {
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("imei", "356938035643809").putString("tradeProviderId", "Operator")
                .putInt("TradeIn.state", 2).commit();
        assertTrue(Hub.getInstance(app).launch("TradeIn"));
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The page's view, once the page is the player's current one and has its view. */
    private View pageView(PlayerActivity player, Class<?> page) throws InterruptedException {
        waitFor(player, page);
        long deadline = System.currentTimeMillis() + 30_000;
        while (player.getCurrentFragment().getView() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return player.getCurrentFragment().getView();
    }

    private void waitFor(PlayerActivity player, Class<?> page) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!page.isInstance(player.getCurrentFragment()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(player.getCurrentFragment() + " " + backend.requests(), page.isInstance(player.getCurrentFragment()));
    }

    @Test
    public void estimationShowsTheProvidersPriceAndStartingNeedsTheLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = launchToTheEstimate(app);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /api/v5/tradein/device/HC-DEMO-0001/pricing -> 200"));
        TextView price = player.findViewById(R.id.primaryPriceText);
        assertTrue(price.getText().toString(), price.getText().toString().contains("120"));

        // getting started needs a valid licence PIN: the refused licence asks for one
        player.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.registration__pin_required),
                ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void theEstimateSetsTheExpiryReminderWhichNotifiesAndSetsTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's estimate holds for half a day: between 6 and 24 hours left, the reminder comes in 3 hours
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonObject("prices")
                    .getAsJsonObject("online").addProperty("validDays", 0.5);
        }
        long before = System.currentTimeMillis();
        launchToTheEstimate(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        long deadline = System.currentTimeMillis() + 30_000;
        while (alarms.peekNextScheduledAlarm() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() + " from " + before, alarm.getTriggerAtMs() >= before + 3 * DateUtils.HOUR_IN_MILLIS
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3 * DateUtils.HOUR_IN_MILLIS);
        assertEquals(NotificationsReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // the alarm goes off; the receiver the manifest declares for its broadcast gets it (Robolectric
        // registers no manifest receiver, so the test hands it over): the quote is still valid, so the
        // user hears it expires soon and the next reminder is set
        long fired = System.currentTimeMillis();
        alarms.fireAlarm(alarm);
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        String declared = app.getPackageManager().queryBroadcastReceivers(sent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(declared).getDeclaredConstructor().newInstance()).onReceive(app, sent);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.trade_in__tradein_card_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.trade_in__quote_expires_soon), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() >= fired + 3 * DateUtils.HOUR_IN_MILLIS);
    }

    @Test
    public void theEstimateRunsTheConfiguredBackgroundTestsOneAfterAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the trade-in also checks the mobile data, the Wi-Fi and the three motion sensors, which this device has
        synchronized (backend.state()) {
            JsonArray tests = backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonArray("tests");
            for (String name : new String[] {"network-cellular", "network-wifi", "sensor-magnetometer", "sensor-accelerometer", "sensor-gyroscope"}) {
                tests.add(JsonParser.parseString("{\"Name\":\"" + name + "\",\"Enabled\":true}"));
            }
        }
        for (int type : new int[] {Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}) {
            shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(type));
        }
        PlayerActivity player = launchToTheEstimate(app);
        FeatureFlags flags = new FeatureFlags(app);
        // the chain runs on the main thread: a minute of its time is enough for all five
        for (int second = 0; second < 60 && !flags.isTestsCompleted(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // each result started the next test: the mobile data is up; the Wi-Fi test cannot run without
        // the location permission; no sensor gave a reading within its time
        assertTrue(flags.isTestsCompleted());
        TestResultProvider results = new TestResultProvider(app);
        assertEquals("PASSED", results.getCellDataResult().getState());
        assertEquals("INDETERMINATE", results.getWifiResult().getState());
        assertEquals("FAILED", results.getMagnetometerResult().getState());
        assertEquals("FAILED", results.getAccelerometerResult().getState());
        assertEquals("FAILED", results.getGyroscopeResult().getState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.primaryPriceText).getVisibility());
    }

    @Test
    public void aDeviceTheProviderDoesNotPriceGetsTheIneligiblePageWhoseExitClosesThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonObject("prices").remove("online");
        }
        PlayerActivity player = launchTradeIn(app);
        View page = pageView(player, IneligibleEstimateFragment.class);
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /api/v5/tradein/device/HC-DEMO-0001/pricing -> 200"));
        TextView text = page.findViewById(R.id.tradein_ineligible_text);
        assertTrue(text.getText().length() > 0);
        page.findViewById(R.id.tradein_exit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aWifiOnlyTabletGetsTheProvidersWifiPageWhoseButtonFindsAStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider buys in its shops, and says so to tablets without a phone
        synchronized (backend.state()) {
            JsonObject operator = backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonArray("providers").get(0).getAsJsonObject();
            operator.add("extraStrings", JsonParser.parseString("{\"wifiOnlyText\":\"Bring your tablet to a shop\"}"));
            operator.getAsJsonArray("channels").set(0, JsonParser.parseString(
                    "{\"name\":\"retail\",\"type\":\"RETAIL\",\"position\":0,\"storeLocatorUrl\":\"https://shop.example/stores\"}"));
        }
        // a tablet with no phone: its serial number identifies it
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_NONE);
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001")
                .putString("serialNumber", "R52N90XYZ").putString("tradeProviderId", "Operator").putInt("TradeIn.state", 2).commit();
        assertTrue(Hub.getInstance(app).launch("TradeIn"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View page = pageView(player, WifiTabletFragment.class);
        assertEquals("Bring your tablet to a shop", ((TextView) page.findViewById(R.id.tradein_wifi_tablet_estimate_title)).getText().toString());

        page.findViewById(R.id.tradein_wifi_tablet_store_button).performClick();
        PlayerActivity stores = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(stores, WebViewFragment.class);
        assertEquals("https://shop.example/stores", stores.getCurrentFragment().getArguments().getString("URL"));
    }

    /**
     * The estimate, then the play its button runs once the licence is valid (the licence stand-in
     * refuses every PIN, so the test starts it): the trade-in's one device test is switched off, so
     * it holds the condition question only. The answer at the given row is picked.
     */
    private PlayerActivity answerTheConditionQuestion(Application app, int answer) throws Exception {
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonArray("tests").get(0)
                    .getAsJsonObject().addProperty("Enabled", false);
        }
        launchToTheEstimate(app);
        PlayerActivity.run(app, new TradeFlow().getTestsPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, TradeConditionFragment.class);
        assertEquals("Is the screen cracked?", ((TextView) player.findViewById(R.id.questionSubTxt)).getText().toString());
        RecyclerView answers = player.findViewById(R.id.answerRecyclerView);
        answers.findViewHolderForAdapterPosition(answer).itemView.findViewById(R.id.answerButton).performClick();
        return player;
    }

    private String quoted(PlayerActivity player, String value) throws InterruptedException {
        waitFor(player, OnlineQuoteFragment.class);
        long deadline = System.currentTimeMillis() + 30_000;
        TextView shown = player.findViewById(R.id.quoteTradeInValueText);
        while (!shown.getText().toString().contains(value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shown.getText().toString();
    }

    @Test
    public void theConditionAnswerIsPricedIntoTheQuoteWhichTheCardThenOpensWithItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "Yes": the stand-in deducts 80 of the 120 estimate
        PlayerActivity player = answerTheConditionQuestion(app, 1);
        assertTrue(quoted(player, "40"), quoted(player, "40").contains("40"));
        assertTrue(backend.requests().toString(), backend.requests().stream()
                .anyMatch(r -> r.startsWith("POST /api/v5/tradein/device/HC-DEMO-0001/results/") && r.endsWith("/quote -> 200")));

        // the trade-in card opens the stored quote from now on, with no licence asked
        assertTrue(Hub.getInstance(app).launch("TradeIn"));
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(quoted(again, "40"), quoted(again, "40").contains("40"));

        // its results page lists the condition answer
        again.findViewById(R.id.viewResultsButton).performClick();
        PlayerActivity results = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(results, TradeResultFragment.class);
        RecyclerView rows = results.findViewById(R.id.condition_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(((ConditionRecyclerAdapter.ConditionViewHolder) rows.findViewHolderForAdapterPosition(i)).title.getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Is the screen cracked?"));
    }

    @Test
    public void theQuotesProceedOpensTheProvidersTradePageWithTheTradeId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider trades devices whose Google account is still signed in (the account check
        // needs Play services, which this device lacks)
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonArray("providers").get(0)
                    .getAsJsonObject().addProperty("allowTradeForLocksAndroid", true);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayerActivity player = answerTheConditionQuestion(app, 0);
        assertTrue(quoted(player, "120"), quoted(player, "120").contains("120"));
        TextView proceed = player.findViewById(R.id.quoteAction);
        assertEquals(View.VISIBLE, proceed.getVisibility());
        assertEquals(app.getString(R.string.health_checker__proceed), proceed.getText().toString());

        proceed.performClick();
        PlayerActivity trade = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(trade, WebViewFragment.class);
        String url = trade.getCurrentFragment().getArguments().getString("URL");
        assertTrue(url, url.startsWith("https://shop.example/tradein?LocaleID=") && url.endsWith("&TradeID=Q-" + new flags.FeatureFlags(app).getTestSessionId() + "-online"));
    }

    @Test
    public void aChannelWithNoTypeAndNoTradePageIsQuotedWithoutAProceedButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's channel names neither its type nor a trade page
        synchronized (backend.state()) {
            JsonObject operator = backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonArray("providers").get(0).getAsJsonObject();
            operator.addProperty("allowTradeForLocksAndroid", true);
            operator.getAsJsonArray("channels").set(0, JsonParser.parseString("{\"name\":\"online\",\"position\":0}"));
        }
        PlayerActivity player = answerTheConditionQuestion(app, 0);
        assertTrue(quoted(player, "120"), quoted(player, "120").contains("120"));
        assertEquals(View.GONE, player.findViewById(R.id.quoteAction).getVisibility());
    }

    @Test
    public void aQuoteTheAnswersBringToNothingAdvisesInsteadOfOfferingATrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a cracked screen takes more than the whole estimate off
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonObject("deductions").addProperty("screen:yes", 150);
        }
        PlayerActivity player = answerTheConditionQuestion(app, 1);
        View page = pageView(player, OnlineQuoteFragment.class);
        TextView advice = page.findViewById(R.id.centeredMessage);
        long deadline = System.currentTimeMillis() + 30_000;
        while (advice.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(android.text.Html.fromHtml(new com.fenvilix.common.utils.MarkdownParser().getHTMLFromMarkdown(
                app.getString(R.string.health_checker__advice_zero_valuation), 0)).toString(), advice.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.quoteTradeInValueText).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.quoteAction).getVisibility());
    }

    @Test
    public void anExpiredQuoteShowsTheExpiredPageWhoseRestartEstimatesAfresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider's quotes expired a day ago
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonObject("prices")
                    .getAsJsonObject("online").addProperty("validDays", -1);
        }
        PlayerActivity player = answerTheConditionQuestion(app, 0);
        waitFor(player, ExpiredQuoteFragment.class);

        // restarting drops the stored quote and prices the device afresh
        player.findViewById(R.id.tradein_restart_button).performClick();
        waitFor(player, EstimationFragment.class);
        assertFalse(TradeManager.getInstance(app).isQuoteTypeSet());
        assertEquals(backend.requests().toString(), 2, backend.requests().stream()
                .filter(r -> r.equals("GET /api/v5/tradein/device/HC-DEMO-0001/pricing -> 200")).count());
    }

    @Test
    public void clearingTheEstimateRemovesTheStoredOneAndNeedsNoStoredOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        TradeManager trade = new TradeManager(app);
        // nothing stored yet: there is nothing to clear
        trade.clearTradeEstimate();
        Outcome primary = new Outcome();
        primary.feature = TradeConstants.TRADE_IN_FEATURE_PRIMARY;
        primary.state = Outcome.State.SUCCESS;
        primary.setValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE, "120.00");
        OutcomeEvent.storeOutcome(app, primary);
        assertTrue(trade.hasEstimate());

        trade.clearTradeEstimate();
        assertFalse(trade.hasEstimate());
    }

    @Test
    public void aProviderWithTwoChannelsLetsTheUserPickItsRetailQuote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the provider also buys in its shops (second channel)
        synchronized (backend.state()) {
            JsonObject trade = backend.state().object("sdk").getAsJsonObject("tradein");
            trade.getAsJsonArray("providers").get(0).getAsJsonObject().getAsJsonArray("channels")
                    .add(JsonParser.parseString("{\"name\":\"retail\",\"type\":\"RETAIL\",\"position\":1}"));
            trade.getAsJsonObject("prices").add("retail", JsonParser.parseString("{\"value\":\"100.00\",\"currencyCode\":\"EUR\",\"validDays\":7}"));
        }
        PlayerActivity player = answerTheConditionQuestion(app, 0);
        waitFor(player, QuoteSelectFragment.class);
        // both channels are quoted; the online one leads
        assertEquals(backend.requests().toString(), 2, backend.requests().stream()
                .filter(r -> r.startsWith("POST /api/v5/tradein/device/HC-DEMO-0001/results/") && r.endsWith("/quote -> 200")).count());
        String online = ((TextView) player.findViewById(R.id.primaryQuoteTradeInValueText)).getText().toString();
        assertTrue(online, online.contains("120"));
        player.findViewById(R.id.secondaryQuoteTradeInButton).performClick();
        waitFor(player, RetailQuoteFragment.class);
    }

    @Test
    public void aFlowWhoseTestsAreChosenGoesOnWithNoProvidersStored() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        // the tests are chosen, but no provider list and no provider are stored yet
        new FeatureFlags(app).setConfigDone(true);
        Play play = new TradeFlow().getPlay(app);
        assertNotNull(play);
        assertTrue(play.hasParts());
    }

    @Test
    public void aConfigFetchThatCannotReachTheServerTakesTheProgressAwayForItsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        // no server answers on this port
        System.setProperty("sdk.server.url", "http://127.0.0.1:1");
        PlayerActivity.run(app, new TradeFlow().getPlay(app));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(player, TestsConfigFragment.class);
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG"));
    }

    @Test
    public void aRetriedEstimateShowsItsProgressAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the pricing service fails the first time
        JsonObject online;
        synchronized (backend.state()) {
            JsonObject prices = backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonObject("prices");
            online = prices.getAsJsonObject("online");
            prices.addProperty("online", "unavailable");
        }
        PlayerActivity player = launchTradeIn(app);
        waitFor(player, EstimationFragment.class);
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        androidx.appcompat.app.AlertDialog retry = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.health_checker__estimate_failure),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        synchronized (backend.state()) {
            backend.state().object("sdk").getAsJsonObject("tradein").getAsJsonObject("prices").add("online", online);
        }
        long progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.ProgressDialog).count();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long after = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.ProgressDialog).count();
        assertTrue(progress + " -> " + after, after > progress);
    }

    @Test
    public void aQuoteFailureThatIsNoExceptionShowsOneRetryDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = answerTheConditionQuestion(app, 0);
        quoted(player, "120");
        int shown = ShadowDialog.getShownDialogs().size();
        ((OnlineQuoteFragment) player.getCurrentFragment()).onTradeQuoteFailed(new LinkageError("unreadable quote"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** A provider ID check the server answers after the user left the screen changes nothing. */
    @Test
    public void aProviderIdCheckAnsweredAfterTheScreenWasLeftIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SuperheroPrefsFile", 0).edit().putString("tagcode", "HC-DEMO-0001").commit();
        PlayerActivity.run(app, PlayBuilder.Builder()
                .addPart(PartBuilder.Builder().fragment(ProviderIdFragment.class, "TradeIn/ProviderId").build()).build());
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View page = pageView(screen.get(), ProviderIdFragment.class);
        ((TextView) page.findViewById(R.id.providerIdEditTxt)).setText("P-1");
        page.findViewById(R.id.submitButton).performClick();
        screen.pause().stop().destroy();
        long deadline = System.currentTimeMillis() + 10_000;
        while (backend.requests().stream().noneMatch(r -> r.contains("/verify/P-1")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("GET /api/v5/tradein/client/HC-DEMO-0001/verify/P-1 -> 404"));
    }

    /** The trade-in results summary reports the front flash test by its own result. */
    @Test
    public void theSummarysFrontFlashRowShowsTheFrontFlashResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DiagnosticsSession.get(app).setTestSessionManager(new TradeTestManager(app));
        new TestStateStorage(app).setCameraFrontFlashTestRan(true);
        TestResult frontFlash = new TestResult(TestResultType.DEVICE_CAMERA_FRONT_FLASH_TEST);
        frontFlash.setState("PASSED");
        TestResultBus.onTestResult(frontFlash);

        assertEquals("PASSED", DiagnosticsSession.get(app).getTestSessionManager().getResultSummaryItems().stream()
                .filter(item -> "CAMERA_FRONT_FLASH".equals(item.id)).findFirst().get().state);
    }
}
