/*
 * The RETAIL channel variant of SingleQuoteFragmentBase, which opens the web page without any
 * permission check. The clicked view decides both the URL and the page title.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.view.View;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;

import java.util.Locale;

public class RetailQuoteFragment extends SingleQuoteFragmentBase
{

	@Override
	public String getChannelType()
	{
		return "RETAIL";
	}

	@Override
	public String getTradeInInstructions()
	{
		return context.getString(R.string.health_checker__bring_id_to_store);
	}

	@Override
	public String getActionString()
	{
		return context.getString(R.string.health_checker__proceed);
	}
	
	@Override
	public void onActionLinkClicked(View v)
	{
		String actionURL;

		Locale locale = Locale.getDefault();
		// The find-a-store button uses getActionURL(true); any other view uses
		// getActionURL(false). Both get the same LocaleID and TradeID query, e.g.
		// "?LocaleID=en_US&TradeID=" plus the quote id.
		if (v.getId() == R.id.findAStoreButton)
		{
			actionURL = getActionURL(true) + "?LocaleID=" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry() + "&TradeID="
					+ tradeInfo.quoteId;
		}
		else
		{
			actionURL = getActionURL(false) + "?LocaleID=" + locale.getLanguage().toLowerCase() + "_" + locale.getCountry() + "&TradeID="
					+ tradeInfo.quoteId;
		}

		// Find-a-store gets its own title; every other view gets the app name.
		String title = v.getId() == R.id.findAStoreButton ? context.getResources()
				.getString(R.string.health_checker__find_a_store_title) : context.getResources().getString(R.string.hub__app_name);
		// The screen name is "HealthChecker/FindAStore" for both buttons.
		PlayBuilder playBuilder = PlayBuilder.Builder()
				.addPart(PartBuilder.Builder()
						.fragment(WebViewFragment.class, "HealthChecker/FindAStore")
						.title(title)
						.param("URL", actionURL)
						.actionBarClose(true)
						.transition(PagerTransition.None)
						.build());

		// Starts the player with the clicked view's application context instead of the fragment's
		// context field.
		PlayerActivity.run(v.getContext().getApplicationContext(), playBuilder.build());
	}

	@Override
	public String getTradeIDString()
	{
		return context.getString(R.string.health_checker__retail_trade_id);
	}

	@Override
	public int getQuoteLayout()
	{
		return R.layout.fragment_single_quote;
	}
}
