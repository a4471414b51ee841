/*
 * Provides the FenlaLin fault-check feature: its dashboard and summary cards, the start of its
 * test flow, and a delayed licence-key check. initialise subscribes the config parser and
 * schedules the fault-code fetch. launch copies the stored session and journey IDs into the
 * diagnostics settings, installs the FenlaLin test manager, records analytics and runs
 * FenlaLinPlay. When it is called without tags, it also queues verifyLicenceKey two seconds later,
 * which stores the server's verdict and retries unsuccessful responses.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.diagnosticssdk.DiagnosticsSDK;
import com.google.gson.Gson;
import com.fenvilix.common.cards.upsell.SummaryUpsellCards;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultCodesWS;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.FenlaLinConfigParser;

import app.prefs.FenlaLinPrefs;
import app.prefs.FenlaLinTestsPrefs;
import app.ui.cards.FenlaLinCardFactory;
import analytics.AnalyticsLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type FenlaLin feature.
 */

public class FenlaLinFeature extends ConfigFeatureBase {

    private static final String ID = ConfigFeature.FenlaLin.toString();

    /**
     * Number of retries made after unsuccessful verification responses, compared against
     * LICENCE_KEY_RETRY_COUNT inside the verify callback.
     */
    private int verifyCount = 0;

    /**
     * Instantiates a new FenlaLin feature.
     *
     * @param context the context
     */
    public FenlaLinFeature(Context context) {
        super(context);
    }

    @Override
    public List<ICardView> getSummaryCards() {
        // Summary cards are built in order: the FenlaLin card first, then a register card and then
        // an upsell card.
        CardBuilder builder = new CardBuilder()
                .add(FenlaLinCardFactory.createFenlaLinCard(context));

        final String CARD_TITLE = context.getString(R.string.fault_check__card_title);
        final String CARD_TITLE_REGISTER_FIRST = context.getString(R.string.health_checker__not_registered);
        final String CARD_TITLE_UPSELL_FIRST = context.getString(R.string.health_checker__not_protected);
        final int ICON = R.drawable.ic_diagnostics_card;

        // The two SummaryUpsellCards share the title and icon and differ only in their second
        // title, which is the not-registered text or the not-protected text.
        builder.add(new SummaryUpsellCards(CARD_TITLE, CARD_TITLE_REGISTER_FIRST, ICON, context)
                .getRegisterSummaryCard(ConfigFeature.FenlaLin))
                .add(new SummaryUpsellCards(CARD_TITLE, CARD_TITLE_UPSELL_FIRST, ICON, context)
                        .getUpsellSummaryCard(ConfigFeature.FenlaLin));

        return builder.build();
    }

    /**
     * Initialise the feature: subscribes the config parser and fetches the fault codes
     */
    @Override
    public void initialise() {
        Hub.getInstance(context).events().subscribe(new FenlaLinConfigParser());
        // The fault-code fetch is scheduled at initialise, independently of whether launch is ever
        // called.
        new FaultCodesWS(context).scheduleFetch();
    }

    @Override
    public void shutDown() {

    }

    /**
     * Launch Play for this Feature
     * Marks this test session as having been initiated
     */
    @Override
    public boolean launch(String... tags) {
        // The flow reads the session and journey IDs from DiagnosticsSettingsAdapter, so they must
        // be copied from FenlaLinPrefs before the play is run.
        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
        // pass the fenlaLin Test Session ID to the all tests flow
        adapter.setTestSessionId(new FenlaLinPrefs(context).getFenlaLinTestSessionId());

        // pass journeyId to allTests Flow
        adapter.setJourneyId(new FenlaLinPrefs(context).getJourneyId());

        FenlaLinTestsPrefs testsPrefs = new FenlaLinTestsPrefs(context);
        // Missing test configs are only logged; launch continues and the play still runs.
        if (!testsPrefs.isFenlaLinTestsConfigsRetrieved()) {
            // the test configs have not been synced down yet
            Log.d("JM_LOG","Could not get test config information");
        }

        // The FenlaLin test manager is installed on the shared DiagnosticsSession before the play
        // starts, replacing whatever manager another feature set.
        DiagnosticsSession.get(context).setTestSessionManager(new FenlaLinTestManager(context));
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        settingsAdapter.setCurrentFeature(context.getString(R.string.fault_check__card_title));

        try {
            // Device state is cleared only when more than one config feature is registered; a
            // NullPointerException anywhere in this check is swallowed so that launch still
            // proceeds.
            if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() > 1) {
                DiagnosticsSDK.getInstance().clearDeviceState();
            }
        } catch (NullPointerException e) {
            // do nothing
        }

        FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
        // The initiated mark is written before the tags check, so it is set even when launch
        // returns false.
        fenlaLinPrefs.markFenlaLinInitiated();

        // The analytics event reflects the location permission as it stands at launch time,
        // granted or denied.
        HealthAnalyticsEvent analyticsEvent = PermissionHelper.hasPermission(context, UserPermission.LOCATION) ?
                HealthAnalyticsEvent.FENLALIN_LOCATION_PERMISSION_GRANTED : HealthAnalyticsEvent.FENLALIN_LOCATION_PERMISSION_DENIED;
        AnalyticsLogger.logEvent(context, analyticsEvent);

        PlayBuilder builder = new PlayBuilder();

        // Any non-empty tags array skips the play and the licence check, which leaves the builder
        // empty, so launch returns false.
        if (tags == null || tags.length == 0) {
            FenlaLinPlay viewFlow = new FenlaLinPlay();
            builder.play(viewFlow.getPlay(context));

            // verify the licence key after a short delay
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper; the showLicenceKeyScreen flag is
            // read when the runnable fires 2000 ms later, not at launch.
            handler.postDelayed(() -> {
                    if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
                        verifyLicenceKey();
                    }
            }, 2000);

        }
        // true is returned only when a play was added and handed to PlayerActivity.
        if (builder.hasParts()) {
            PlayerActivity.run(context, builder.build());
            return true;
        }
        return false;

    }


    /**
     * Override the getConfigFeature() function
     *
     * @return config feature
     */
    @Override
    public ConfigFeature getConfigFeature() {
        return ConfigFeature.FenlaLin;
    }

    /**
     * Override the getFeatureId function.
     *
     * @return the ID identifier
     */
    @Override
    public String getFeatureId() {
        return ID;
    }


    /**
     * Override the getPageTitle function.
     *
     * @return the ID identifier
     */
    @Override
    public String getPageTitle() {
        // The page title is the same ID string that getFeatureId returns.
        return ID;
    }


    /**
     * Override the getCards function. It returns Feature Cards
     *
     * @return List of all added Feature cards return type is List<ICardView>
     */
    @Override
    public List<ICardView> getCards() {
        CardBuilder builder = new CardBuilder();
        FeatureCard card = new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.FenlaLin)
                .title(context.getResources().getString(R.string.fault_check__card_title))
                .subTitle(context.getResources().getString(R.string.fault_check__card_subtitle))
                .imageResId(R.drawable.ic_fault_check_card)
                .image(context.getResources().getString(R.string.fault_check_image_url));

        builder.add(card);
        return builder.build();
    }

    /**
     * Verifies the stored licence key with the server and stores whether it is valid
     */

    private void verifyLicenceKey() {
        // A null or empty pin marks the key invalid straight away, without a network request.
        final String licencePin = new SettingsAdapter(context).getLicensePin();

        /**
         * do we have a licence pin. if not mark the licence key as invalid
         */
        final SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        if (TextUtils.isEmpty(licencePin)) {
            settingsAdapter.setIsLicenceKeyValid(false);
        } else {
            /**
             * Send licence key to server for validation
             */

            final SubscriptionCodeVerifyService verifyService = new SubscriptionCodeVerifyService(context);
            // The request runs asynchronously, and the validity flag is written only from the
            // callback.
            Call<SubscriptionCodeDTO> call = verifyService.verifySubscriptionCode(licencePin);


            call.enqueue(new Callback<SubscriptionCodeDTO>() {
                @Override
                public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                    boolean isKeyValid = false;
                    // On a successful 200 response the body is stored as JSON, and the key counts
                    // as valid only if the body carries a non-null pin.
                    if (response.isSuccessful() && response.code() == 200) {
                        Gson gson = new Gson();
                        String responseData = gson.toJson(response.body());
                        settingsAdapter.setLicenceResponse(responseData);

                        assert response.body() != null;
                        isKeyValid = response.body().getPin() != null;

                    } else {
                        /**
                         * retry the verification a limited number of times before marking the key invalid
                         */
                        int LICENCE_KEY_RETRY_COUNT = 2;
                        // Trace: the first unsuccessful response moves verifyCount from 0 to 1 and
                        // retries, the second moves it to 2 and retries, the third finds 2 < 2
                        // false and stores invalid, giving up to three requests in all.
                        if (verifyCount < LICENCE_KEY_RETRY_COUNT) {
                            verifyCount++;
                            verifyLicenceKey();
                            return;
                        }
                    }
                    settingsAdapter.setIsLicenceKeyValid(isKeyValid);
                }

                @Override
                public void onFailure(Call<SubscriptionCodeDTO> call, Throwable throwable) {
                    // A transport failure is only logged: the validity flag is not written and no
                    // retry is made.
                    Log.d("Fault Check", ErrorUtils.getErrorMessage(context, throwable));
                }
            });
        }
    }

}
