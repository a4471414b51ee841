/*
 * Decides which trade-in screen to show next by reading stored settings, feature flags and
 * TradeManager state each time getPlay runs, and wraps the chosen fragment in a Play. Most plays
 * it builds carry a completion event that, on success, replaces the current play with a fresh
 * getPlay result, so the flow moves one step at a time: provider download or choice, optional
 * colour selection, test configuration, tests intro, device tests, then the quote screen. The
 * tests play instead ends with AllStoreTradeInTestsCompleteEvent, which marks the tests done,
 * requests quotes, sends a broadcast and goes straight to the quote screen. Progress lives in
 * FeatureFlags and settings rather than in the object, so new instances are created freely. The
 * one shared field is the static drawer flag, written by getPlay and read by getQuoteScreenPlay.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.features.provider.ProvidersFragment;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.ui.fragments.ReadProvidersFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.OnlineQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.QuoteSelectFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.StoreQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.TestsConfigFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.TradeConditionFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.retrofit.TradeWS;

import java.util.Hashtable;
import java.util.List;

import analytics.AnalyticsLogger;
import flags.FeatureFlags;
import jaltaria.tradein.QuoteIneligibleFragment;

public class StoreTradeInFlow implements IPlay {
    private static final String TAG = "StoreTradeInFlow";
    /**
     * Static so that the fresh instances created by the completion events see the value from the
     * last getPlay call; it stays false until getPlay has run at least once in the process.
     */
    private static boolean addNavDrawer = false;
    @Override
    public Play getPlay (@NonNull Context context) {
        Log.d(TAG, "StoreTradeInFlow getPlay()");
        addNavDrawer = context.getResources().getBoolean(R.bool.showDrawerNavigation);
        try {
            // If any call in this block throws NotAvailableException, the empty catch swallows it
            // and getPlay returns null instead of a play.
            TestLauncher.isConfigured(context);
            ISettings settings = Hub.getSettings(context);
            String providerListJson = settings.getTradeProviders();
            FeatureFlags flags = new FeatureFlags(context);
            List<ProviderDto> providerDtoList = null;
            // A null or empty provider JSON leaves the list null, which sends the flow to the
            // read-providers screen below.
            if(!TextUtils.isEmpty(providerListJson)){
                Gson gson = new Gson();
                ProviderList providerList = gson.fromJson(providerListJson, ProviderList.class);
                providerDtoList = providerList.getData();
            }
            Hashtable<String, String> countryList= new Hashtable<>();
            // Also catches a parsed ProviderList whose data is null or empty.
            if(providerDtoList != null && !providerDtoList.isEmpty()) {
                //For single country
                boolean showSingleCountryAndProvider = context.getResources().getBoolean(R.bool.show_single_country_and_provider);

                // Because && binds tighter than ||, this reads as "no provider chosen and (single
                // provider shown on purpose, or several providers)". Example: one provider with
                // the single-country resource false skips the chooser even when no provider id is
                // stored.
                if(TextUtils.isEmpty(settings.getTradeProviderId())
                        && (showSingleCountryAndProvider && providerDtoList.size() == 1 || providerDtoList.size() > 1)) {
                    Log.d(TAG, "getProviderScreenPlay()");
                    boolean moreThanOneProducerPerRegion = false;
                    // countryList keeps the last provider name per region; the flag turns true as
                    // soon as two providers share a region.
                    for(ProviderDto providerDto : providerDtoList){
                        String region = providerDto.getRegion();
                        String name = providerDto.getName();
                        if (countryList.containsKey(region)) {
                            moreThanOneProducerPerRegion = true;
                        }
                        countryList.put(region, name);
                    }
                    return getProviderScreenPlay(context, moreThanOneProducerPerRegion);
                } else {

                    // The colour play is built on every pass but only returned when it exists and
                    // the stored provider asks for a colour.
                    DeviceColourSelectionPlay selectionPlayObj = new DeviceColourSelectionPlay();
                    selectionPlayObj.setCompleteEvent(PartCompleteEvent.class);
                    Play selectionPlay = selectionPlayObj.getPlay(context);
                    if(selectionPlay != null && isColourSelectionEnabledForProvider(settings.getTradeProviderId(), providerDtoList)) {
                        Log.d(TAG, "selectionPlay");
                        return selectionPlay;
                    }
                    //test configuration
                    if (flags.getTestConfig().isEmpty() && !flags.isTestConfigDone()) {
                        Log.d(TAG, "getTestConfigScreenPlay()");
                        return getTestConfigScreenPlay(context);
                    } else if (!flags.isTestsIntroShown()) {
                        // Marked shown before the intro is returned, so the re-entry after the
                        // intro falls through to the tests branch.
                        flags.setTestsIntroShown(true);
                        // An estimate is requested only once per intro, and only when TradeManager
                        // holds none.
                        if (!TradeManager.getInstance(context).hasEstimate()) {
                            Log.d(TAG, "getEstimation()");
                            getEstimation(context);
                        }
                        return getTestsIntroPlay(context);
                    } else if (!flags.areTestsComplete()) {
                        return getTestsPlay(context);
                    } else if (TradeManager.getInstance(context).isQuoteTypeSet()) {
                        Log.d(TAG, "getQuoteScreenPlay()");

                        return getQuoteScreenPlay(context);
                    } else {

                        // No quote type is stored after the tests finished: the estimate is
                        // cleared and the tests are marked incomplete, so the pass after this
                        // intro goes back to getTestsPlay.
                        Log.d(TAG, "Expired quote -> getTestsIntroPlay()");
                        TradeManager.getInstance(context).clearTradeEstimate();
                        flags.setTestsIntroShown(true);
                        flags.setTestsComplete( false);
                        return getTestsIntroPlay(context);
                    }

                }
            } else{
                //No Providers have been downloaded, follow normal flows
                Log.d(TAG, "getReadProviderScreenPlay()");
                return getReadProviderScreenPlay(context);
            }
        } catch (NotAvailableException e) {
        }
        return null;
    }

    /**
     * Asks TradeManager for fresh quotes from the session's current or stored trade info, then
     * builds the quote screen play.
     */
    public void getQuote (@NonNull Context context) {
        Log.d(TAG, "retry quote web service()");
        TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
        getQuoteScreenPlay(context);
    }

    /**
     * Builds a DeviceTradeInfo and sends it to the estimations web service; the request is sent
     * whether or not an IMEI was found.
     */
    private void getEstimation(@NonNull Context context){
        Log.d(TAG, "getEstimation()");
        DiagnosticsSettingsAdapter hcSettings = new DiagnosticsSettingsAdapter(context);
        DeviceTradeInfo deviceTradeInfo = new DeviceTradeInfo();
        String imei = hcSettings.getDeviceImei();
        // A cached IMEI wins; the device is read only when none is cached and the phone permission
        // is held.
        if (!TextUtils.isEmpty(imei)) {
            deviceTradeInfo.imei = imei;
        } else if (PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
            imei = DeviceUtils.getDeviceIMEI(context);
            deviceTradeInfo.imei = imei;
            // The value read is cached so later calls can use the stored IMEI; the analytics event
            // is logged only when the read gave a non-empty value.
            hcSettings.setDeviceImei(imei);

            if (!TextUtils.isEmpty(imei)) {
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.IMEI_TEST_COMPLETE);
            }
        }
        TradeWS tradeWS = new TradeWS(context);
        tradeWS.getEstimations(deviceTradeInfo);
    }

    /**
     * One provider-choice part; PartCompleteEvent re-runs getPlay once it finishes, so the stored
     * provider id is checked again.
     */
    private Play getProviderScreenPlay(@NonNull Context context, boolean region) {
        PlayBuilder builder = new PlayBuilder();
        builder.addPart(getProviderIdPart(context));
        builder.addEvent(PartCompleteEvent.class);
        return builder.build();
    }

    /**
     * Screen that fetches the provider list, with no page transition and kept on the back stack.
     */
    private Part getReadProviderPart(@NonNull Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(ReadProvidersFragment.class,TradeInFeature.ID + "/ReadProvidersScreen")
                .title(context.getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .backStack(true)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    /**
     * Provider chooser opened with FEATURE_TYPE set to TRADE_UP and without an action-bar back
     * button.
     */
    private Part getProviderIdPart(@NonNull Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(ProvidersFragment.class, TradeInFeature.ID + "/ChooseRegionsScreen")
                .title(context.getString(R.string.hub__app_name))
                .param("FEATURE_TYPE", "TRADE_UP")
                .actionBarBack(false)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    private Part getTestsConfigPart(@NonNull Context context) {
        Log.d(TAG, "getTestsConfigPart()");
        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(TestsConfigFragment.class, TradeInFeature.ID + "/TestsConfigScreen")
                .title(context.getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .backStack(true)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }
    /**
     * Used when no providers are stored; on success getPlay runs again and re-reads the provider
     * list from settings.
     */
    private Play getReadProviderScreenPlay(@NonNull Context context) {
        PlayBuilder builder = new PlayBuilder();
        builder.addPart(getReadProviderPart(context));
        builder.addEvent(PartCompleteEvent.class);
        return builder.build();
    }

    /**
     * Unlike the other single-part plays, this one ends with TestConfigPlayComplete so the done
     * flag is set before getPlay runs again.
     */
    private Play getTestConfigScreenPlay(@NonNull Context context) {
        PlayBuilder builder = new PlayBuilder();
        builder.addPart(getTestsConfigPart(context));
        builder.addEvent(TestConfigPlayComplete.class);
        return builder.build();
    }


    /**
     * On success marks the test configuration done and restarts the decision in getPlay; on
     * failure the whole flow is cancelled.
     */
    public static class TestConfigPlayComplete implements ICompleteEvent {

        @Override
        public void onEvent(@NonNull Context context, @NonNull IPlayer player, boolean success) {
            if (success) {
                FeatureFlags flags = new FeatureFlags(context.getApplicationContext());
                flags.setTestConfigDone(true);
                player.nav().replace(new StoreTradeInFlow().getPlay(context));
            } else {
                player.nav().cancel();
            }
        }
    }


    /**
     * Generic step handler: success replaces the current play with whatever getPlay now picks,
     * failure cancels the flow.
     */
    public static class PartCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(@NonNull Context context, @NonNull IPlayer player, boolean success) {
            if (success) {
                Log.d(TAG, "PartCompleteEvent onEvent() success");
                player.nav().replace(new StoreTradeInFlow().getPlay(context));
            } else {
                Log.d(TAG, "PartCompleteEvent onEvent() failure");
                player.nav().cancel();
            }
        }
    }

    /**
     * If IntroLauncher throws NotAvailableException the trace is printed and a play with no parts
     * is returned. The intro part ends with PartCompleteEvent, so getPlay runs again afterwards.
     */
    private Play getTestsIntroPlay(@NonNull Context context) {
        Log.d(TAG, "getTestsIntroPlay()");
        PlayBuilder builder = new PlayBuilder();
        try {
            builder.addPart(PartBuilder.Builder().part(IntroLauncher.getIntro(context, IntroType.DEVICE_TESTS_INTRO, PartCompleteEvent.class)).actionBarBack(true).build());
        } catch (NotAvailableException e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Runs after the last device test and condition screen. The order is: mark tests complete,
     * request quotes, send the TESTS_COMPLETE broadcast, then show the quote screen. On failure it
     * only logs and leaves navigation as it is.
     */
    public static class AllStoreTradeInTestsCompleteEvent implements ICompleteEvent {

        @Override
        public void onEvent(@NonNull Context context, @NonNull IPlayer player, boolean success) {
            if (success) {
                Log.d(TAG, "AllTestsComplete onEvent() success");
                FeatureFlags flags = new FeatureFlags(context);
                flags.setTestsComplete(true);
                // Issued before the quote screen is built, since getQuoteScreenPlay reads the
                // primary and secondary outcomes from TradeManager.
                TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
                Intent intent = new Intent();
                intent.setAction("com.fenvilix.healthchecker.TESTS_COMPLETE");
                context.getApplicationContext().sendBroadcast(intent);
                player.nav().replace(new StoreTradeInFlow().getQuoteScreenPlay(context));
            } else {
                Log.d(TAG, "AllTestsComplete onEvent() failure");
            }
        }
    }

    /**
     * Picks the quote fragment from the stored outcomes. With primary and secondary it shows
     * QuoteSelect. With primary only, a RETAIL flow type (any case) gives the store quote and any
     * other or missing type the online quote. With no primary it shows the ineligible screen. Each
     * screen gets the drawer when addNavDrawer is true.
     */
    public Play getQuoteScreenPlay(@NonNull Context context) {
        Log.d(TAG, "getQuoteScreenPlay()");
        PartBuilder partBuilder;

        Outcome primaryOutcome = TradeManager.getInstance(context).getPrimaryOutcome();
        Outcome secondaryOutcome = TradeManager.getInstance(context).getSecondaryOutcome();
        if (primaryOutcome != null){
            if (secondaryOutcome != null) {
                partBuilder = PartBuilder.Builder();
                partBuilder.fragment(QuoteSelectFragment.class, TradeInFeature.ID + "/QuoteSelect")

                        .title(context.getString(R.string.health_checker__trade_summary))
                        .actionBarBack(false)
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.Standard);
                if (addNavDrawer) {
                    partBuilder.extension(DrawerPlugin.class);
                }

            }else {
                String tradeInFlowType = (String) primaryOutcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE);
                // Example: a flow type of "retail" or "RETAIL" picks StoreQuoteFragment, while
                // null, "" or "ONLINE" fall through to OnlineQuoteFragment.
                if (!TextUtils.isEmpty(tradeInFlowType) && tradeInFlowType.equalsIgnoreCase("RETAIL")){
                    partBuilder = PartBuilder.Builder();
                    partBuilder.fragment(StoreQuoteFragment.class, TradeInFeature.ID + "/RetailQuote")
                            .param("FlowPosition", 1)
                            .actionBarBack(false)
                            .orientation(Orientation.Portrait)
                            .transition(PagerTransition.Standard);

                    if (addNavDrawer) {
                        partBuilder.extension(DrawerPlugin.class);
                    }
                    String storePin = new DiagnosticsSettingsAdapter(context).getStorePinCode();
                    // With no store PIN stored the title shows the voucher value; with a PIN it
                    // becomes the get-ready-to-trade title.
                    int title = TextUtils.isEmpty(storePin)? R.string.health_checker__voucher_value:R.string.health_checker_get_ready_to_trade;
                    partBuilder.title(context.getString(title));
                } else {

                    partBuilder = PartBuilder.Builder();
                    partBuilder.fragment(OnlineQuoteFragment.class, TradeInFeature.ID + "/OnlineQuote")
                            .param("FlowPosition", 1)
                            .title(context.getString(R.string.health_checker__diagnostics_summary))
                            .actionBarBack(false)
                            .orientation(Orientation.Portrait)
                            .transition(PagerTransition.Standard);
                    if (addNavDrawer) {
                        partBuilder.extension(DrawerPlugin.class);
                    }
                }
            }
        } else {
            Log.d(TAG, "The storedPrimaryOutcome is null, show ineligible fragment.");
            partBuilder = PartBuilder.Builder();
            partBuilder.fragment(QuoteIneligibleFragment.class, TradeInFeature.ID + "/RetailQuote")
                    .title(context.getString(R.string.health_checker__voucher_value))
                    .actionBarBack(false)
                    .orientation(Orientation.Portrait)
                    .transition(PagerTransition.Standard);
            if (addNavDrawer) {
                partBuilder.extension(DrawerPlugin.class);
            }
        }

        // The play gets no completion event, so finishing the quote screen does not re-enter
        // getPlay.
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(partBuilder.build());
        return playBuilder.build();
    }

    /**
     * Create the device tests play
     *
     * @param context The relevant context
     * @return The device tests play
     */
    public Play getTestsPlay(@NonNull Context context) {
        Log.d(TAG, "getTestsPlay()");
        FeatureFlags flags = new FeatureFlags(context.getApplicationContext());
        PlayBuilder builder = new PlayBuilder();

        List<TestType> testsList = new TestConfigParser().parseConfig(context, flags.getTestConfig());
        TestSequencePlay sequencePlay = new TestSequencePlay(testsList);

        Play testPlay = sequencePlay.getPlay(context);
        if (testPlay != null && testPlay.hasParts()) {
            builder.play(testPlay);
        }

        DeviceConditionScene deviceConditionScene = new DeviceConditionScene(TradeConditionFragment.class, null);
        Play deviceConditionPlay = deviceConditionScene.getPlay(context);
        builder.addParts(deviceConditionPlay);

        // Clearing events first leaves AllStoreTradeInTestsCompleteEvent as the only completion
        // handler for the combined play.
        return builder.clearEvents().addEvent(AllStoreTradeInTestsCompleteEvent.class).build();
    }
    /**
     * Matches the given id against each provider's name and returns true at the first match that
     * needs a colour; an empty list or no match gives false.
     */
    private boolean isColourSelectionEnabledForProvider(String providerId, List<ProviderDto> providerDtoList){
        for(ProviderDto providerDto : providerDtoList){
            if(providerDto.getName().equals(providerId) && providerDto.isColourRequired()){
                return true;
            }
        }
        return false;
    }
}
