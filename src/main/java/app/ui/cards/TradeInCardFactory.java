/*
 * Builds the trade-in summary card for the hub, or returns null when the TradeIn feature is not
 * ENABLED or no trade state yields body text. The body comes from the shared TradeManager instance
 * in a fixed priority: an outcome summary first, then an estimate value, then a failed primary
 * outcome. Tapping the button sets the diagnostics session ID from FeatureFlags, installs a
 * TradeTestManager, records the current feature and runs PlayerActivity with the TradeFlow play.
 */
package app.ui.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.cardbuilder.types.SummaryCard;
import com.fenvilix.framework.cardbuilder.types.SummaryCardState;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;

import java.util.Currency;

import app.trade.TradeUtils;

import flags.FeatureFlags;

public class TradeInCardFactory {
    @SuppressLint("StringFormatInvalid")
    public static ICardView createTradeInCard(Context context) {
        ICardView hubCard = null;
        String body = "";
        String title = context.getString(R.string.trade_in__tradein_card_title);
        String buttonText = context.getString(R.string.common__get_started);

        if (Hub.getSettings(context).getFeatureState(ConfigFeature.TradeIn) != ConfigFeatureState.ENABLED) {
            return null;
        }

        // A non-empty outcome summary wins over everything else. It is formatted with the
        // marketing name, the summary and an empty third argument, and the button keeps the
        // get-started text.
        if (!TextUtils.isEmpty(TradeManager.getInstance(context).getPrimaryOutcomeSummary())) {
            body = String.format(
                    context.getString(R.string.common__engm_trdin_1_title),
                    Hub.getSettings(context).getMarketingName(),
                    TradeManager.getInstance(context).getPrimaryOutcomeSummary(),
                    "");
        } else if (!TextUtils.isEmpty(TradeManager.getInstance(context).getEstimateValue())) {
            // In the estimate branch, a set quote type shows the actual price; otherwise a
            // non-null primary outcome shows the estimate. If neither holds, the body stays empty
            // and no card is returned.
            String estimateValue = TradeManager.getInstance(context).getEstimateValue();
            Currency currency = null;

            if (TradeManager.getInstance(context).isQuoteTypeSet()) {
                String str = TradeUtils.formatRoundedNumber(estimateValue);
                // The lookup sits inside the try block, so a missing primary outcome or a missing
                // or unknown code is caught and printed and leaves currency null; the body then
                // falls back to "$". For example, a code of EUR resolves through Currency to its
                // symbol for the default locale.
                try {
                    currency = Currency.getInstance((String) TradeManager.getInstance(context).getPrimaryOutcome().getValue("CURRENCY_CODE"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                body = String.format(
                        context.getString(R.string.health_checker__tradein_actual_price_title),
                        Hub.getSettings(context).getMarketingName(),
                        currency != null ? currency.getSymbol() : "$",
                        str);
                buttonText = context.getString(R.string.trade_in__tile_actual_state_button_text);
            } else if (TradeManager.getInstance(context).getPrimaryOutcome() != null) {
                String str = TradeUtils.formatRoundedNumber(estimateValue);
                // The outcome is already known to be non-null here, so only Currency.getInstance
                // is guarded. A null or unrecognised code still ends with the "$" fallback.
                String code = (String) TradeManager.getInstance(context).getPrimaryOutcome().getValue("CURRENCY_CODE");
                try {
                    currency = Currency.getInstance(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                body = String.format(
                        context.getString(R.string.health_checker__tradeinestimate_title),
                        Hub.getSettings(context).getMarketingName(),
                        currency != null ? currency.getSymbol() : "$",
                        str);
                buttonText = context.getString(R.string.trade_in__tile_estimate_state_button_text);
            }
        } else if (TradeManager.getInstance(context).getPrimaryOutcome() != null && TradeManager.getInstance(context).getPrimaryOutcome().state == Outcome.State.FAIL) {
            body = String.format(context.getString(R.string.trade_in__tile_ineligible_state_description), Hub.getSettings(context).getMarketingName());
            buttonText = context.getString(R.string.trade_in__tile_ineligible_state_button_text);
        }

        if (!TextUtils.isEmpty(body)) {
            // The colour rule matches the other hub cards: the tertiary_color resource, unless
            // FirebaseColor reports the colours as customisable.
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
                        DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
                        adapter.setTestSessionId(new FeatureFlags(context).getSessionId());
                        DiagnosticsSession.get(context).setTestSessionManager(new TradeTestManager(context));
                        SettingsAdapter settingsAdapter = new SettingsAdapter(context);
                        settingsAdapter.setCurrentFeature(context.getString(R.string.trade_in__tradein_card_title));
                        // The player is started from the card's own context rather than the
                        // context captured when the card was built.
                        PlayerActivity.run(card.getContext(), new TradeFlow().getPlay(card.getContext()));
                    });
        }
        return hubCard;
    }
}
