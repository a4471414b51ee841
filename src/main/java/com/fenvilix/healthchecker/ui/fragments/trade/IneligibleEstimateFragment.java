/*
 * Shows the ineligible-estimate screen with markdown text and an exit button that shuts down the
 * whole player. Each time the player selects the page, an analytics event is logged unless the
 * stored estimate analytics state already records it. The key and focus handling is applied on
 * resume only, not on selection.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import analytics.AnalyticsLogger;

public class IneligibleEstimateFragment extends PlayerBaseFragment
{

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		this.view = inflater.inflate(R.layout.estimation_ineligible_fragment, container,
			false);
		Button mExitButton = (Button) view.findViewById(R.id.tradein_exit_button);
		
		if (mExitButton != null)
		{
			// Exit closes the player itself rather than stepping back a page.
			mExitButton.setOnClickListener(v -> getPlayer().nav().shutDown());
		}
		
		int defaultColor = ContextCompat.getColor(context, R.color.styled_status_text_color);
		int linkColorInt = defaultColor;
		
		// Same colour rule as the expired-quote screen: configured secondary colour when
		// customisable, otherwise the styled status text colour.
		if (FirebaseColor.isCustomisable(context))
		{
			linkColorInt = FirebaseColor.configValues.getSecondaryColor();
		}
		
		TextView mTextIneligibleQuote = (TextView) view.findViewById(R.id.tradein_ineligible_text);
		
		mTextIneligibleQuote.setText(Html.fromHtml(new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.health_checker__tradein_ineligible_mdown),
			linkColorInt)));
		
		return view;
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
		final DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
		/*Send Analytics only if its not been sent for the current estimate*/
		if (TextUtils.isEmpty(diagnosticsSettingsAdapter.getEstimateAnalyticsState())
			|| diagnosticsSettingsAdapter.getEstimateAnalyticsState()
			.equalsIgnoreCase(HealthAnalyticsEvent.INELIGIBLE_ESTIMATE.toString()) == false)
		{
			Log.d("IneligibleEstimateFrag", "Analytics sent for Ineligible Estimate");
			AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_ESTIMATE);
			diagnosticsSettingsAdapter.setEstimateAnalyticsState(HealthAnalyticsEvent.INELIGIBLE_ESTIMATE.toString());
		}
	}

	public void setArrowListeners()
	{
		
		// Uses view from onCreateView, so it depends on that having run first.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener((v,keyCode,event)-> AccessibilityOverride.setAccessibilityKeyListeners(keyCode,event));
	}
}
