/*
 * Runs a return screen that normally shows the return code only after the device's Google account
 * is signed out. On resume or selection, refreshReturnState asks isReturnReady to sort the account
 * into a ReturnState and may fill in the code and expiry. updateViewState then shows the views for
 * that state: a progress dialog and Countdown for a retrieved return, a replacement play when it
 * has expired, a settings button while still signed in, or a snackbar asking for contacts
 * permission. returnState, permissionDenied and the view fields are public shared state, also read
 * by Countdown. Subclasses supply the layout, texts and analytics events.
 */
package com.fenvilix.healthchecker.fenlalin.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.plays.ExpiredReturnPlay;
import com.fenvilix.healthchecker.fenlalin.webservices.FenlaLinReportEventWS;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultServicesController;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFlow;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.GoogleAccountCheck;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import analytics.AnalyticsLogger;
import logging.Logger;
import jaltaria.fenlalin.FaultResultsSummaryFragment;
import app.prefs.FenlaLinPrefs;
import app.util.LeasePrefs;

public abstract class ReturnDeviceFragmentBase extends PlayerBaseFragment
{
	/**
	 * RETURN_RETRIEVED leads to the details being shown and EXPIRED to a replacement play. The
	 * other three ask the user to act.
	 */
	public enum ReturnState {RETURN_RETRIEVED, GOOGLE_NOT_SIGNED_OUT, EXPIRED, NO_ACCOUNTS_PERMISSION, GOOGLE_ACCOUNT_ACCESS}

	/**
	 * onActivityResult matches this code to recognise the return from the account-recovery screen.
	 */
	public static final int    AUTH_REQUEST_CODE     = 202;
	/**
	 * These strings are sent as event values by reportSignedOutEvents and updateViewState.
	 */
	public static final String TRUE_VALUE            = "TRUE";
	public static final String FALSE_VALUE           = "FALSE";
	public View  rootView;
	public Snackbar snackbar;
	/**
	 * Set by onRequestPermissionsResult, it switches the NO_ACCOUNTS_PERMISSION branch to the
	 * always-denied snackbar. Nothing in this class sets it back to false.
	 */
	public boolean  permissionDenied = false;
	/**
	 * It must be set before updateViewState runs, because a switch on a null enum throws
	 * NullPointerException.
	 */
	public ReturnState returnState = null;
	public AppCompatImageView iconView;
	public TextView referenceTextView;
	public TextView validUntilTextView;
	public TextView bodyTextView;
	public AppCompatButton    settingsButton;
	public AppCompatButton    callButton;
	public AppCompatButton   reviewSummaryButton;
	/**
	 * onCreateView reads this from the persisted first-visit flag, and reportSignedOutEvents sends
	 * it as the "before" value.
	 */
	public boolean accountSignedOutBefore = true;

	/**
	 * isReturnReady sets returnState as a side effect. A ready return on an unselected page
	 * returns before any view update, so its progress dialog and events wait until selection. A
	 * not-ready state updates the views whether or not the page is selected.
	 */
	public void refreshReturnState ()
	{
		if ( isReturnReady() )
		{
			if ( !isSelected() )
				return;

			populateReturnDetails();
		}
		updateViewState();
	}

	@SuppressLint("SimpleDateFormat")
	public final String formatDate (
		long utcDate )
	{
		// The pattern comes from a default SimpleDateFormat, so the output follows the device
		// locale's short date-time style. utcDate is in epoch milliseconds and is shown in the
		// device's time zone.
		DateFormat dateFormat = new SimpleDateFormat(new SimpleDateFormat().toLocalizedPattern(), Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getDefault());
		Date date = new Date(utcDate);
		return dateFormat.format(date);
	}


	// Lets Countdown reach the inherited context
	Context getFragmentContext ()
	{
		return context;
	}


	/**
	 * From Android O onward the check runs asynchronously through GoogleAccountCheck, and only a
	 * success marks it complete so that isReturnReady can pass. Below O there is no check, and the
	 * sign-out events are reported at once.
	 */
	public final void checkGoogleAccount ()
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			GoogleAccountCheck.startCheck(getActivity(), new GoogleAccountCheck.CheckHandler()
			{
				@Override
				public void onSuccess ()
				{
					final DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
					diagnosticsSettingsAdapter.setOreoAccountCheckComplete(true);
					reportSignedOutEvents();
					refreshReturnState();
				}


				@Override
				public void onRecoverableException (
					final UserRecoverableAuthException exception )
				{
					Logger.info("GoogleAccountCheck onRecoverableException().");
					// The user fixes the problem in the returned intent, and the answer arrives in
					// onActivityResult under AUTH_REQUEST_CODE.
					startActivityForResult(exception.getIntent(),
						AUTH_REQUEST_CODE);
				}


				@Override
				public void onFailure ()
				{
					// Only devices that pass the isHuaweiPhone check skip the account check and go
					// straight to the return details. On other devices a failure changes nothing.
					if ( HuaweiServicesCheck.isHuaweiPhone(context) )
					{
						returnState = ReturnState.RETURN_RETRIEVED;
						populateReturnDetails();
						updateViewState();
					}
				}
			});
		}
		else
			reportSignedOutEvents();
	}


	/**
	 * Traced cases: signed out below O gives ready. Signed out on O or later gives ready once the
	 * account check is complete, and GOOGLE_ACCOUNT_ACCESS before that. Not signed out gives
	 * GOOGLE_NOT_SIGNED_OUT with contacts permission and NO_ACCOUNTS_PERMISSION without it.
	 */
	public boolean isReturnReady ()
	{
		boolean ready = true;
		if ( UsageSummaryManager.isGoogleSignedOut(context) )
		{
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
			{
				if ( !new DiagnosticsSettingsAdapter(context).oreoAccountCheckComplete() )
				{
					ready = false;
					returnState = ReturnState.GOOGLE_ACCOUNT_ACCESS;
				}
			}
		}
		else
		{
			ready = false;
			returnState = PermissionHelper.hasPermission(context, UserPermission.CONTACTS) ? ReturnState.GOOGLE_NOT_SIGNED_OUT : ReturnState.NO_ACCOUNTS_PERMISSION;
		}

		if ( ready )
			returnState = ReturnState.RETURN_RETRIEVED;

		return ready;
	}


	private void dismissSnackbar (
		@SuppressWarnings("unused")
		final View v)
	{
		// updateViewState assigns snackbar before it attaches this listener.
		snackbar.dismiss();
	}


	public final void updateCallButton ()
	{
		if ( callButton != null )
		{
			final String callNumber;
			// The showProvidersForFenlaLin resource flag chooses the source of the number.
			if ( context.getResources().getBoolean(R.bool.showProvidersForFenlaLin) )
				callNumber = new FenlaLinPrefs(context).getCallCentreNumber();
			else
				callNumber = Hub.getSettings(context).getCallCentreNo();

			// The button shows only for a non-empty number when the fragment was not opened with
			// an INVOKED_BY_FAULT_CHECK argument. requireArguments throws IllegalStateException if
			// the fragment has no arguments bundle.
			if ( callNumber != null && !TextUtils.isEmpty(callNumber) && (requireArguments().isEmpty() || !getArguments().containsKey("INVOKED_BY_FAULT_CHECK")) )
			{
				callButton.setText(callNumber);
				callButton.setVisibility(View.VISIBLE);

				callButton.setOnClickListener(v -> dialOrNavigate(callNumber, v));
			}
			else
				callButton.setVisibility(View.GONE);
		}
	}


	private void dialOrNavigate (
		String destination,
		@SuppressWarnings("unused")
		View v)
	{
		// An empty destination moves the player on instead of dialing.
		if ( TextUtils.isEmpty(destination) )
			getPlayer().nav().goNext();
		else
		{
			// ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
			// permission.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + destination));
			requireActivity().startActivity(callIntent);
		}
	}


	public abstract int getLayoutResId ();


	public abstract String getTitleText ();


	public abstract String getBodyText ();


	public abstract String getRetrievedBodyText ();


	public abstract HealthAnalyticsEvent getSelectedAnalyticsEvent ();


	public abstract HealthAnalyticsEvent getResumeAnalyticsEvent ();


	/**
	 * Sends two events, each through a new FenlaLinReportEventWS. When signed out, "before" is
	 * accountSignedOutBefore and "after" is TRUE. Otherwise both are FALSE.
	 */
	public final void reportSignedOutEvents ()
	{
		if ( UsageSummaryManager.isGoogleSignedOut(context) )
		{
			if ( accountSignedOutBefore )
				new FenlaLinReportEventWS(context).reportEvent("account-signed-out-before", TRUE_VALUE);
			else
				new FenlaLinReportEventWS(context).reportEvent("account-signed-out-before", FALSE_VALUE);
			new FenlaLinReportEventWS(context).reportEvent("account-signed-out-after", TRUE_VALUE);
		}
		else
		{
			new FenlaLinReportEventWS(context).reportEvent("account-signed-out-before", FALSE_VALUE);
			new FenlaLinReportEventWS(context).reportEvent("account-signed-out-after", FALSE_VALUE);
		}
	}


	private void requestContactsPermission (
		@SuppressWarnings("unused")
		final View v)
	{
		// The request is made only when the permission is missing, and the answer comes back
		// through onRequestPermissionsResult.
		if ( !PermissionHelper.hasPermission(context, UserPermission.CONTACTS) )
		{
			PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CONTACTS});
		}
	}


	private void onSettingsButtonClicked (
		@SuppressWarnings("unused")
		View v)
	{
		// Devices passing the isHuaweiPhone check get a confirmation dialog. A still signed-in
		// account opens the system sync settings. Any other state reruns the account check.
		if ( HuaweiServicesCheck.isHuaweiPhone(context) )
			showHuaweiSignOutDialog();
		else if ( returnState == ReturnState.GOOGLE_NOT_SIGNED_OUT )
			openSyncSettings();
		else
			checkGoogleAccount();
	}


	private void openFaultResults (
		@SuppressWarnings("unused")
		View v)
	{
		// With the flag off, a one-part play shows FaultResultsSummaryFragment with SHOW_RESULTS.
		// With it on, fromResults is cleared and the CommonSdkTestsFlow play is used. Both replace
		// the current play with the back stack turned off.
		if ( !LeasePrefs.getFlag(context, "isUsdkEnabled") )
		{
			PlayBuilder checkStateBuilder = new PlayBuilder();

			final PartBuilder checkResultsPartBuilder = PartBuilder.Builder()
				.fragment(FaultResultsSummaryFragment.class, "FaultResults")
				.title(context.getString(R.string.hub__app_name))
				.param("SHOW_RESULTS", Boolean.TRUE)
				.actionBarBack(true)
				.orientation(Orientation.Portrait);

			checkStateBuilder.addPart(checkResultsPartBuilder.build());

			final Play play = checkStateBuilder.addExtension(FaultServicesController.FaultServiceExt.class).build();
			getPlayer().nav().backStack(false).replace(play);
		}
		else
		{
			new FenlaLinPrefs(context).setFromResults(false);
			final Play reviewSummaryPlay = new CommonSdkTestsFlow().getPlay(context, true, null);

			getPlayer().nav().backStack(false).replace(reviewSummaryPlay);
		}
	}


	public final void showHuaweiSignOutDialog ()
	{
		// The dialog cannot be cancelled, so the user must answer. Yes treats the device as signed
		// out without checking.
		new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
			.setTitle(getString(R.string.health_checker__huawei_sign_out))
			.setMessage(getString(R.string.health_checker__huawei_sign_out_explanation))
			.setPositiveButton(getString(R.string.common__yes), (dialog, which) -> onSignOutDialogConfirmed(dialog, which))
			.setNegativeButton(getString(R.string.common__no), (dialog, which) -> dialog.dismiss())
			.setCancelable(false)
			.show();
	}


	private void onSignOutDialogConfirmed (
		DialogInterface dialog,
		@SuppressWarnings("unused")
		int which)
	{
		dialog.dismiss();
		// The follow-up goes through runOnUiThread because onReturnRetrieved touches views.
		requireActivity().runOnUiThread(this::onReturnRetrieved);
	}


	private void onReturnRetrieved ()
	{
		// Forces RETURN_RETRIEVED without an account check, though populateReturnDetails can still
		// change it to EXPIRED.
		returnState = ReturnState.RETURN_RETRIEVED;
		populateReturnDetails();
		updateViewState();
	}


	public final void openSyncSettings ()
	{
		Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
		startActivity(intent);
	}


	@Override
	public void onActivityResult (
		int requestCode,
		int resultCode,
		Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK retries the check. Cancelling clears the complete flag, so on O or later
		// isReturnReady reports GOOGLE_ACCOUNT_ACCESS again. Any other result code is ignored.
		if ( requestCode == AUTH_REQUEST_CODE )
		{
			if ( resultCode == Activity.RESULT_OK )
			{
				Logger.info("User accepted Play Services Auth Request.");
				checkGoogleAccount();
			}
			else if ( resultCode == Activity.RESULT_CANCELED )
			{
				Logger.error("User Cancelled Play Services Auth Request.");
				final DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);
				diagnosticsSettingsAdapter.setOreoAccountCheckComplete(false);
			}
		}
	}


	@Override
	public final View onCreateView (
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		rootView = inflater.inflate(getLayoutResId(), container, false);

		bindViews();

		// If first time in is success and contacts permission granted, report signed out events
		accountSignedOutBefore = new FenlaLinPrefs(context).isFirstTimeInReturnScreen();
		// The first-visit flag is persisted and cleared here, so only the first creation sends
		// TRUE as the "before" value. Later creations send FALSE.
		if ( accountSignedOutBefore )
		{
			new FenlaLinPrefs(context).setFirstTimeInReturnScreen(false);

			if ( PermissionHelper.hasPermission(context, UserPermission.CONTACTS) )
				reportSignedOutEvents();
		}
		return rootView;
	}


	@Override
	public void onRequestPermissionsResult (
		int requestCode,
		String[] permissions,
		int[] grantResults)
	{
		// Each permission is checked against its actual grant state rather than grantResults. A
		// denied one sets permissionDenied, and a granted one starts the account check.
		for ( String permission : permissions )
		{
			if ( ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED )
				permissionDenied = true;
			else
				checkGoogleAccount();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@Override
	public void onResume ()
	{
		super.onResume();
		// This runs on every resume. selected also calls onResume, so selecting the page triggers
		// the same refresh.
		refreshReturnState();
	}


	public final void showProgressAndCountdown ()
	{
		// The dialog is indeterminate and has an empty title. The countdown is posted to the main
		// looper, so it starts after the current message, once the dialog is showing.
		ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", context.getString(R.string.common__please_wait), true);

		new Handler(Looper.getMainLooper())
			.post(() -> startCountdown(progressDialog));
	}


	private void startCountdown (
		ProgressDialog progressDialog)
	{
		// A 1000 ms timeout with a 1000 ms interval makes Countdown finish after about one second.
		final long CD_TIMEOUT = 1000;
		final long CD_INTERVAL = 1000;
		new Countdown(this, CD_TIMEOUT, CD_INTERVAL, progressDialog).start();
	}


	public final void populateReturnDetails ()
	{
		FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
		// The texts are set before the state. The expiry is in epoch milliseconds: with an expiry
		// one second before the current time, the check below turns RETURN_RETRIEVED into EXPIRED.
		referenceTextView.setText(fenlaLinPrefs.getReturnCode());
		validUntilTextView.setText(String.format(context.getString(R.string.health_checker__valid_until), formatDate(fenlaLinPrefs.getExpiryDate())));

		returnState = ReturnState.RETURN_RETRIEVED;
		if ( System.currentTimeMillis() > fenlaLinPrefs.getExpiryDate() )
			returnState = ReturnState.EXPIRED;
	}


	public final void updateViewState ()
	{
		// Nothing happens when the fragment is not attached, because the branches below need its
		// activity and context.
		if ( !isAdded() )
			return;

		// The reference, expiry and settings views are hidden first, so only what the chosen
		// branch shows stays visible.
		hideActionViews();

		switch ( returnState )
		{
			case RETURN_RETRIEVED:
				// Each time this runs, "after" is reported as TRUE and Countdown fills in the
				// details about a second later.
				new FenlaLinReportEventWS(context).reportEvent("account-signed-out-after", TRUE_VALUE);

				showProgressAndCountdown();
				break;

			case EXPIRED:
				getPlayer().nav().replace(new ExpiredReturnPlay().getPlay(context));
				break;

			case GOOGLE_NOT_SIGNED_OUT:
			// Both states share this prompt. onSettingsButtonClicked reads returnState to decide
			// what the button does.
			case GOOGLE_ACCOUNT_ACCESS:
				iconView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_device_return_circle));
				reviewSummaryButton.setVisibility(View.GONE);

				int bodyTextId = R.string.fault_check__google_sign_out_explanation;
				if ( HuaweiServicesCheck.isHuaweiPhone(context) )
					bodyTextId = R.string.fault_check__huawei_sign_out_explanation;

				new FenlaLinReportEventWS(context).reportEvent("account-signed-out-after", FALSE_VALUE);

				setBodyText(context.getString(bodyTextId));
				settingsButton.setVisibility(View.VISIBLE);
				settingsButton.setOnClickListener(this::onSettingsButtonClicked);

				// A general event is logged, plus either the fault-found or the no-fault variant.
				AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FAULT_GOOGLE_SIGNED_IN);
				if ( new FenlaLinPrefs(context).isFaultFound() )
					AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_FF_GOOGLE_SIGNED_IN);
				else
					AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_NFF_GOOGLE_SIGNED_IN);

				break;

			case NO_ACCOUNTS_PERMISSION:
				iconView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_device_return_circle));
				reviewSummaryButton.setVisibility(View.GONE);

				if ( permissionDenied )
				{
					// The null check covers the helper returning no snackbar.
					snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.CONTACTS);
					if ( snackbar != null )
					{
						snackbar.setActionTextColor(this.context.getResources().getColor(R.color.snackbar_action_text_color));
						snackbar.getView().setOnClickListener(this::dismissSnackbar);
					}
				}
				else
				{
					// This snackbar has no timeout. Up to five lines of text are allowed so the
					// message is not cut off, and its OK action requests the permission.
					snackbar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content), getString(R.string.trade_in__accounts_auth_title), Snackbar.LENGTH_INDEFINITE);
					snackbar.setActionTextColor(this.context.getResources().getColor(R.color.snackbar_action_text_color));
					TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
					if ( textView != null )
						textView.setMaxLines(5);

					snackbar.setAction(requireActivity().getString(com.fenvilix.R.string.common__ok_upper), this::requestContactsPermission).show();
				}
				break;
			default:
				break;
		}

	}


	public final void hideActionViews ()
	{
		referenceTextView.setVisibility(View.GONE);
		validUntilTextView.setVisibility(View.GONE);
		settingsButton.setVisibility(View.GONE);
	}


	public final void bindViews ()
	{
		// Every method that uses the view fields depends on this running first. onCreateView calls
		// it, and it ends with the action views hidden.
		iconView = rootView.findViewById(R.id.icon);
		((TextView) rootView.findViewById(R.id.titleTextView)).setText(getTitleText());
		referenceTextView = rootView.findViewById(R.id.referenceTextView);
		validUntilTextView = rootView.findViewById(R.id.returnValidUntil);
		bodyTextView = rootView.findViewById(R.id.bodyTextView);
		bodyTextView.setText(getBodyText());

		settingsButton = rootView.findViewById(R.id.settingsButton);
		if ( HuaweiServicesCheck.isHuaweiPhone(context) )
			settingsButton.setText(context.getResources().getString(R.string.common__i_am_logged_out));

		callButton = rootView.findViewById(R.id.callButton);
		reviewSummaryButton = rootView.findViewById(R.id.reviewSummaryText);
		reviewSummaryButton.setOnClickListener(this::openFaultResults);
		hideActionViews();
	}


	@Override
	public void selected ()
	{
		// The subclass's event is logged, then onResume runs after super.selected(). This is the
		// point where a ready return on a newly selected page gets shown.
		AnalyticsLogger.logEvent(context, getSelectedAnalyticsEvent());
		super.selected();
		this.onResume();
	}


	public final void setBodyText (
		String bodyText)
	{
		// Blank or whitespace-only text hides the view: "  " trims to "" and the view becomes
		// GONE.
		if ( bodyText.trim().equalsIgnoreCase("") )
		{
			bodyTextView.setText("");
			bodyTextView.setVisibility(View.GONE);
		}
		else
		{
			bodyTextView.setText(bodyText);
			bodyTextView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void unSelected ()
	{
		super.unSelected();
		// The permission snackbar may have no timeout, so it is dismissed when the page loses
		// selection.
		if ( snackbar != null )
			snackbar.dismiss();
	}
}
