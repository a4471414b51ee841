/*
 * Shows an expired trade voucher's quoted price and expiry date, read from the player's scratch
 * pad, and offers a restart. Restarting deletes the primary and secondary stored outcomes, clears
 * the trade estimate, then replaces the current play with a new StoreTradeInFlow play. The root
 * view takes focus on resume so key events reach the accessibility key handler.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.plays.StoreTradeInFlow;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import app.trade.TradeUtils;

public class VoucherExpiredFragment extends PlayerBaseFragment {
    private View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_voucher_expired, container, false);
        TextView quoteTradeInValueText = (TextView)view.findViewById(R.id.quoteTradeInValueText);
        TextView quoteValidUntilText = (TextView)view.findViewById(R.id.quoteValidUntilText);
        // The three values must be in the scratch pad as Strings; the expiry date must be present
        // because replace is called on it with no null check.
        String quotedValue = (String)getPlayer().getScratchPad().get("TRADE_INFO_QUOTED_VALUE");
        String currencyCode = (String)getPlayer().getScratchPad().get("TRADE_INFO_CURRENCY_CODE");
        String expiryDate = (String)getPlayer().getScratchPad().get("TRADE_INFO_EXPIRY_DATE");
        // An asterisk is appended directly after the formatted price.
        String tradeInPriceText = TradeUtils.buildBoldPrice(context, quotedValue, currencyCode) + "*";
        quoteTradeInValueText.setText(tradeInPriceText);
        // Each space becomes a comma and a space, so "A B" is shown as "A, B" after the expired
        // label.
        expiryDate = expiryDate.replace(" ", ", ");
        String expiryDateText = context.getString(R.string.health_checker__expired) + " " + expiryDate;
        quoteValidUntilText.setText(expiryDateText);

        Button restartButton = (Button)view.findViewById(R.id.tradein_restart_button);
        // The restart button is optional in the layout; without it the screen only displays the
        // quote.
        if (restartButton != null) {
            restartButton.setOnClickListener(v -> {
                // Both outcomes are fetched before either is deleted, then the estimate is
                // cleared; the new flow is built on the application context.
                Outcome primaryOutcome = TradeManager.getInstance(context).getPrimaryOutcome();
                Outcome secondaryOutcome = TradeManager.getInstance(context).getSecondaryOutcome();
                TradeManager.getInstance(context).deleteOutcome(primaryOutcome);
                TradeManager.getInstance(context).deleteOutcome(secondaryOutcome);
                TradeManager.getInstance(context).clearTradeEstimate();
                getPlayer().nav().replace(new StoreTradeInFlow().getPlay(context.getApplicationContext()));
            });
        }
        return this.view;
    }

    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    /**
     * Making the root focusable in touch mode and requesting focus lets it receive the key events
     * handled by the listener.
     */
    public void setArrowListeners() {
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
        this.view.setOnKeyListener((keyView, keyCode, keyEvent) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent));
    }
}
