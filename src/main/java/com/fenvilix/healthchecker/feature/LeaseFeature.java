/*
 * Provides the Lease feature: its dashboard and summary cards, the start of the LeaseUpdatedScene
 * play, and a licence-key check. initialise subscribes the lease config parser and, when the
 * showLicenceKeyScreen resource is true, verifies the stored licence pin and installs the lease
 * test manager. launch sets up the shared DiagnosticsSession and settings from LeasePrefs, then
 * runs the scene only when no tags are passed. The verification callback stores the server
 * response and a validity flag in SettingsAdapter.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.diagnosticssdk.DiagnosticsSDK;
import com.google.gson.Gson;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.scenes.LeaseUpdatedScene;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.LeaseConfigParser;

import java.util.List;

import app.util.LeasePrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.cards.LeaseCardFactory;

/**
 * The type Lease feature.
 */
public class LeaseFeature extends ConfigFeatureBase {
    private static final String TAG = "LeaseFeature";
    /**
     * ID is public and derived from the Lease enum constant; it serves as both the feature ID and
     * the page title.
     */
    public static final String ID = ConfigFeature.Lease.toString();


    /**
     * Instantiates a new Lease feature.
     *
     * @param context the context
     */
    public LeaseFeature(Context context) {
        super(context);
    }

    @Override
    public void initialise() {
        Hub.getInstance(context).events()
                .subscribe(new LeaseConfigParser());

        // Both the licence check and the session manager set-up depend on this flag; with it
        // false, initialise only subscribes the parser.
        if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen)) {
            verifyLicenceKey();
            DiagnosticsSession session = DiagnosticsSession.get(context);
            session.setTestSessionManager(new LeaseTestManager(context));
        }
    }

    @Override
    public void shutDown() {

    }

    @Override
    public boolean launch(String... tags) {
        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
        DiagnosticsSession session = DiagnosticsSession.get(context);
        // launch installs the lease test manager whatever the flag, so the session is ready even
        // when initialise skipped it.
        session.setTestSessionManager(new LeaseTestManager(context));

        // pass the lease Test Session ID and journey ID to the test flow
        adapter.setTestSessionId(LeasePrefs.getTestSessionId(context));
        // Both IDs come from LeasePrefs and are copied into DiagnosticsSettingsAdapter, which the
        // test flow reads.
        adapter.setJourneyId(LeasePrefs.getJourneyId(context));

        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
        settingsAdapter.setCurrentFeature(context.getString(R.string.lease__card_title));
        try {
            // Device state is cleared only when more than one config feature is registered, and a
            // NullPointerException here is ignored so that launch continues.
            if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() > 1) {
                DiagnosticsSDK.getInstance().clearDeviceState();
            }
        } catch (NullPointerException e) {
            // do nothing
        }

        PlayBuilder builder = new PlayBuilder();

        // With tags present no scene is added, the builder has no parts, and launch returns false
        // without starting the player.
        if (tags == null || tags.length == 0) {
            LeaseUpdatedScene viewFlow = new LeaseUpdatedScene();
            builder.play(viewFlow.getPlay(context));

        }

        if (builder.hasParts()) {
            PlayerActivity.run(context, builder.build());
            return true;
        }
        return false;
    }

    @Override
    public ConfigFeature getConfigFeature() {
        return ConfigFeature.Lease;
    }

    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public String getPageTitle() {
        return ID;
    }

    @Override
    public List<ICardView> getCards() {
        CardBuilder builder;
        FeatureCard card;


        // The lease_updated flag chooses only the subtitle, either the card subtitle or the
        // lease-flow text; the title, icon and image URL are the same in both branches.
        if (context.getResources().getBoolean(R.bool.lease_updated)) {

            builder = new CardBuilder();
            card = new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.Lease)
                    .title(context.getResources().getString(R.string.lease__card_title))
                    .subTitle(context.getString(R.string.lease__card_subtitle))
                    .imageResId(R.drawable.ic_lease_card)
                    .image(context.getResources().getString(R.string.lease_image_url));
        } else {
            builder = new CardBuilder();
            card = new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.Lease)
                    .title(context.getResources().getString(R.string.lease__card_title))
                    .subTitle(context.getString(R.string.lease__lease_flow))
                    .imageResId(R.drawable.ic_lease_card)
                    .image(context.getResources().getString(R.string.lease_image_url));
        }

        builder.add(card);
        return builder.build();
    }

    @Override
    public List<ICardView> getSummaryCards() {
        CardBuilder builder = new CardBuilder();

        // A single summary card is supplied, built by LeaseCardFactory.
        builder.add(LeaseCardFactory.createLeaseCard(context));

        return builder.build();
    }

    /**
     * Send the stored Licence Key to the Server for verification
     */

    private void verifyLicenceKey() {
        String licensePin = new SettingsAdapter(context).getLicensePin();
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);

        // A null or empty pin marks the key invalid without contacting the server.
        if (TextUtils.isEmpty(licensePin)) {
            settingsAdapter.setIsLicenceKeyValid(false);
        } else {
            // The pin is read again from a new SettingsAdapter for the request itself.
            new SubscriptionCodeVerifyService(context)
                    .verifySubscriptionCode(new SettingsAdapter(context).getLicensePin())
                    .enqueue(new Callback<SubscriptionCodeDTO>() {
                        @Override
                        public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                            boolean isSuccessful = false;
                            SettingsAdapter settingsAdapter = new SettingsAdapter(context);
                            Log.d("LeaseUpdatedFragment", "onResponse");
                            try {
                                // Unlike the FenlaLin check there is no retry here: any
                                // non-successful or non-200 response stores the key as invalid at
                                // once.
                                if (response.isSuccessful() && response.code() == 200) {
                                    Gson gson = new Gson();
                                    String responseData = gson.toJson(response.body());
                                    settingsAdapter.setLicenceResponse(responseData);
                                    assert response.body() != null;
                                    isSuccessful = response.body().getPin() != null;
                                }
                                settingsAdapter.setIsLicenceKeyValid(isSuccessful);
                            } catch (Exception e) {
                                Log.e(TAG, "error reading response");
                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriptionCodeDTO> call, Throwable throwable) {
                            // On a transport failure only a log line is written, and the validity
                            // flag stays untouched.
                            Log.d("LEASEUPDATED", ErrorUtils.getErrorMessage(context, throwable));
                        }
                    });
        }
    }
}
