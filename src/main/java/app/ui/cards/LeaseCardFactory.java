/*
 * Builds the lease summary card for the hub, or returns null when the Validation feature is not
 * ENABLED or no body text applies. Three LeasePrefs flags, read by string key at build time, pick
 * the body, the button text and, for an ineligible result, the title. Tapping the button stores
 * the lease test session ID, installs a LeaseTestManager on the DiagnosticsSession, records the
 * current feature and shows the current scene of LeaseUpdatedFlow.
 */
package app.ui.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.framework.cardbuilder.types.SummaryCard;
import com.fenvilix.framework.cardbuilder.types.SummaryCardState;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.LeaseUpdatedFlow;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import app.util.LeasePrefs;

public class LeaseCardFactory {

    @SuppressLint("StringFormatInvalid")
    public static ICardView createLeaseCard(Context context) {
        ICardView hubCard = null;
        String body = "";
        String title = context.getString(R.string.lease__card_title);
        String buttonText = context.getString(R.string.common__get_started);

        if (Hub.getSettings(context).getFeatureState(ConfigFeature.Validation) != ConfigFeatureState.ENABLED) {
            return null;
        }

        context.getResources().getBoolean(R.bool.show_device_registration);

        boolean leaseStarted = LeasePrefs.getFlag(context, "isLeaseStarted");
        boolean leaseComplete = LeasePrefs.getFlag(context, "isLeaseUpdateComplete");
        boolean leaseEligible = LeasePrefs.getFlag(context, "isLeaseEligible");

        // A completed update takes precedence over the started flag. Complete and eligible shows
        // the completion text; complete and ineligible also swaps the title for the ineligible
        // one. Not complete and not started leaves the body empty, so no card is built. Started
        // but not complete shows the initial text with a continue button.
        if (leaseComplete) {
            if (leaseEligible) {
                body = context.getString(R.string.lease__tile_complete_state_description);
            } else {
                String marketingName = Hub.getSettings(context).getMarketingName();
                // The common__not_eligible string is formatted with the marketing name taken from
                // the hub settings.
                body = String.format(context.getString(R.string.common__not_eligible), marketingName);
                title = context.getString(R.string.common__ineligible);
            }
            // The completion button text applies to both the eligible and the ineligible outcome.
            buttonText = context.getString(R.string.lease__tile_complete_state_button_text);
        } else if (!leaseStarted) {
            body = "";
        } else {
            body = context.getString(R.string.lease__tile_initial_state_description);
            buttonText = context.getString(R.string.common__continue);
        }

        if (!TextUtils.isEmpty(body)) {
            // The tertiary_color resource is used unless FirebaseColor reports the colours as
            // customisable, in which case the configured tertiary colour wins.
            int color = context.getResources().getColor(R.color.tertiary_color);
            if (FirebaseColor.isCustomisable(context)) {
                color = FirebaseColor.configValues.getTertiaryColor();
            }
            hubCard = new SummaryCard(context)
                    .title(title)
                    .body(body)
                    .notifColor(color)
                    .summaryCardState(SummaryCardState.SETUPCOMPLETE)
                    .titleColor(color)
                    .buttonText(buttonText)
                    .addClickEvent(R.id.card_button, (v, card) -> {
                        DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
                        // The session ID is read from LeasePrefs when the button is tapped, not
                        // when the card was built.
                        diagnosticsSettingsAdapter.setTestSessionId(LeasePrefs.getTestSessionId(context));
                        DiagnosticsSession.get(context).setTestSessionManager(new LeaseTestManager(context));
                        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
                        settingsAdapter.setCurrentFeature(context.getString(R.string.lease__card_title));
                        LeaseUpdatedFlow.create(context).showCurrentScene();
                    });
        }

        return hubCard;
    }
}
