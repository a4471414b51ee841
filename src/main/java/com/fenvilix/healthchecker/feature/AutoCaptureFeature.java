/*
 * Provides the auto-capture dashboard feature. It supplies one feature card and two summary upsell
 * cards, and prepares a diagnostics session before starting a play. launch installs a
 * FenlaLinTestManager on the shared DiagnosticsSession and, below Android Q, uploads the device
 * IMEI. It then either hands a tag argument over to DeviceTestsFeature through the Hub or runs the
 * auto-capture flow in PlayerActivity.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.common.cards.upsell.SummaryUpsellCards;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;
import com.fenvilix.framework.webservices.core.v5.subscription.SubscriptionCodeVerifyService;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.device.HealthCheckDeviceIdentifier;
import com.fenvilix.healthchecker.device.NoPermissionException;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.ui.plays.AutoCaptureFlow;

import app.prefs.FenlaLinTestsPrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoCaptureFeature extends ConfigFeatureBase {

    /**
     * Taken from the AutoCapture enum constant's toString, and used both as the feature id and as
     * the page title.
     */
    private final static String ID = ConfigFeature.AutoCapture.toString();

    public AutoCaptureFeature(Context context) {
        super(context);
    }

    @Override
    public List<ICardView> getCards() {
        // Builds a single feature card whose title, subtitle and artwork all come from the
        // fault-check string and drawable resources, tagged with this feature's id and config
        // feature.
        return new CardBuilder()
                .add(new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.AutoCapture)
                        .title(context.getResources().getString(R.string.fault_check__card_title))
                        .subTitle(context.getResources().getString(R.string.fault_check__card_subtitle))
                        .imageResId(R.drawable.ic_fault_check_card)
                        .image(context.getResources().getString(R.string.fault_check_image_url))).build();
    }

    @Override
    public ConfigFeature getConfigFeature() {
        return ConfigFeature.AutoCapture;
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

        // Builds two summary cards that share the fault-check title and the diagnostics icon but
        // differ in body text: one says not registered, the other not protected.
        CardBuilder summaryCardBuilder = new CardBuilder();

        String cardTitle = context.getString(R.string.fault_check__card_title);
        String notRegisteredText = context.getString(R.string.health_checker__not_registered);
        String notProtectedText = context.getString(R.string.health_checker__not_protected);

        // Each card comes from its own SummaryUpsellCards instance, because the body text is fixed
        // at construction and the two cards need different texts.
        ICardView registerSummaryCard = new SummaryUpsellCards(cardTitle, notRegisteredText, R.drawable.ic_diagnostics_card, context).getRegisterSummaryCard(ConfigFeature.AutoCapture);
        summaryCardBuilder.add(registerSummaryCard);

        ICardView upsellSummaryCard = new SummaryUpsellCards(cardTitle, notProtectedText, R.drawable.ic_diagnostics_card, context).getUpsellSummaryCard(ConfigFeature.AutoCapture);
        summaryCardBuilder.add(upsellSummaryCard);

        return summaryCardBuilder.build();
    }

    @Override
    public void initialise() {
    }

    @Override
    public boolean launch(String... args) {
        FenlaLinTestsPrefs testsPrefs = new FenlaLinTestsPrefs(context);

        // A missing test configuration is only logged; launch carries on regardless.
        if (!testsPrefs.isFenlaLinTestsConfigsRetrieved()) {
            Log.d("JM_LOG", "Could not get test config information");
        }

        // Replaces the test session manager on the shared DiagnosticsSession before any play or
        // hand-over below starts.
        DiagnosticsSession session = DiagnosticsSession.get(context);
        session.setTestSessionManager(new FenlaLinTestManager(context));

        // IMEI capture is attempted only below Android Q (API 29). A NoPermissionException is
        // printed and launch continues without the upload.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        try {
            HealthCheckDeviceIdentifier.captureAndUploadIMEI(context);
        } catch (NoPermissionException e) {
            e.printStackTrace();
        }
        }

        PlayBuilder builder = new PlayBuilder();

        // Any argument turns launch into a hand-over. The first argument, e.g. "GLASSTESTONLY",
        // goes as a tag to the feature with DeviceTestsFeature.ID, and that call's result is
        // returned; the builder is then left unused.
        if (args != null && args.length != 0) {
            final String tag = args[0];
            return Hub.getInstance(context).launch(DeviceTestsFeature.ID, tag);

        } else {
            builder.play(new AutoCaptureFlow().getAutoCaptureFlowParts(context));

        }

        // Reached only without arguments. Returns false when the auto-capture flow yields no
        // parts, and true after PlayerActivity is started.
        if (builder.hasParts()) {
            Play play = builder.build();
            PlayerActivity.run(context, play);
            return true;
        } else {
            return false;
        }
    }

    private void verifyLicenceKey() {
        new SubscriptionCodeVerifyService(context)
                    .verifySubscriptionCode(
                            new SettingsAdapter(context).getLicensePin())
                            .enqueue(new Callback<SubscriptionCodeDTO>() {

                                @Override
                                public void onFailure(Call<SubscriptionCodeDTO> call, Throwable t) {
                                    new SettingsAdapter(context).setIsLicenceKeyValid(false);
                                }

                                @Override
                                public void onResponse(Call<SubscriptionCodeDTO> call, Response<SubscriptionCodeDTO> response) {
                                    SettingsAdapter settings = new SettingsAdapter(context);
                                    if (response.isSuccessful() && response.code() == 200) {
                                        String data = new Gson().toJson(response.body());
                                        settings.setLicenceResponse(data);

                                        if (response.body().getPin() != null)
                                            settings.setIsLicenceKeyValid(true);
                                        else
                                            settings.setIsLicenceKeyValid(false);
                                    } else {

                                        settings.setIsLicenceKeyValid(false);
                                    }
                                }
                            });
    }

    @Override
    public void shutDown() {

    }
}
