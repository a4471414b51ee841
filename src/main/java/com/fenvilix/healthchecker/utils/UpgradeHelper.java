package com.fenvilix.healthchecker.utils;

import android.text.TextUtils;

import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;

/**
 * Moves data stored by older versions into the current form.
 */
public class UpgradeHelper {

    /**
     * Stores a quote kept under the old current-value key as the primary outcome, with its price as
     * the estimate and quote value. False when the old outcome holds no price (nothing converted).
     */
    public static boolean convertOldQuote(TradeManager tradeManager, Outcome oldOutcome) {
        String price = oldOutcome.getValue(TradeConstants.TRADE_IN_VALUE_PRICE, String.class);
        if (TextUtils.isEmpty(price)) return false;
        Outcome outcome = new Outcome();
        outcome.feature = TradeConstants.TRADE_IN_FEATURE_PRIMARY;
        outcome.state = oldOutcome.state;
        outcome.data.putAll(oldOutcome.data);
        outcome.setValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE, price);
        outcome.setValue(TradeConstants.TRADE_IN_VALUE_QUOTE, price);
        outcome.setValue(TradeConstants.TRADE_IN_TYPE_QUOTE, "true");
        outcome.setValue(TradeConstants.TRADE_IN_OUTCOME_IS_IN_SYNCH, "TRUE");
        OutcomeEvent.storeOutcome(tradeManager, outcome);
        return true;
    }
}
