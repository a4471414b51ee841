package com.fenvilix.healthchecker.fenlalin.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.FenlaLinReportEventWS;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.GoogleAccountCheck;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;

import app.prefs.FenlaLinPrefs;
import analytics.AnalyticsLogger;
import logging.Logger;

/**
 * Works out the Google account return state, then shows the matching snackbar or reports the
 * sign-out events. On Oreo and later it also runs the Google account check.
 */
public class FenlaLinAccountController {

    /**
     * Request code sent with the recovery intent from the account check. The activity's result
     * handling must use the same value.
     */
    public final static int REQUEST_CODE_RECOVER_AUTH = 204;

    /** alert pop up on check states */
    public Snackbar snackbar;

    /** a flag which indicates that permission was denied by the user */
    public boolean permissionDenied = false;
    /**
     * Stays null until updateReturnState runs. showStateUi switches on it, and a switch on a null
     * enum throws NullPointerException, so it must be set first.
     */
    public ReturnDeviceFragmentBase.ReturnState returnState = null;
    public final Context context;
    public final FragmentActivity activity;

    public final FenlaLinPrefs featureStore;

    /**
     * Values sent with the sign-out events in reportSignOutEvents.
     */
    public static final String TRUE_TEXT = "TRUE";
    public static final String FALSE_TEXT = "FALSE";

    /**
     * Initializes an instance of FenlaLinAccountController
     *
     * @param context  a context
     * @param activity the activity
     */
    public FenlaLinAccountController(final Context context, final FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
        featureStore = new FenlaLinPrefs(context);
    }

    private void dismissSnackbar(View v) {
        snackbar.dismiss();
    }

    private void requestContactsPermission(View v) {

        if (!PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
            PermissionHelper.requestPermissions(activity, new UserPermission[]{UserPermission.CONTACTS});
        }
    }

    /**
     * Sets returnState from the sign-in state and the accounts permission, then shows the UI for
     * it. The accounts permission is checked as UserPermission.CONTACTS.
     */
    public void updateReturnState() {

        //if the Google account is not signed out, the state depends on the Accounts permission.
        if (!UsageSummaryManager.isGoogleSignedOut(context)) {

            //without permission to the Accounts, state is 'no accounts permission', otherwise 'not signed out'
            if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
                returnState = ReturnDeviceFragmentBase.ReturnState.GOOGLE_NOT_SIGNED_OUT;
            } else {
                returnState = ReturnDeviceFragmentBase.ReturnState.NO_ACCOUNTS_PERMISSION;
            }

        } else {
            //On Oreo and later the oreoAccountCheckComplete flag is read, but its value does not change the state.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                new DiagnosticsSettingsAdapter(context).oreoAccountCheckComplete();
            }
            //Signed out. Return state is a sign out.
            returnState = ReturnDeviceFragmentBase.ReturnState.GOOGLE_ACCOUNT_ACCESS;
        }

        showStateUi();
    }


    /**
     * Precondition: returnState is set. For a missing permission it shows either the always-denied
     * snackbar or a snackbar whose OK action requests Contacts. The two Google states show no
     * snackbar; they only report events and log analytics.
     */
    public final void showStateUi() {
        switch (returnState) {
            case NO_ACCOUNTS_PERMISSION:
                if (permissionDenied) {
                    // Permission has been denied by the user.
                    snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(activity, UserPermission.CONTACTS);
                    // The snackbar is styled and wired only when the helper returns one.
                    if (snackbar != null) {
                        snackbar.setActionTextColor(context.getResources().getColor(com.fenvilix.healthchecker.R.color.snackbar_action_text_color));
                        snackbar.getView().setOnClickListener(v -> dismissSnackbar(v));
                    }
                } else {
                    // With indefinite length the snackbar stays up, so the permission is only
                    // requested once the user taps OK.
                    snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content),
                            context.getString(R.string.common__accounts_auth_title), BaseTransientBottomBar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(context.getResources().getColor(com.fenvilix.healthchecker.R.color.snackbar_action_text_color));
                    TextView actualMessageTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (actualMessageTextView != null) {
                        actualMessageTextView.setMaxLines(5);
                    }
                    //Provide ok button to request permission.
                    snackbar.setAction(activity.getString(com.fenvilix.R.string.common__ok_upper), v -> requestContactsPermission(v));
                    snackbar.show();
                }

                break;

            case GOOGLE_NOT_SIGNED_OUT:
                //Sends the signed-out before and after events.
                if (new SettingsAdapter(context).getCurrentFeature().equalsIgnoreCase(context.getString(com.fenvilix.healthchecker.R.string.fault_check__card_title))) {
                    reportSignOutEvents();
                }

                break;

            case GOOGLE_ACCOUNT_ACCESS:
                if (new SettingsAdapter(context).getCurrentFeature().equalsIgnoreCase(context.getString(com.fenvilix.healthchecker.R.string.fault_check__card_title))) {
                    //Sends the signed-out before and after events.
                    reportSignOutEvents();
                }

                // Logged every time this state is shown, whatever the current feature. The next
                // event is split by whether a fault was found.
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FAULT_GOOGLE_SIGNED_IN);
                FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);

                if (fenlaLinPrefs.isFaultFound()) {
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_FF_GOOGLE_SIGNED_IN);
                } else {
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_NFF_GOOGLE_SIGNED_IN);
                }

                break;
        }
    }


    /**
     * On Oreo and later launches a check of the Google account; once it succeeds, or directly
     * before Oreo, the signed-out events are reported when the current feature is fault check.
     */
    public void startGoogleAccountCheck() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            GoogleAccountCheck.startCheck(activity, new GoogleAccountCheck.CheckHandler() {
                @Override
                public void onFailure() {
                    // On failure only a log line is written. No flag is set and no events are
                    // sent.
                    Logger.error("Google auth check failed");
                }

                @Override
                public void onRecoverableException(UserRecoverableAuthException ex) {
                    Logger.info("GoogleAccountCheck onRecoverableException().");
                    // The result of the recovery intent comes back to the activity under
                    // REQUEST_CODE_RECOVER_AUTH. Nothing more happens here.
                    activity.startActivityForResult(ex.getIntent(), REQUEST_CODE_RECOVER_AUTH);
                }

                @Override
                public void onSuccess() {
                    // The flag is set before the events are reported.
                    new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                    //Sends the signed-out before and after events.
                    if (new SettingsAdapter(context).getCurrentFeature().equalsIgnoreCase(context.getString(com.fenvilix.healthchecker.R.string.fault_check__card_title))) {
                        reportSignOutEvents();
                    }
                }
            });
        } else { // It's pre O, we will just make the decision whether to send the signout events using the UsageSummaryManager#isGoogleSignedOut
            if (new SettingsAdapter(context).getCurrentFeature().equalsIgnoreCase(context.getString(com.fenvilix.healthchecker.R.string.fault_check__card_title))) {
                //Sends the signed-out before and after events.
                reportSignOutEvents();
            }
        }
    }

    /**
     * The purpose of this method is to send the reports for the signed-out-before and signed-out-after events.
     * Signed-out-before is reported as TRUE only while the first-time-in-call-centre-screen flag is set; the flag is then cleared.
     */
    public void reportSignOutEvents() {

        //Step 1: Report if the Google account is signed out now or not (signed-out-after).
        if (UsageSummaryManager.isGoogleSignedOut(context)) {
            //Step 2:
            // Send the account-signed-OUT-before:TRUE if this is the first time entering the Call Centre screen,
            // otherwise send the account-signed-OUT-before:FALSE.
            if (featureStore.isFirstTimeInCallCentreScreen()) {
                //if this is the first time viewing the call center screen, set the flag to false and send the account-signed-out-before report.
                featureStore.setFirstTimeInCallCentreScreen(false);

                // The flag is cleared before the request is sent, so every later call reports
                // FALSE even if this request fails.
                new FenlaLinReportEventWS(context).reportEvent(FenlaLinReportEventWS.ACCOUNT_SIGNED_OUT_BEFORE, TRUE_TEXT);
            } else {
                //Nothing to do, just send the account-signed-out-before false event.

                new FenlaLinReportEventWS(context).reportEvent(FenlaLinReportEventWS.ACCOUNT_SIGNED_OUT_BEFORE, FALSE_TEXT);
            }

            // Each event is its own asynchronous request, so the two may arrive in either order.
            new FenlaLinReportEventWS(context).reportEvent(FenlaLinReportEventWS.ACCOUNT_SIGNED_OUT_AFTER, TRUE_TEXT);
        } else {

            // While still signed in, both events are FALSE and the first-time flag is left as it
            // is. A later sign-out can still report TRUE.
            new FenlaLinReportEventWS(context).reportEvent(FenlaLinReportEventWS.ACCOUNT_SIGNED_OUT_BEFORE, FALSE_TEXT);
            new FenlaLinReportEventWS(context).reportEvent(FenlaLinReportEventWS.ACCOUNT_SIGNED_OUT_AFTER, FALSE_TEXT);
        }
    }
}
