/*
 * Shows the expired-quote screen, rendering a markdown string as HTML with a link colour that
 * comes from remote config when customisable. Its restart button deletes both stored trade
 * outcomes and replaces the current play with a new TradeFlow play. On resume, and whenever the
 * player selects this page, the root view takes focus and routes key events to
 * AccessibilityOverride.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class ExpiredQuoteFragment extends PlayerBaseFragment
{

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		this.view = inflater.inflate(R.layout.fragment_expired_quote, container, false);
		TextView title = view.findViewById(R.id.tradein_quote_expired_text);
		int defaultColor = ContextCompat.getColor(context, R.color.styled_status_text_color);
		int linkColorInt = defaultColor;

		// The link colour stays the styled status text colour unless FirebaseColor reports
		// customisation, in which case the configured secondary colour is used.
		if (FirebaseColor.isCustomisable(context))
		{
			linkColorInt = FirebaseColor.configValues.getSecondaryColor();
		}

		title.setText(Html.fromHtml(new MarkdownParser()
			.getHTMLFromMarkdown(context.getString(R.string.health_checker__tradein_quote_expired_mdown), linkColorInt)));

		Button mRestartButton = (Button) view.findViewById(R.id.tradein_restart_button);

		// The layout may lack the restart button, in which case the screen has no restart action.
		if (mRestartButton != null)
		{
			mRestartButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final Outcome primaryOutcome = TradeManager.getInstance(context).getPrimaryOutcome();
					final Outcome secondaryOutcome = TradeManager.getInstance(context).getSecondaryOutcome();
					// Both outcomes are deleted before the new TradeFlow play is built and swapped
					// in for the current one.
					TradeManager.getInstance(context).deleteOutcome(primaryOutcome);
					TradeManager.getInstance(context).deleteOutcome(secondaryOutcome);

					getPlayer().nav().replace(new TradeFlow().getPlay(context.getApplicationContext()));
				}
			});
		}
		return this.view;
	}


	@Override
	public void onResume()
	{
		super.onResume();
		setArrowListeners();
	}

	@Override
	public void selected()
	{
		super.selected();
		// Calling onResume here makes page selection reapply focus and the key listener just as a
		// lifecycle resume does.
		onResume();
	}

	public void setArrowListeners()
	{

		// Relies on view set by onCreateView, so this must not run before the view is created.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// The listener returns AccessibilityOverride's result, and per OnKeyListener a true value
		// marks the key event as consumed.
		view.setOnKeyListener((v,keyCode,event)-> AccessibilityOverride.setAccessibilityKeyListeners(keyCode,event));
	}

	@Override
	public void unSelected()
	{
		super.unSelected();
	}
}
