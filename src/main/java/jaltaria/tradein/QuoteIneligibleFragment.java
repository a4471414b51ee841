/*
 * Shows that the device cannot get a trade-in quote and offers a retry button that requests a new
 * quote through the store trade-in flow.
 */
package jaltaria.tradein;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.plays.StoreTradeInFlow;

public class QuoteIneligibleFragment
        extends PlayerBaseFragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView for the button lookup below.
        rootView = inflater.inflate(R.layout.fragment_quote_ineligible, container, false);
        AppCompatButton retryButton = (AppCompatButton) rootView.findViewById(R.id.retry_button);
        // Each tap starts a new quote request.
        retryButton.setOnClickListener((View v) -> onRetryClicked(v));
        return rootView;
    }

    /**
     * Ask the store trade-in flow for a new quote
     */
    private void onRetryClicked(View view) {
        new StoreTradeInFlow().getQuote(context);
    }
}
