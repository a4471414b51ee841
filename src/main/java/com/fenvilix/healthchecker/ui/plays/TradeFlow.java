/*
 * Chooses which trade-in screen to show next by checking setup state in a fixed order and
 * returning the first step that is still needed. The order is test configuration, then provider
 * choice, colour selection, device identifier capture, quote, and finally the Wi-Fi tablet or
 * estimation screen. The part-completion, IMEI and test-config events call getPlay again, so the
 * next unmet step is picked each time a screen finishes and replaces the current play. When the
 * tests finish, AllTestsCompleteEvent may prefetch quotes and then swaps in the quote screen
 * chosen from the primary and secondary outcomes. The static addNavDrawer flag is shared by every
 * instance and decides whether estimation and quote parts get the drawer or a back button.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.features.provider.ProvidersFragment;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureResultFragment;
import com.fenvilix.framework.player.data.MenuEntry;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.core.v5.device.UpdateDeviceService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.ui.fragments.trade.EstimationFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.OnlineQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.QuoteSelectFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.RetailQuoteFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.TestsConfigFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.TradeConditionFragment;
import com.fenvilix.healthchecker.ui.fragments.trade.WifiTabletFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;

import java.util.ArrayList;
import java.util.List;

import jaltaria.estimation.TradeEstimationFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import flags.FeatureFlags;

/**
 * Trade-In/Up play flow
 */
public class TradeFlow implements IPlay {

    private static final String TAG = "TradeFlow";

    /**
     * Static and only ever set to true in this class, so once one getPlay call sees a single
     * config feature, later instances (including those created inside the completion events) keep
     * adding the drawer to quote screens.
     */
    private static boolean addNavDrawer = false;

    @Override
    public Play getPlay(Context context) {

        // True when exactly one config feature is registered; with two or more, the flag is left
        // as it was rather than cleared.
        boolean isAddNavDrawer = FeatureCollection.getInstance(context).getAllConfigFeatures().size() == 1;
        if (isAddNavDrawer) {
            addNavDrawer = true;
        }
        // If the launcher check or anything else in this block throws NotAvailableException, the
        // catch at the end makes the whole play null.
        try {
            TestLauncher.isConfigured(context);
            PlayBuilder playBuilder = new PlayBuilder();
            ISettings settings = Hub.getSettings(context);
            FeatureFlags featureFlags = new FeatureFlags(context);
            // The configuration screen appears only while no tests are selected and configuration
            // has not been marked done; TestConfigPlayComplete sets the done flag, so this branch
            // is skipped afterwards even if the selection stays empty.
            if (featureFlags.getSelectedTests().isEmpty() && !featureFlags.isConfigDone()) {
                Log.d(TAG, "getTestConfigScreenPlay()");
                return getTestConfigScreenPlay(context);
            }
            String providerList = settings.getTradeProviders();
            List<ProviderDto> providerDtoList = new ArrayList<>();
            // With no stored provider JSON the list stays empty, so neither provider check below
            // can match and colour selection finds no provider.
            if (!TextUtils.isEmpty(providerList)) {
                providerDtoList = new Gson().fromJson(providerList, ProviderList.class).getData();
            }
            DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
            boolean showSingleCountryAndProvider =
                    context.getResources().getBoolean(R.bool.show_single_country_and_provider);
            // The provider screen is used only while no provider id is saved: with 0 providers it
            // is never shown, with exactly 1 only when the resource flag allows it, and with 2 or
            // more always.
            if (TextUtils.isEmpty(settings.getTradeProviderId())) {
                if (showSingleCountryAndProvider && providerDtoList.size() == 1) {
                    Log.d(TAG, "getProviderScreenPlay()");
                    return getProviderScreenPlay(context);
                }
                if (providerDtoList.size() > 1) {
                    Log.d(TAG, "getProviderScreenPlay()");
                    return getProviderScreenPlay(context);
                }
            }
            // The colour play ends with PartCompleteEvent, so finishing it re-enters getPlay; it
            // is returned only when it exists and the saved provider's entry requires a colour.
            DeviceColourSelectionPlay deviceColourSelectionPlay = new DeviceColourSelectionPlay();
            deviceColourSelectionPlay.setCompleteEvent(PartCompleteEvent.class);
            Play currentPlay = deviceColourSelectionPlay.getPlay(context);
            if (null != currentPlay && isColourSelectionEnabledForProvider(settings.getTradeProviderId(), providerDtoList)) {
                return currentPlay;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !new SettingsAdapter(context).gatherImeiType().equalsIgnoreCase("skip_imei_gathering") &&// unless IMEI gathering is configured to be skipped
                    TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {// no device identifier saved yet, get it from the user before diagnostics
                return getImeiPlay(context);
            } else if (TradeManager.getInstance(context).isQuoteTypeSet()) {
                return getQuoteScreenPlay(context);
            } else if (!doTelephonyCheck(context)) {
                PartBuilder estimationBuilder = PartBuilder.Builder();
                estimationBuilder.fragment(WifiTabletFragment.class,
                        TradeInFeature.ID + "/WifiTabletScreen").title(
                        context.getString(R.string.hub__app_name)).actionBarBack(true).orientation(
                        Orientation.Portrait).transition(PagerTransition.Standard);
                return playBuilder.addPart(estimationBuilder.build()).build();
            } else {
                // Only this branch falls through to the Buddy menu and final build; every earlier
                // branch returns its own play.
                PartBuilder estimationBuilder = PartBuilder.Builder();
                if (featureFlags.isFeatureEnabled("IS_USDK_ENABLED")) {
                    estimationBuilder.fragment(TradeEstimationFragment.class,
                            TradeInFeature.ID + "/EstimationScreen");
                    // With no stored condition questions, AllTestsCompleteEvent is attached to
                    // this play so finishing estimation leads directly to the quote screen.
                    if (TradeManager.getInstance(context).getStoredQuestions().isEmpty()) {
                        playBuilder.addEvent(AllTestsCompleteEvent.class);
                    }
                } else {
                    estimationBuilder.fragment(EstimationFragment.class,
                            TradeInFeature.ID + "/EstimationScreen");
                }
                // Back is first switched off and then switched back on only when no drawer is
                // added, so each part shows either the drawer or a back button, never both.
                estimationBuilder.title(context.getString(R.string.hub__app_name)).actionBarBack(false).orientation(Orientation.Portrait).transition(PagerTransition.Standard);
                if(addNavDrawer) {
                    estimationBuilder.extension(DrawerPlugin.class);
                } else {
                    estimationBuilder.actionBarBack(true);
                }
                playBuilder.addPart(estimationBuilder.build());
            }
            // Adds a Buddy menu action to the estimation play that launches the Buddy test from
            // the player's application context.
            if (diagnosticsSettingsAdapter.isBuddyEnabled()) {
                playBuilder.addMenuItem("Buddy", FontAwesome.Icon.faw_camera,
                        new MenuEntry.MenuEntryAction() {
                            @Override
                            public void onAction(IPlayer player) {
                                try {
                                    TestLauncher.launchTest(player.getApplicationContext(),
                                            TestType.DEVICE_BUDDY_BUDDY);
                                } catch (NotAvailableException e) {
                                    // A test that is not available is only printed, and the menu
                                    // tap does nothing else.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            return playBuilder.build();
        } catch (NotAvailableException e) {
            return null;
        }
    }

    /**
     * Runs when the test play ends. On a pass it resolves the provider, prefetches quotes when
     * there is one channel, and replaces the play with the quote screen; otherwise it cancels
     * navigation.
     */
    public static class AllTestsCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean passed) {
            if (passed) {
                DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
                String providerId;
                // "DEFAULT" is matched against provider names in getChannels, so it finds channels
                // only if a provider entry carries exactly that name.
                if (settings.shouldUseDefaultProvider()) {
                    providerId = "DEFAULT";
                } else {
                    providerId = settings.getTradeProviderId();
                }
                List<ChannelDto> channels = getChannels(providerId, context);
                // prefetch a quote only when the provider has a single channel
                if (null != channels && channels.size() == 1) {
                    Log.d(TAG, "fetchNewQuoteForDevice");
                    TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
                }
                // A new TradeFlow is created here, but it still reads the static drawer flag set
                // by earlier getPlay calls. backStack(false) is passed before replacing.
                player.nav().backStack(false).replace(new TradeFlow().getQuoteScreenPlay(context));
            } else {
                player.nav().cancel();
            }
        }

        /**
         * Parses the stored provider JSON and returns the channels of the first provider whose
         * name equals the given id. It returns null when the JSON is null (Gson yields null) or
         * when no provider matches, and the caller treats null like "not one channel".
         */
        private List<ChannelDto> getChannels(String tradeProviderId, Context context) {

            SettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
            String providerList = settings.getTradeProviders();
            List<ChannelDto> channels = null;
            ProviderList providers = new Gson().fromJson(providerList, ProviderList.class);
            if (null != providers) {
                for (ProviderDto providerDto : providers.getData()) {
                    if (providerDto.getName().equals(tradeProviderId)) {
                        channels = providerDto.getChannels();
                        break;
                    }
                }
            }
            return channels;
        }
    }

    /**
     * Used by the provider screen and the colour selection play; on completion it re-evaluates
     * getPlay so the next unmet step follows.
     */
    public static class PartCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean complete) {
            if (complete) {
                player.nav().replace(new TradeFlow().getPlay(context));
            } else {
                player.nav().cancel();
            }
        }
    }

    /**
     * After IMEI capture, and only if an identifier was saved, it sends the device's IMEI, second
     * IMEI and serial under the settings tag code while a non-cancelable progress dialog is shown.
     * A successful response re-enters getPlay.
     */
    public static class ImeiPartCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean complete) {
            if (complete) {
                // If no identifier was saved, nothing happens on completion: no request is made
                // and no navigation takes place.
                if (!TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                    DeviceDTO device = new DeviceDTO();
                    device.setIMEI(DeviceUtils.getDeviceIMEI(context));
                    device.setIMEI2(DeviceUtils.getDeviceIMEI2(context));
                    device.setSerialNum(DeviceUtils.getDeviceSerial(context));
                    String code = Hub.getSettings(context).getTagCode();
                    final ProgressDialog dialog =
                            ProgressDialog.show(player.getActivity(), "",
                                    context.getString(R.string.common__please_wait), true);
                    UpdateDeviceService updateDeviceService =
                            new UpdateDeviceService(context);
                    // The Retrofit call is asynchronous, and on Android its callbacks run on the
                    // main thread, which lets them close the dialog and navigate.
                    updateDeviceService.put(code, device).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            closeDialog(dialog);
                            // A non-2xx response only closes the dialog, leaving the player on the
                            // current screen.
                            if (response.isSuccessful()) {
                                player.nav().replace(new TradeFlow().getPlay(context));
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A network failure also only closes the dialog and logs the message,
                            // with no navigation.
                            closeDialog(dialog);
                            Log.e(TAG, ErrorUtils.getErrorMessage(context, t).toString());
                        }
                    });
                }
            } else {
                player.nav().cancel();
            }
        }
    }

    /**
     * Dismissing can throw if the dialog's window is already gone. Any exception is logged
     * instead, so a callback cannot crash the app.
     */
    public static void closeDialog(ProgressDialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Marking configuration done through the application context stops getPlay from showing the
     * configuration screen again, even with an empty test selection.
     */
    public static class TestConfigPlayComplete implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean passed) {
            if (passed) {
                new FeatureFlags(context.getApplicationContext()).setConfigDone(true);
                player.nav().replace(new TradeFlow().getPlay(context));
            } else {
                player.nav().cancel();
            }
        }
    }

    /**
     * Turns the selected test ids into TestType entries and builds a sequence play, merging it in
     * only if it has parts. Device-condition questions are appended when any are stored.
     */
    public Play getTestsPlay(Context context) {
        FeatureFlags featureFlags = new FeatureFlags(context.getApplicationContext());
        PlayBuilder playBuilder = new PlayBuilder();
        List<TestType> testsList = new TestConfigParser().parseConfig(context,
                featureFlags.getSelectedTests());
        TestSequencePlay testSequencePlay = new TestSequencePlay(testsList);
        Play play = testSequencePlay.getPlay(context);
        if (null != play && play.hasParts()) {
            playBuilder.play(play);
        }
        if (!TradeManager.getInstance(context).getStoredQuestions().isEmpty()) {
            DeviceConditionScene deviceQuestions =
                    new DeviceConditionScene(TradeConditionFragment.class, null);
            playBuilder.addParts(deviceQuestions.getPlay(context));
        }
        // Clearing first drops any events carried in by the merged test play, so
        // AllTestsCompleteEvent is the only event on the result.
        return playBuilder.clearEvents().addEvent(AllTestsCompleteEvent.class).build();
    }

    /**
     * Returns an empty play when there is no primary outcome. With a secondary outcome it shows
     * the quote selection screen. Otherwise a primary whose flow type equals "RETAIL" in any case
     * (for example "retail") gets the retail quote, and any other or missing flow type gets the
     * online quote.
     */
    public Play getQuoteScreenPlay(Context context) {
        Play trade;
        Outcome primary = TradeManager.getInstance(context).getPrimaryOutcome();
        Outcome secondaryOutcome = TradeManager.getInstance(context).getSecondaryOutcome();
        trade = new PlayBuilder().build();
        if (null != primary) {
            PlayBuilder builder;
            PartBuilder partBuilder;
            if (null != secondaryOutcome) {
                partBuilder = PartBuilder.Builder();
                partBuilder.fragment(QuoteSelectFragment.class,
                        TradeInFeature.ID + "/QuoteSelect").title(
                        context.getString(R.string.hub__app_name)).actionBarBack(false)
                        .orientation(Orientation.Portrait).transition(PagerTransition.Standard);
                if (addNavDrawer){
                    partBuilder.extension(DrawerPlugin.class);
                } else {
                    partBuilder.actionBarBack(true);
                }
                builder = new PlayBuilder();
            } else if (!TextUtils.isEmpty((
                    String) primary.getValue(TradeConstants.TRADE_IN_FLOW_TYPE)) &&
                    ((String) primary.getValue(TradeConstants.TRADE_IN_FLOW_TYPE)).equalsIgnoreCase("RETAIL")) {
                partBuilder = PartBuilder.Builder();
                partBuilder.fragment(RetailQuoteFragment.class,
                        TradeInFeature.ID + "/RetailQuote").param("FlowPosition", 1).title(
                        context.getString(R.string.hub__app_name)).actionBarBack(false)
                        .orientation(Orientation.Portrait).transition(PagerTransition.Standard);
                if (addNavDrawer){
                    partBuilder.extension(DrawerPlugin.class);
                } else {
                    partBuilder.actionBarBack(true);
                }
                builder = new PlayBuilder();
            } else {
                partBuilder = PartBuilder.Builder();
                partBuilder.fragment(OnlineQuoteFragment.class,
                        TradeInFeature.ID + "/OnlineQuote").param("FlowPosition", 1).title(
                        context.getString(R.string.hub__app_name)).actionBarBack(false)
                        .orientation(Orientation.Portrait).transition(PagerTransition.Standard);
                if (addNavDrawer) {
                    partBuilder.extension(DrawerPlugin.class);
                } else {
                    partBuilder.actionBarBack(true);
                }
                builder = new PlayBuilder();
            }
            Part part = partBuilder.build();
            builder.addPart(part);
            trade = builder.build();
        }
        return trade;
    }

    /**
     * Provider choice is followed by PartCompleteEvent, so after a provider is picked getPlay runs
     * again with the saved id.
     */
    private Play getProviderScreenPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(getProviderIdPart(context));
        return playBuilder.addEvent(PartCompleteEvent.class).build();
    }

    /**
     * Ends with TestConfigPlayComplete, which marks configuration done before re-entering getPlay.
     */
    private Play getTestConfigScreenPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(getTestsConfigPart(context));
        return playBuilder.addEvent(TestConfigPlayComplete.class).build();
    }

    /**
     * The providers screen is opened with FEATURE_TYPE set to TRADE_UP, kept on the back stack,
     * and shown without a transition.
     */
    private Part getProviderIdPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder.fragment(ProvidersFragment.class,
                TradeInFeature.ID + "/ChooseRegionsScreen").title(context.getString(R.string.hub__app_name))
                .param("FEATURE_TYPE", "TRADE_UP").actionBarBack(false)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    private Part getTestsConfigPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder
                .fragment(TestsConfigFragment.class, TradeInFeature.ID + "/TestsConfigScreen")
                .title(context.getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .backStack(true)
                .transition(PagerTransition.None);

        return partBuilder.build();
    }

    /**
     * Parts run in order: intro, then capture result, then settings entry. ImeiPartCompleteEvent
     * handles the outcome of the whole sequence.
     */
    private static Play getImeiPlay(Context context) {
        PlayBuilder builder = new PlayBuilder();
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(getImeiIntroPart(context));
        parts.add(getImeiResultPart(context));
        parts.add(getImeiSettingsPart(context));
        builder.addParts(parts);

        builder.addEvent(ImeiPartCompleteEvent.class);
        return builder.build();
    }

    private static Part getImeiIntroPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder
                .fragment(ImeiIntroFragment.class, ConfigFeature.Core + "/ImeiIntroScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    private static Part getImeiResultPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder
                .fragment(ImeiCaptureResultFragment.class, ConfigFeature.Core + "/ImeiResultScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    /**
     * Unlike the intro and result parts, this part is given a name, "SettingsPart".
     */
    private static Part getImeiSettingsPart(Context context) {
        PartBuilder partBuilder = new PartBuilder();
        partBuilder
                .fragment(ImeiFromSettingsFragment.class, ConfigFeature.Core + "/ImeiDialerScreen")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .backStack(true)
                .name("SettingsPart")
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.None);
        return partBuilder.build();
    }

    /**
     * Returns false when there is no telephony service, or when the phone type is NONE and no IMEI
     * can be read. For example, a Wi-Fi tablet with PHONE_TYPE_NONE and an empty IMEI gets false,
     * while PHONE_TYPE_NONE with a readable IMEI still gets true.
     */
    private boolean doTelephonyCheck(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return false;
        }
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE && TextUtils.isEmpty(DeviceUtils.getDeviceIMEI(context))) {
            return false;
        }
        return true;
    }

    /**
     * Matches the provider id against provider names and returns true at the first match that
     * requires a colour. An empty list or a null id gives false, since equals(null) is false.
     */
    private boolean isColourSelectionEnabledForProvider(String provider, List<ProviderDto> providerDtoList) {
        boolean result = false;
        for (ProviderDto currentProvider : providerDtoList) {
            if (currentProvider.getName().equals(provider) && currentProvider.isColourRequired()) {
                return true;
            }
        }
        return result;
    }
}
