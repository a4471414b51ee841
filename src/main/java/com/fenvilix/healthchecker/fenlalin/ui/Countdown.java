/*
 * Waits out a short timer, then closes the wait dialog and fills the owning return fragment with
 * the retrieved return details. ReturnDeviceFragmentBase.startCountdown creates and starts it. It
 * writes straight into that fragment's public view fields, so bindViews must have run before
 * onFinish.
 */
package com.fenvilix.healthchecker.fenlalin.ui;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;

import analytics.AnalyticsLogger;
import app.prefs.FenlaLinPrefs;

/**
 * Countdown that closes the progress dialog and shows the retrieved return details.
 */


public class Countdown extends CountDownTimer
{
	private final ProgressDialog dialog;
	private final ReturnDeviceFragmentBase base;


	public Countdown (
		ReturnDeviceFragmentBase base,
		long countdown_timeout,
		long countdown_interval,
		ProgressDialog dialog)
	{
		super(countdown_timeout, countdown_interval);
		this.base = base;
		this.dialog = dialog;
	}


	/**
	 * Left empty on purpose, because only the end of the countdown matters.
	 */
	@Override
	public void onTick (
		long millisUntilFinished)
	{
	}


	@Override
	public void onFinish ()
	{
		// The null check lets a caller start the countdown without a dialog.
		if ( dialog != null )
			dialog.dismiss();

		final FenlaLinPrefs prefs = new FenlaLinPrefs(base.getFragmentContext());
		AnalyticsLogger.logEvent(base.getFragmentContext(), base.getResumeAnalyticsEvent());
		AnalyticsLogger.logEvent(base.getFragmentContext(), HealthAnalyticsEvent.FAULT_PIN_PATTERN_DISABLED);
		AnalyticsLogger.logEvent(base.getFragmentContext(), HealthAnalyticsEvent.FAULT_GOOGLE_SIGNED_OUT);

		// The stored fault-found flag alone picks the icon.
		if ( prefs.isFaultFound() )
			base.iconView.setBackgroundDrawable(ContextCompat.getDrawable(base.getFragmentContext(), R.drawable.ic_device_return_circle));
		else
			base.iconView.setBackgroundDrawable(ContextCompat.getDrawable(base.getFragmentContext(), R.drawable.ic_generic_positive));

		// Call-centre builds only refresh the call button and leave the summary button and expiry
		// line as they are. Other builds hide both when the channel type equals "home", ignoring
		// case, and show them otherwise.
		if ( !base.getResources().getBoolean(R.bool.isCallCentreFlow) )
		{
			if ( prefs.getChannelType().equalsIgnoreCase("home") )
			{
				base.reviewSummaryButton.setVisibility(View.GONE);
				base.validUntilTextView.setVisibility(View.GONE);
			}
			else
			{
				base.reviewSummaryButton.setVisibility(View.VISIBLE);
				base.validUntilTextView.setVisibility(View.VISIBLE);
				base.updateCallButton();
			}
		}
		else
			base.updateCallButton();

		base.bodyTextView.setText(base.getRetrievedBodyText());
		// updateViewState hid the reference with hideActionViews, so it is shown again only once
		// the details are in place.
		base.referenceTextView.setVisibility(View.VISIBLE);
	}
}
