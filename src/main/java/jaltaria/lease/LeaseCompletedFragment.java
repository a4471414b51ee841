/*
 * Shows the screen that ends a device lease check and decides from a lease-status web call what
 * the user sees next. onCreateView inflates the layout, subscribes to test results and calls
 * bindViews, which sets texts and click handlers from the lease flow type and from whether a
 * Google account is still signed in. Each onResume calls fetchLeaseStatus. Its callback stores the
 * punch-out URL and the eligibility flag, then updateViews shows the account panel, the completion
 * texts or, for an ineligible audit lease, the ineligible scene. Retry in the error dialog repeats
 * the fetch, and the text link restarts the test flow through startLeaseFlow.
 */
package jaltaria.lease;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.ui.FenlaLinAccountController;
import com.fenvilix.healthchecker.lease.scenes.LeaseIneligibleScene;
import com.fenvilix.healthchecker.lease.webservices.LeaseUpdatedWebServicesManager;
import com.fenvilix.healthchecker.lease.webservices.dto.LeaseStatusDTO;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFlow;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;

import logging.Logger;
import app.util.LeasePrefs;
import app.util.TestResultCache;
import jaltaria.api.LeaseService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment to tell user that Device Updates are complete
 */
public class LeaseCompletedFragment extends PlayerBaseFragment implements TestResultBus.TestResultInterface {

    /**
     * The inflated layout. bindViews finds every view in it, so onCreateView must set it before
     * bindViews runs.
     */
    public View rootView;
    public TextView mScreenTitleText, mSubTitleText;
    public ImageView mGreenWorldImage;
    public TextView mCloseAppText;
    public TextView mNextStepsText;
    public LinearLayout googleAccountsView;
    public Button mPunchOutButton;
    public Button settingsButton;
    /**
     * Set by onTestResult when TestResultCache reports a new result. Cleared in startLeaseFlow,
     * onDestroyView and onResume.
     */
    public volatile boolean resultPending = false;
    /**
     * Empty until a successful lease-status reply carries a punch-out URL. updateViews shows the
     * punch-out button only while this is non-empty, and onPunchOutClicked ignores taps while it
     * is empty.
     */
    public String punchOutUrl = "";
    public FenlaLinAccountController fenlaLinPresenter;
    public final String defaultFlowType = "audit";
    public TextView mTextLinkView;

    /**
     * Installs a new LeaseTestManager as the session's test manager and reloads the result cache
     * before launching, so the run starts from that state. The LeasePrefs flag isUsdkEnabled,
     * saved by LeaseTestsFragment from the first test config, picks the path: false opens the
     * hub's DeviceTests RESULTS entry, true runs the common SDK test play. The method is
     * synchronized on the fragment, so two calls cannot interleave these steps.
     */
    public final synchronized void startLeaseFlow() {
        resultPending = false;

        DiagnosticsSession.get(context).setTestSessionManager(new LeaseTestManager(context));

        TestResultCache.reload(context);

        if (!LeasePrefs.getFlag(context, "isUsdkEnabled")) {
            Hub.getInstance(context).launch("DeviceTests", "RESULTS");
        } else {
            PlayerActivity.run(context, new CommonSdkTestsFlow().getPlay(context, true,
                    null));
        }
    }

    /**
     * The dialog is not cancelable, so the user must choose Retry, which dismisses it and fetches
     * the lease status again, or Cancel, which only dismisses it. Button colours are applied after
     * show(), when the dialog's buttons exist.
     */
    public final void showErrorDialog(String errorMessage) {

        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.common__error))
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry), (dialog1, which) -> onRetryClicked(dialog1, which))
                .setNegativeButton(context.getString(R.string.common__cancel), (dialog12, which) -> dialog12.dismiss())
                .create();
        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    private void onContinueClicked(View view) {

        startLeaseFlow();
    }

    private void onPunchOutClicked(View view) {

        if (!TextUtils.isEmpty(punchOutUrl)) {
            launchPunchOutForm();
        }
    }

    /**
     * Opens the system sync settings only while a Google account is still signed in. Request code
     * 204 is matched in onActivityResult.
     */
    private void onGoogleSyncClicked(View view) {
        if (!UsageSummaryManager.isGoogleSignedOut(context)) {
            Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
            this.requireActivity().startActivityForResult(intent, 204);
        }
    }

    private void onRetryClicked(DialogInterface v, int id) {
        v.dismiss();

        fetchLeaseStatus();
    }

    /**
     * Runs a one-part play that loads punchOutUrl, including its lease_id query, in a web view
     * with a close action and no pager transition. It is started with the application context.
     */
    public final void launchPunchOutForm() {

        PlayerActivity.run(context.getApplicationContext(), PlayBuilder.Builder()
                .addPart(PartBuilder.Builder()
                        .title(context.getString(R.string.hub__app_name))
                        .fragment(WebViewFragment.class, "Lease/PunchOutForm")
                        .param("URL", punchOutUrl)
                        .actionBarClose(true)
                        .transition(PagerTransition.None)
                        .build())
                .build());
    }


    /**
     * Must run after rootView is inflated. In the audit flow it swaps in the audit texts, shows
     * the text link and hides the subheading. While a Google account is still signed in, it hides
     * the completion texts, image and link, keeping the title only in the audit flow, so the
     * account panel is what remains. Building the screen also saves isLeaseUpdateComplete as true.
     */
    public final void bindViews() {

        mGreenWorldImage = (ImageView) rootView.findViewById(R.id.green_world_image);
        mNextStepsText = (TextView) rootView.findViewById(R.id.next_steps_description);
        mCloseAppText = (TextView) rootView.findViewById(R.id.close_app_text);

        mTextLinkView = (TextView) rootView.findViewById(R.id.textLink);

        mScreenTitleText = (TextView) rootView.findViewById(R.id.screenTitleTxt);
        mSubTitleText = (TextView) rootView.findViewById(R.id.subTitleText);
        TextView subDescriptionText = (TextView) rootView.findViewById(R.id.subDescriptionText);
        mPunchOutButton = (Button) rootView.findViewById(R.id.punch_out_button);
        TextView subHeadingText = (TextView) rootView.findViewById(R.id.subHeadingText);
        SettingsAdapter adapter = new SettingsAdapter(context);

        if (adapter.getLeaseFlowType().equalsIgnoreCase("audit")) {
            mNextStepsText.setText(context.getString(R.string.lease__audit_next_step));
            subDescriptionText.setText(context.getString(R.string.health_checker__google_sign_out));
            mTextLinkView.setVisibility(View.VISIBLE);
            mPunchOutButton.setText(context.getString(R.string.common__continue));
            subHeadingText.setVisibility(View.GONE);
            mScreenTitleText.setText(context.getString(R.string.fault_check__what_next));
        }

        if (!UsageSummaryManager.isGoogleSignedOut(context)) {
            if (!adapter.getLeaseFlowType().equalsIgnoreCase("audit")) {
                mScreenTitleText.setVisibility(View.GONE);
            }
            mSubTitleText.setVisibility(View.GONE);
            mGreenWorldImage.setVisibility(View.GONE);
            mNextStepsText.setVisibility(View.GONE);
            mCloseAppText.setVisibility(View.GONE);
            mTextLinkView.setVisibility(View.GONE);
        }

        mTextLinkView.setOnClickListener(this::onContinueClicked);
        LeasePrefs.saveFlag(context, "isLeaseUpdateComplete", true);

        mPunchOutButton.setOnClickListener(this::onPunchOutClicked);

        googleAccountsView = (LinearLayout) rootView.findViewById(R.id.google_accounts_view);
        settingsButton = (Button) rootView.findViewById(R.id.settings);
        settingsButton.setOnClickListener(this::onGoogleSyncClicked);
    }

    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 204 is the request code used when opening the sync settings
        if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK return from sync settings records the account check as done and hides
            // both the account panel and the punch-out button.
            Logger.log("User accepted Play Services Auth Request.");
            new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
            googleAccountsView.setVisibility(View.GONE);
            mPunchOutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("LeaseCompletedFrag", "onCreateView: ");
        rootView = inflater.inflate(R.layout.fragment_lease_completed, container, false);
        // The subscription is matched by the unsubscribe in onDestroyView. The presenter is
        // created before bindViews, and both updateViews and the permission callback use it.
        TestResultBus.subscribeToTestResults(this);
        fenlaLinPresenter = new FenlaLinAccountController(context, getActivity());
        bindViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TestResultBus.unsubscribeFromTestResults(this);
        resultPending = false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each requested permission is checked again rather than read from grantResults. Any
        // denied one flags the presenter, and each granted one starts the account check, so two
        // granted permissions start it twice.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                fenlaLinPresenter.permissionDenied = true;
            } else {
                fenlaLinPresenter.startGoogleAccountCheck();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resultPending) {

            resultPending = false;

        }
        // Runs on every resume, so coming back from sync settings or the punch-out form fetches
        // the status and refreshes the screen again.
        fetchLeaseStatus();
    }

    /**
     * Requests the lease status for the settings' tag code without blocking. The callback writes
     * punchOutUrl and LeasePrefs flags, then refreshes the views through the static helpers below.
     */
    public final void fetchLeaseStatus() {

        LeaseService fetchLeaseStatusService = new LeaseService(context);
        fetchLeaseStatusService.getLeaseStatus(context, Hub.getSettings(context).getTagCode())
                .enqueue(new Callback<LeaseStatusDTO>() {
                    @Override
                    public void onResponse(Call<LeaseStatusDTO> call, Response<LeaseStatusDTO> response) {

                        // On a non-2xx reply Retrofit gives a null body. After the dialog, the
                        // code below therefore saves isLeaseUpdateComplete and returns before
                        // eligibility or the views are touched.
                        if (!response.isSuccessful()) {
                            String errorMsg = ErrorUtils.getFailureMessage(contextForFragment(LeaseCompletedFragment.this), response);
                            showErrorFromCallback(LeaseCompletedFragment.this, errorMsg);
                        } else {
                            assert response.body() != null;
                            if (response.body().getPunchOutUrl() != null) {
                                punchOutUrl = response.body().getPunchOutUrl();
                                // The session id is appended as a query. A URL U with session id
                                // 42 becomes U?lease_id=42.
                                punchOutUrl = getPunchOutUrl(LeaseCompletedFragment.this) + "?lease_id=" + response.body().getSessionId();
                            }
                        }
                        LeasePrefs.saveFlag(contextForPrefsUpdate(LeaseCompletedFragment.this), "isLeaseUpdateComplete", true);
                        assert response.body() != null;
                        if (response.body() == null) {
                            return;
                        }
                        // Eligibility is saved before refreshViews, because updateViews reads
                        // isLeaseEligible from LeasePrefs to choose the ineligible scene or the
                        // return-flow texts.
                        LeasePrefs.saveFlag(contextForEligibility(LeaseCompletedFragment.this), "isLeaseEligible", response.body().getEligible());
                        refreshViews(LeaseCompletedFragment.this);

                   // Answers are posted after each successful status fetch that has a body, which
                   // can happen on every resume.
                   new LeaseUpdatedWebServicesManager(contextForManager(LeaseCompletedFragment.this)).postAnswers();
                    }

                    @Override
                    public void onFailure(Call<LeaseStatusDTO> call, Throwable t) {

                        // Network or conversion failures write no prefs. They log and show the
                        // same retry dialog.
                        Log.e("LeaseCompletedFrag", "RequestSession ERROR " +
                                ErrorUtils.getErrorMessage(contextForLog(LeaseCompletedFragment.this), t));

                        showErrorFromCallback(LeaseCompletedFragment.this, ErrorUtils.getErrorMessage(contextForErrorMessage(LeaseCompletedFragment.this), t));
                    }
                });

    }

    /**
     * The static helpers below let the anonymous callback read the fragment's context and
     * punchOutUrl, and call its view methods. Each one reads the field's value at call time.
     */
    public static Context contextForManager(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.context;
    }

    public static String setPunchOutUrl(LeaseCompletedFragment leaseCompletedFragment, String punchOutUrl) {
        leaseCompletedFragment.punchOutUrl = punchOutUrl;
        return punchOutUrl;
    }

    public static Context contextForPrefsUpdate(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.context;
    }

    public static String getPunchOutUrl(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.punchOutUrl;
    }

    public static Context contextForFragment(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.context;
    }

    public static Context contextForEligibility(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.context;
    }

    public static void refreshViews(LeaseCompletedFragment leaseCompletedFragment) {
        leaseCompletedFragment.updateViews();
    }

    public static void showErrorFromCallback(LeaseCompletedFragment leaseCompletedFragment, String errorMsg) {
        // A detached fragment has no activity to show the dialog on; the next resume fetches again.
        if (!leaseCompletedFragment.isAdded()) {
            return;
        }
        leaseCompletedFragment.showErrorDialog(errorMsg);
    }

    public static Context contextForLog(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.context;
    }

    public static Context contextForErrorMessage(LeaseCompletedFragment leaseCompletedFragment) {
        return leaseCompletedFragment.context;
    }

    /**
     * Needs bindViews to have run, because it uses the bound views and only the punch-out button
     * is null-checked. The punch-out button appears only for a non-empty URL. A still signed-in
     * Google account then hides it again, shows the account panel and starts the account check.
     */
    public final void updateViews() {

        fenlaLinPresenter.updateReturnState();

        if (mPunchOutButton != null) {
            if ((punchOutUrl != null) && (!TextUtils.isEmpty(punchOutUrl))) {
                mPunchOutButton.setVisibility(View.VISIBLE);
            } else {
                mPunchOutButton.setVisibility(View.GONE);
            }
        }

        if (!UsageSummaryManager.isGoogleSignedOut(context)) {
            fenlaLinPresenter.startGoogleAccountCheck();
            googleAccountsView.setVisibility(View.VISIBLE);
            mPunchOutButton.setVisibility(View.GONE);
        } else {
            // Signed-out branch. The settings button becomes INVISIBLE, which keeps its layout
            // space, unlike the GONE used for the other views.
            settingsButton.setVisibility(View.INVISIBLE);
            SettingsAdapter adapter = new SettingsAdapter(context);
            // An audit lease that is not eligible leaves for the ineligible scene and skips every
            // visibility update below.
            if (adapter.getLeaseFlowType().equalsIgnoreCase("audit") && !LeasePrefs.getFlag(context, "isLeaseEligible")) {
                PlayerActivity.run(context, LeaseIneligibleScene.get().getPlay(context));
                return;
            }

            // Only the return flow rewrites the title, subtitle and next steps, choosing completed
            // or incomplete strings by isLeaseEligible. Other flows keep the texts set in
            // bindViews.
            if(adapter.getLeaseFlowType().equalsIgnoreCase("return")){

                if(LeasePrefs.getFlag(context, "isLeaseEligible")){
                    mScreenTitleText.setText(R.string.lease__checks_completed_title);
                    mSubTitleText.setText(R.string.lease__checks_completed);
                    mNextStepsText.setText(HtmlUtils.fromHtml(context, context.getString(R.string.lease__next_step)));
                }else {
                    mScreenTitleText.setText(R.string.lease__checks_incompleted_title);
                    mSubTitleText.setText(R.string.lease__checks_incompleted_subtitle);
                    mNextStepsText.setText(HtmlUtils.fromHtml(context, context.getString(R.string.lease__audit_next_step_ineligible)));
                }
            }
            googleAccountsView.setVisibility(View.GONE);

            mGreenWorldImage.setVisibility(View.VISIBLE);

            // The close-app hint is hidden in the audit flow and shown in any other flow.
            if (adapter.getLeaseFlowType().equalsIgnoreCase("audit")) {
                mCloseAppText.setVisibility(View.GONE);
            } else {
                mCloseAppText.setVisibility(View.VISIBLE);
            }

            mNextStepsText.setVisibility(View.VISIBLE);
            mScreenTitleText.setVisibility(View.VISIBLE);
            mSubTitleText.setVisibility(View.VISIBLE);
            mTextLinkView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTestResult(TestResult result) {
        TestResultCache.isNewResult(context, result);
        // Marks a result pending only when TestResultCache reports it as new.
        resultPending = TestResultCache.isNewResult(context, result);
    }
}
