/*
 * Builds the FenlaLin summary card for the hub, or returns null when the FenlaLin feature is not
 * ENABLED or the stored progress yields no body text. The body and button text come from
 * FenlaLinPrefs flags read once at build time, and the title never changes. Tapping the button
 * prepares the diagnostics session with a FenlaLinTestManager and a stored session ID, records the
 * current feature, and launches PlayerActivity with the FenlaLin play.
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
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.FenlaLinTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;

import app.prefs.FenlaLinPrefs;

public class FenlaLinCardFactory {

    @SuppressLint("StringFormatInvalid")
    public static ICardView createFenlaLinCard(Context context) {
        ICardView hubCard = null;
        // The body starts empty and only gets text once the check has been initiated; an empty
        // body at the end means no card is built.
        String body = "";
        String title = context.getString(R.string.fault_check__card_title);
        String buttonText = context.getString(R.string.common__get_started);

        if (Hub.getSettings(context).getFeatureState(ConfigFeature.FenlaLin) != ConfigFeatureState.ENABLED) {
            return null;
        }

        app.prefs.FenlaLinPrefs fenlaLinPrefs = new app.prefs.FenlaLinPrefs(context);
        // Precedence is as follows. If the check was not initiated, no card is built. If it was
        // initiated but not completed, the initial description appears with a continue button. If
        // it was completed, the fault-found or no-fault texts are used.
        if (fenlaLinPrefs.isFenlaLinInitiated()) {
            body = context.getString(R.string.fault_check__tile_initial_state_description);
            buttonText = context.getString(R.string.common__continue);

            if (fenlaLinPrefs.isFenlaLinComplete()) {
                if (fenlaLinPrefs.isFaultFound()) {
                    body = context.getString(R.string.fault_check__tile_fault_found_description);
                    buttonText = context.getString(R.string.fault_check__tile_fault_found_button_text);
                } else if (!fenlaLinPrefs.isFaultFound()) {
                    body = context.getString(R.string.fault_check__tile_no_fault_found_description);
                    buttonText = context.getString(R.string.fault_check__tile_no_fault_found_button_text);
                }
            }
        }

        if (!TextUtils.isEmpty(body)) {
            // The colour defaults to the tertiary_color resource and is replaced by the configured
            // tertiary colour when FirebaseColor.isCustomisable reports true. The same value tints
            // both the notification accent and the title.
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
                        // The FenlaLin test manager is installed on the shared DiagnosticsSession
                        // before the session ID and the current feature are set and the player is
                        // launched.
                        DiagnosticsSession.get(context).setTestSessionManager(new FenlaLinTestManager(context));
                        // A fresh FenlaLinPrefs is read at click time, so the session ID is the
                        // one stored when tapped, not when the card was built.
                        diagnosticsSettingsAdapter.setTestSessionId(new FenlaLinPrefs(context).getFenlaLinTestSessionId());
                        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
                        settingsAdapter.setCurrentFeature(context.getString(R.string.fault_check__card_title));
                        PlayerActivity.run(context, new PlayBuilder().play(new FenlaLinPlay().getPlay(context)).build());
                    });
        }

        return hubCard;
    }
}
