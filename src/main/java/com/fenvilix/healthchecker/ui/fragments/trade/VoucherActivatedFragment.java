/*
 * Store-quote screen for a trade voucher that has been activated: it supplies the retail channel,
 * the store-quote layout and voucher wording to SingleQuoteFragmentBase. On selection it lets the
 * base set up first, then shows price, trade id, validity, expiry note and summary, and hides the
 * subtitle, account and lock status, instructions title and action link.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.view.View;

import com.fenvilix.healthchecker.R;

public class VoucherActivatedFragment extends SingleQuoteFragmentBase  {
    @Override
    public String getActionString() {
        return this.context.getString(R.string.health_checker__find_a_store_title);
    }
    @Override
    public String getChannelType() {
        return "RETAIL";
    }

    @Override
    public int getQuoteLayout() {
        return R.layout.fragment_store_quote;
    }

    /**
     * Left empty, and selected hides quoteAction as well, so this screen offers no action link.
     */
    @Override
    public void onActionLinkClicked(View view) {

    }

    @Override
    public String getTradeIDString() {
        return this.context.getString(R.string.health_checker__voucher_id_android);
    }

    @Override
    public String getTradeInInstructions() {
        return this.context.getString(R.string.health_checker__complete_trade_process);
    }

    /**
     * super.selected runs first so these settings override whatever the base applied; the action
     * bar title is set last, using the same voucher-activated text as the screen title.
     */
    public void selected() {
        super.selected();
        this.storeQuoteTitle.setText(context.getString(R.string.health_checker__voucher_activated));
        quoteIsWorthText.setText(this.context.getString(R.string.health_checker__trade_voucher_worth));
        showPrice();
        showTradeId();
        showValidUntil();
        showUpperLine();
        this.quoteTradeInValueDescription.setText(this.context.getString(R.string.health_checker__when_voucher_expires));
        this.quoteTradeInValueDescription.setVisibility(View.VISIBLE);
        showViewSummaryText();
        this.storeQuoteSubTitle.setVisibility(View.GONE);
        this.googleStatusDetails.setVisibility(View.GONE);
        this.pinLockStatusDetails.setVisibility(View.GONE);
        this.quoteTradeInInstructionsTitleText.setVisibility(View.GONE);
        this.quoteAction.setVisibility(View.GONE);
        setActionBarTitle(getResources().getString(R.string.health_checker__voucher_activated));
    }

    public void unSelected() {
        super.unSelected();
    }

}
