/*
 * Provides the diagnostics library demo feature, an "all tests" check whose card can run either
 * the hub launch path or an SDK test flow. initialise asks the server for the SDK test configs
 * once and stores them, and the first config's usdk flag decides which path the card click takes.
 * launch installs the diagnostics test manager and runs LibraryAllTestsFlow when no tags are
 * given.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.util.Log;

import com.diagnosticssdk.DiagnosticsSDK;
import com.fenvilix.common.cards.upsell.utils.UpsellRegisterUtils;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.library.LibraryAllTestsFlow;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFlow;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.DemoAllTestsConfigParser;
import com.fenvilix.healthchecker.webservices.LibraryAllTestsWS;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.diagnostics.DiagnosticsTestSessionManager;

public class LibraryAllTestsFeature extends ConfigFeatureBase {

    /**
     * ID is derived from the diagnostics_lib_demo enum constant and is used as both the feature ID
     * and the page title.
     */
    public static String ID = ConfigFeature.diagnostics_lib_demo.toString();
    private final String TAG = "LibraryAllTestsFeature";

    public LibraryAllTestsFeature(Context context)  {
        super(context);
    }

    /**
     * Initialise the feature: fetches the SDK test configs and subscribes the config parser.
     */
    @Override
    public void initialise() {
        // The config fetch is asynchronous, so the parser is subscribed before any response
        // arrives.
        getSdkTests();
        Hub.getInstance(context).events().subscribe(new DemoAllTestsConfigParser());
    }

    @Override
    public void shutDown() {

    }

    @Override
    public ConfigFeature getConfigFeature() {
        return ConfigFeature.diagnostics_lib_demo;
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
    public List<ICardView> getSummaryCards() {
        // This feature supplies no summary cards and returns null rather than an empty list.
        return null;
    }

    /**
     * Override the getCards function. It returns Feature Cards
     *
     * @return List of all added Feature cards return type is List<ICardView>
     */
    @Override
    public List<ICardView> getCards() {

        return new CardBuilder()
                .add(new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.diagnostics_lib_demo)
                        .title(context.getResources().getString(R.string.health_checker__complete_check_card_title))
                        .subTitle(context.getResources().getString(R.string.health_checker__complete_check_card_subtitle))

                        .image(context.getResources().getString(R.string.library_sdk_image_url))
                        .imageResId(R.drawable.ic_all_tests_card)
                        .addClickEvent(R.id.card_view, (view, card) -> {
                            // handle click event
                            if (!UpsellRegisterUtils.launchRegOrUpsell(card, ConfigFeature.diagnostics_lib_demo)) {

                                // The usdk flag is the one stored by getSdkTests from the first
                                // test config; when it is false, the click is routed through
                                // Hub.launch with this feature's ID.
                                if (!new SdkTestSettings(context).isUsdkEnabled()) {
                                    Hub.getInstance(context).launch(getFeatureId());
                                } else {
                                    // The SDK path sets up the session manager and session ID
                                    // itself, and it clears device state unconditionally, unlike
                                    // launch, which clears only when more than one config feature
                                    // exists.
                                    DiagnosticsSession.get(context).setTestSessionManager(new DiagnosticsTestSessionManager(context));
                                    DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
                                    adapter.setTestSessionId(new SdkTestSettings(context).getAllTestsTestSessionId());
                                    DiagnosticsSDK.getInstance().clearDeviceState();
                                    // Runs CommonSdkTestsFlow directly, passing true and this
                                    // feature's ID to getPlay.
                                    PlayerActivity.run(context, new CommonSdkTestsFlow().getPlay(context, true, getFeatureId()));
                                }
                            }
                        }))
                .build();

    }

    /**
     * Launch the library all tests Play for this Feature
     */
    @Override
    public boolean launch(String... tags) {
        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
        // pass runTest Session ID to the all tests flow
        adapter.setTestSessionId(new SdkTestSettings(context).getAllTestsTestSessionId());
        try {
            // A NullPointerException from this check is swallowed so that launch still builds the
            // play.
            if (FeatureCollection.getInstance(context).getAllConfigFeatures().size() > 1) {
                DiagnosticsSDK.getInstance().clearDeviceState();
            }
        } catch (NullPointerException e) {
            // do nothing
        }
        DiagnosticsSession.get(context).setTestSessionManager(new DiagnosticsTestSessionManager(context));
        PlayBuilder builder = new PlayBuilder();

        // Any tags skip LibraryAllTestsFlow, leave the builder empty and make launch return false.
        if (tags == null || tags.length == 0) {
            LibraryAllTestsFlow viewFlow = new LibraryAllTestsFlow();
            builder.play(viewFlow.getPlay(context));
        }

        if (builder.hasParts()) {
            PlayerActivity.run(context, builder.build());
            return true;
        }
        return false;

    }

    private void getSdkTests() {
        SdkTestSettings sdkTestSettings = new SdkTestSettings(context);
        // The fetch runs only while no configs have been stored; after a successful store the flag
        // is true and later initialise calls skip the request.
        if (!sdkTestSettings.hasTestConfigsRetrieved()) {
            final LibraryAllTestsWS libraryAllTestsWS = new LibraryAllTestsWS(context);
            // The request is keyed by the hub settings' tag code.
            Call<List<TestConfigDTO>> call = libraryAllTestsWS.getLibraryTests(Hub.getSettings(context).getTagCode());

            call.enqueue(new Callback<List<TestConfigDTO>>() {
                @Override
                public void onResponse(Call<List<TestConfigDTO>> call, Response<List<TestConfigDTO>> response) {
                    if (response.isSuccessful()) {
                        try {
                            assert response.body() != null;
                            List<TestConfigDTO> testConfigs = response.body();
                            // The first config alone decides the usdk flag; an empty list throws
                            // here, the exception is caught, nothing is stored and the retrieved
                            // flag stays false.
                            boolean usdk = testConfigs.get(0).isUsdk();
                            SdkTestSettings settings = new SdkTestSettings(context);
                            settings.setIsUsdkEnabled(usdk);
                            DiagnosticsSession.get(context).setTestSessionManager(new DiagnosticsTestSessionManager(context));
                            // The retrieved flag is set before the configs are stored, so if
                            // storing throws, the flag is already true.
                            sdkTestSettings.setTestConfigsRetrieved(true);
                            sdkTestSettings.storeSdkTestsConfig(testConfigs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-successful response only logs, leaving the retrieved flag false so
                        // that the next initialise asks again.
                        Log.e(TAG, "Sdk tests response not successful");
                    }
                }

                @Override
                public void onFailure(Call<List<TestConfigDTO>> call, Throwable throwable) {
                    // A transport failure is likewise only logged, and nothing is stored.
                    Log.e(TAG, "Sdk tests response failed");
                }
            });
        }
    }
}
