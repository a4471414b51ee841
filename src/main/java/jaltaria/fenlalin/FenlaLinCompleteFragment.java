/*
 * Builds the screen shown after a fault check and picks its content from the check state stored in
 * FenlaLinPrefs: no report, no fault found, or a fault handled through a home, retail or dual
 * (call or store) channel. resolveNextScreen makes that choice and calls one show method, which
 * sets the icon, texts and buttons. It runs on resume, when the player selects this part, and
 * after ReturnManager reports a successful return-info query to this observer. Button handlers
 * launch further player plays: a call-centre fault screen, a store-locator web view, the results
 * summary or SDK test flow, and recommendations. onCreateView must run first, because it creates
 * flowController and fenlaLinState, which every later method reads.
 */
package jaltaria.fenlalin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.fenvilix.common.WebView;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.imei.DeviceIDCaptureScene;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.ui.FenlaLinAccountController;
import com.fenvilix.healthchecker.fenlalin.webservices.FenlaLinReportEventWS;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultServicesController;
import com.fenvilix.healthchecker.fenlalin.webservices.ReturnManager;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.ReturnInfoDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.events.IServiceFailEvent;
import com.fenvilix.healthchecker.feature.RecommendationsFeature;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFlow;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.webservices.dto.FCChannelDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;
import com.fenvilix.healthchecker.webservices.dto.FCProviderList;

import app.prefs.FenlaLinPrefs;
import analytics.AnalyticsLogger;
import logging.Logger;

import java.util.List;

import retrofit2.Response;

public class FenlaLinCompleteFragment extends PlayerBaseFragment implements ReturnManager.ReturnInfoObserver {

    /**
     * Set by resolveProviderType from the matched provider's first channel and opened by both
     * store-locator click handlers.
     */
    public String storeLocatorUrl;
    /**
     * Becomes true only in resolveProviderType when the first channel has a non-empty store
     * locator URL; nothing here sets it back to false.
     */
    public boolean hasStoreLocator = false;

    /**
     * Created in onCreateView; used for permission and account results, return-state updates and
     * its snackbar.
     */
    public FenlaLinAccountController flowController;
    /**
     * Created in bindViews; supplies report id, fault flag, provider data and return code to the
     * screen logic.
     */
    public FenlaLinPrefs fenlaLinState;

    public View rootView;
    public AppCompatButton actionButton, reviewSummaryTextButton, reviewSummaryLinkButton;
    public AppCompatButton furtherReviewLinkButton, findStoreButton, callUsButton;
    public AppCompatImageView statusIcon;
    public TextView titleText, bodyText, referenceText, assistanceText;
    public ConstraintLayout whatNextLayout;
    public LinearLayout buttonsLayout;
    /**
     * Shown only when the scratch pad carried the PROGRESS key; dismissed by either ReturnManager
     * callback or by onDestroy.
     */
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fault_check_complete, container, false);

        // Created before bindViews so that both it and fenlaLinState exist before any lifecycle
        // call reaches resolveNextScreen.
        flowController = new FenlaLinAccountController(context, getActivity());

        bindViews();

        // Show a progress dialog if required
        if (getPlayer().getScratchPad().containsKey("PROGRESS")) {
            Logger.debug("show progress");

            // Indeterminate and with no cancel handling, so it stays up until a return-info
            // callback or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "",
                    context.getString(R.string.common__please_wait), true);

            // Removing the key makes the dialog a one-time request; a recreated view finds no key
            // and shows no dialog.
            getPlayer().getScratchPad().removeKey("PROGRESS");
        }
        try {
            // Registration is what delivers onSuccessReturnInfoQuery and onFailureReturnInfoQuery;
            // if it throws, only onDestroy dismisses the progress dialog.
            ReturnManager.getInstance(context).addObserver(this);
        } catch (Exception e) {
            // failure to register the observer is ignored
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreateView so the manager stops calling this fragment
        // once it is destroyed.
        ReturnManager.getInstance(context).removeObserver(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The snackbar belongs to flowController and may be null if none was shown; it is
        // dismissed whenever this fragment pauses.
        if (flowController.snackbar != null) {
            flowController.snackbar.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each permission is checked against its current grant state, not against grantResults.
        // Every granted permission starts the account check, so two granted permissions start it
        // twice. Any denied permission sets permissionDenied.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                flowController.permissionDenied = true;
            } else {
                flowController.startGoogleAccountCheck();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 204, the Play Services auth request according to the logs, is handled;
        // results for other codes are ignored here.
        if (requestCode == 204) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug("User accepted Play Services Auth Request.");

                // Records acceptance, then reports sign-out events through a new controller
                // instance rather than flowController.
                new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                new FenlaLinAccountController(context, getActivity()).reportSignOutEvents();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.warn("User Cancelled Play Services Auth Request.");

                // Cancellation stores false. A result code other than OK or CANCELED leaves the
                // stored setting unchanged.
                new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume so the screen follows whatever check state is stored at that
        // moment.
        resolveNextScreen();
    }

    @Override
    public void onSuccessReturnInfoQuery(ReturnInfoDTO result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The returned DTO is not read; the screen is rebuilt from fenlaLinState, which
        // flowController.updateReturnState refreshes inside resolveNextScreen.
        resolveNextScreen();
    }

    @Override
    public void onFailureReturnInfoQuery(Response errorResponse) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The error response becomes a message and is raised as an IServiceFailEvent for its
        // listeners; the screen itself is not re-resolved on failure.
        String error = ErrorUtils.getFailureMessage(context, errorResponse);
        FaultServicesController.getEvents(context).raiseEvent(IServiceFailEvent.class, error);
    }

    @Override
    public void selected() {
        super.selected();

        resolveNextScreen();
    }

    /**
     * Each show method calls this first, so no element stays visible from an earlier variant. The
     * further-review link becomes INVISIBLE, keeping its layout space, while the others become
     * GONE.
     */
    public final void resetViews() {
        reviewSummaryLinkButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        referenceText.setVisibility(View.GONE);
        whatNextLayout.setVisibility(View.GONE);
        furtherReviewLinkButton.setVisibility(View.INVISIBLE);
    }

    /**
     * With the SDK disabled, this opens the fault results summary inside the current player with
     * SHOW_RESULTS and the fault-service extension. Otherwise it clears the from-results flag and
     * starts the common SDK test play in a new player activity.
     */
    public final void startFenlaLinFlow() {
        if (!fenlaLinState.isUsdkEnabled()) {
            PlayBuilder play = new PlayBuilder();
            play.addPart(PartBuilder.Builder()
                    .fragment(FaultResultsSummaryFragment.class, "FaultResults")
                    .title(context.getString(R.string.hub__app_name))
                    .actionBarBack(true)
                    .param("SHOW_RESULTS", true)
                    .orientation(Orientation.Portrait)
                    .build());
            Play p = play
                    .addExtension(FaultServicesController.FaultServiceExt.class)
                    .build();

            getPlayer().nav().launch(p);
        } else {
            // This local instance shadows the fenlaLinState field.
            FenlaLinPrefs fenlaLinState = new FenlaLinPrefs(context);
            // Written through a fresh prefs instance just before the SDK play starts.
            fenlaLinState.setFromResults(false);

            Play fenlaLinPlay = new CommonSdkTestsFlow().getPlay(context, true, null);
            PlayerActivity.run(context, fenlaLinPlay);
        }
    }

    /**
     * Besides finding the views, this creates fenlaLinState. reviewSummaryTextButton gets a null
     * check before its listener is set, but furtherReviewLinkButton does not, so every layout used
     * must contain the latter.
     */
    public final void bindViews() {
        fenlaLinState = new FenlaLinPrefs(context);

        actionButton = rootView.findViewById(R.id.actionButton);
        statusIcon = rootView.findViewById(R.id.icon);
        titleText = rootView.findViewById(R.id.titleTextView);
        bodyText = rootView.findViewById(R.id.bodyTextView);
        referenceText = rootView.findViewById(R.id.referenceTextView);
        reviewSummaryTextButton = rootView.findViewById(R.id.reviewSummaryText);
        reviewSummaryLinkButton = rootView.findViewById(R.id.reviewSummaryLinkButton);
        whatNextLayout = rootView.findViewById(R.id.whatNextConstraintLayout);
        assistanceText = rootView.findViewById(R.id.assistanceTextView);
        furtherReviewLinkButton = rootView.findViewById(R.id.furtherReviewLinkText);
        findStoreButton = rootView.findViewById(R.id.findStoreButton);
        callUsButton = rootView.findViewById(R.id.callUsButton);
        buttonsLayout = rootView.findViewById(R.id.buttonsLinearLayout);

        if (reviewSummaryTextButton != null) {
            reviewSummaryTextButton.setOnClickListener(this::onReviewSummaryTextClick);
        }

        furtherReviewLinkButton.setOnClickListener(this::onFurtherReviewClick);
    }

    /**
     * Both Continue (home variant) and Call us (dual variant) open the same call-centre fault
     * screen.
     */
    private void onContinueClick(View v) {
        openCallCentreFault();
    }

    private void onCallUsClick(View v) {
        openCallCentreFault();
    }

    /**
     * Opens storeLocatorUrl in a web-view play titled with the app name; the retail handler below
     * does the same.
     */
    private void onStoreLocatorClick(View v) {
        PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.hub__app_name), storeLocatorUrl));
    }

    private void onRetailStoreClick(View v) {
        PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.hub__app_name), storeLocatorUrl));
    }

    /**
     * Both review-summary buttons restart the results flow through startFenlaLinFlow.
     */
    private void onViewReviewClick(View v) {
        startFenlaLinFlow();
    }

    /**
     * On Android 10 (Q) and later, unless the IMEI gathering type is skip_imei_gathering, a saved
     * device identifier is required. Without one, the capture scene opens in this player instead.
     * On older versions, or when gathering is skipped, recommendations open directly through the
     * Hub.
     */
    private void onViewRecommendationsClick(View v) {
        SettingsAdapter settings = new SettingsAdapter(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !settings.gatherImeiType().equalsIgnoreCase("skip_imei_gathering")) {
            if (TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                getPlayer().nav().launch(DeviceIDCaptureScene.get().getPlay(context));
            } else {
                Hub.getInstance(context).launch(RecommendationsFeature.ID, "INVOKED_BY_FAULT_CHECK");
            }
        } else {
            Hub.getInstance(context).launch(RecommendationsFeature.ID, "INVOKED_BY_FAULT_CHECK");
        }
    }

    private void onReviewSummaryTextClick(View v) {
        startFenlaLinFlow();
    }

    /**
     * Logs the unsellable-options analytics event and reports options-link-clicked before
     * navigation. It uses the same device-identifier gate as onViewRecommendationsClick, but once
     * it passes it builds the recommendations play locally through startRecommendations instead of
     * the Hub.
     */
    private void onFurtherReviewClick(View v) {

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_UNSELLABLE_OPTIONS);
        new FenlaLinReportEventWS(context).reportEvent("options-link-clicked", "TRUE");

        SettingsAdapter settings = new SettingsAdapter(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !settings.gatherImeiType().equalsIgnoreCase("skip_imei_gathering")) {
            if (TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                getPlayer().nav().launch(DeviceIDCaptureScene.get().getPlay(context));
            } else {
                startRecommendations();
            }
        } else {
            startRecommendations();
        }
    }

    /**
     * The modal progress dialog is removed first so it never covers the result. A report id of -1
     * completes this part of the play. Any other id refreshes the return state and then shows the
     * no-fault or a fault-found variant.
     */
    public final void resolveNextScreen() {

        ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());

        if (fenlaLinState.getReportId() == -1) {
            getPlayer().nav().complete();
        } else {
            flowController.updateReturnState();
            // In the no-fault case resolveProviderType is called only for its side effects (store
            // locator, call-centre number, channel type); its return value is discarded.
            if (!fenlaLinState.isFaultFound()) {
                if (context.getResources().getBoolean(R.bool.showProvidersForFenlaLin)) {
                    resolveProviderType(fenlaLinState.getProviderName());
                }
                showNoFaultFound();
            } else {
                // Mapping of the three resource flags: with showProvidersForFenlaLin set, the
                // provider's channel type decides. Without it, isCallCentreFlow set leads to the
                // home screen and unset leads to the retail screen.
                if (context.getResources().getBoolean(R.bool.showProvidersForFenlaLin) ||
                        !context.getResources().getBoolean(R.bool.isCallCentreFlow)) {
                    // Inside the outer branch this is true whenever showProvidersForFenlaLin is
                    // true. When that flag is false, reaching here means isCallCentreFlow is false
                    // too, so control goes to the retail screen below.
                    if (context.getResources().getBoolean(R.bool.showProvidersForFenlaLin) ||
                            context.getResources().getBoolean(R.bool.isCallCentreFlow)) {
                        if (context.getResources().getBoolean(R.bool.showProvidersForFenlaLin)) {
                            String providerFlow = resolveProviderType(fenlaLinState.getProviderName());
                            // Channel type is compared case-insensitively, so "Retail" or "HOME"
                            // match. Any other value, including the empty string returned when no
                            // provider name matches, falls through to the dual-or-retail choice.
                            if (providerFlow.equalsIgnoreCase("retail")) {
                                showFaultFoundRetail();
                            } else if (providerFlow.equalsIgnoreCase("home")) {
                                showFaultFoundHome();
                            } else {
                                // Dual is shown when a store locator was found or a non-empty
                                // call-centre number is stored, whether it came from this
                                // resolution or from earlier; with neither, retail is shown.
                                if (hasStoreLocator || (fenlaLinState.getCallCentreNumber() != null && !TextUtils.isEmpty(fenlaLinState.getCallCentreNumber()))) {
                                    showFaultFoundDual();
                                } else {
                                    showFaultFoundRetail();
                                }
                            }
                        } else {
                            Logger.error("Configuration issue - no valid flow found");
                        }
                    } else {
                        showFaultFoundRetail();
                    }
                } else {
                    showFaultFoundHome();
                }
            }
        }
    }

    /**
     * Launches a single-part play for the call-centre fault fragment in the current player, in
     * portrait with back navigation and the fault-service extension.
     */
    public final void openCallCentreFault() {
        PlayBuilder play = new PlayBuilder();
        play.addPart(PartBuilder.Builder()
                .fragment(FaultFoundCallCentreFragment.class, "FaultFoundCallCentre")
                .title(context.getString(R.string.hub__app_name))
                .actionBarBack(true)
                .orientation(Orientation.Portrait)
                .build());
        Play p = play
                .addExtension(FaultServicesController.FaultServiceExt.class)
                .build();

        getPlayer().nav().launch(p);
    }

    /**
     * Home variant: only the Continue action button offers a next step; the what-next section and
     * the row of buttons stay hidden.
     */
    public final void showFaultFoundHome() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FAULT_FOUND);
        resetViews();

        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.ic_device_return_circle);
        }

        if (titleText != null) {
            titleText.setText(getString(R.string.fault_check__tests_complete));
        }

        if (bodyText != null) {
            bodyText.setText(getResources().getString(R.string.fault_check__fault_found_retail_subtitle));
        }

        if (whatNextLayout != null) {
            whatNextLayout.setVisibility(View.GONE);
        }

        if (assistanceText != null) {
            assistanceText.setText(getString(R.string.fault_check__home_flow_description));
        }

        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(getString(R.string.common__continue));
            actionButton.setOnClickListener(this::onContinueClick);
        }

        if (buttonsLayout != null) {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dual variant: the Call us button is always shown in the what-next section, and Find store is
     * added only when hasStoreLocator is true. Both also depend on whatNextLayout being present.
     */
    public final void showFaultFoundDual() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FAULT_FOUND);
        resetViews();
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.ic_device_return_circle);
        }
        if (titleText != null) {
            titleText.setText(getString(R.string.fault_check__tests_complete));
        }
        if (bodyText != null) {
            bodyText.setText(getResources().getString(R.string.fault_check__fault_found_retail_subtitle));
        }
        if (assistanceText != null) {
            assistanceText.setText(getString(R.string.fault_check__dual_flow_description));
        }
        if (callUsButton != null) {
            callUsButton.setText(getString(R.string.fault_check__call_us));
            callUsButton.setOnClickListener(this::onCallUsClick);
        }
        if (whatNextLayout != null) {
            whatNextLayout.setVisibility(View.VISIBLE);
            callUsButton.setVisibility(View.VISIBLE);
            if (buttonsLayout != null) {
                buttonsLayout.setVisibility(View.VISIBLE);
            }
            if (hasStoreLocator) {
                findStoreButton.setVisibility(View.VISIBLE);
                findStoreButton.setOnClickListener(this::onStoreLocatorClick);
            } else {
                findStoreButton.setVisibility(View.GONE);
            }
        }
        furtherReviewLinkButton.setVisibility(View.VISIBLE);
    }

    /**
     * Retail variant: with a store locator, the what-next section shows only the store button.
     * Without one, the review-summary link replaces the text button. The further-review link is
     * shown in both cases.
     */
    public final void showFaultFoundRetail() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FAULT_FOUND);
        resetViews();
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.ic_device_return_circle);
        }
        if (titleText != null) {
            titleText.setText(getString(R.string.fault_check__tests_complete));
        }
        if (bodyText != null) {
            bodyText.setText(getResources().getString(R.string.fault_check__fault_found_retail_subtitle));
        }
        if (hasStoreLocator) {
            whatNextLayout.setVisibility(View.VISIBLE);
            if (buttonsLayout != null) {
                buttonsLayout.setVisibility(View.VISIBLE);
            }
            assistanceText.setText(getString(R.string.fault_check__retail_flow_description));
            callUsButton.setVisibility(View.GONE);
            findStoreButton.setOnClickListener(this::onRetailStoreClick);
        } else {
            reviewSummaryLinkButton.setVisibility(View.VISIBLE);
            reviewSummaryTextButton.setVisibility(View.GONE);
            reviewSummaryLinkButton.setOnClickListener(this::onViewReviewClick);
        }
        furtherReviewLinkButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the fault flag from a fresh prefs instance. A found fault opens the RA-reference part,
     * otherwise the HC-reference part. It runs in a new player activity with
     * INVOKED_BY_FAULT_CHECK set and backStack disabled.
     */
    public final void startRecommendations() {
        FenlaLinPrefs fenlaLinState = new FenlaLinPrefs(context);
        PlayBuilder play = new PlayBuilder();

        PartBuilder part;
        if (fenlaLinState.isFaultFound()) {
            part = PartBuilder.Builder()
                    .name("GET_RA_REF")
                    .title(context.getString(R.string.hub__app_name))
                    .fragment(ReturnDeviceRaFragment.class, RecommendationsFeature.ID + "/RecommendationGetRARef");
        } else {
            part = PartBuilder.Builder()
                    .name("GET_HC_REF")
                    .title(context.getString(R.string.hub__app_name))
                    .fragment(ReturnDeviceHcFragment.class, RecommendationsFeature.ID + "/RecommendationGetHCRef");
        }
        play.addPart(part
                .param("INVOKED_BY_FAULT_CHECK", true)
                .actionBarBack(true)
                .backStack(false)
                .orientation(Orientation.Portrait)
                .build());
        Play p = play.build();

        PlayerActivity.run(context, p);
    }

    /**
     * No-fault variant: green tick, working-device title, and an action button that leads to
     * recommendations. The reference line appears only when shouldShowReferenceWhenNoFault is set.
     */
    public final void showNoFaultFound() {

        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.NO_FAULT_FOUND);
        resetViews();

        if (context.getResources().getBoolean(R.bool.shouldShowReferenceWhenNoFault)) {
            if (referenceText != null) {
                int color = ResourcesCompat.getColor(context.getResources(), R.color.primary_color, null);
                referenceText.setVisibility(View.VISIBLE);
                // The stored return code is put into the format string, and the result is rendered
                // through MarkdownParser using the primary colour.
                String text = String.format(context.getString(R.string.fault_check__no_fault_found_ref_code), fenlaLinState.getReturnCode());
                referenceText.setText(new MarkdownParser().getSpannable(context, text, color));
            }
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.fault_check__view_recommendations);
            actionButton.setOnClickListener(this::onViewRecommendationsClick);
        }
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.ic_tick_green_130);
        }
        if (titleText != null) {
            titleText.setText(context.getString(R.string.health_checker__device_working));
        }
        if (bodyText != null) {
            bodyText.setText(getResources().getString(R.string.health_checker__view_recommendations));
            bodyText.setVisibility(View.VISIBLE);
        }
        reviewSummaryTextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the stored providers JSON and finds the first provider whose name matches the
     * identifier case-insensitively. Only that provider's first channel is read. It may set
     * hasStoreLocator, storeLocatorUrl and the stored call-centre number, and it always stores the
     * channel type. It returns that type, or "" when the list is null or no name matches.
     */
    public final String resolveProviderType(String identifier) {
        String flowType = "";
        String providers = fenlaLinState.getProviders();
        FCProviderList providersResults = new Gson().fromJson(providers, FCProviderList.class);
        List<FCProviderDto> results = providersResults.getData();
        if (results != null) {
            for (FCProviderDto item : results) {
                if (item.getName().equalsIgnoreCase(identifier)) {
                    // Only channel index 0 is consulted, so store locators or phone numbers on
                    // later channels are never read.
                    if (item.getChannels().get(0).getStoreLocatorUrl() != null && !TextUtils.isEmpty(item.getChannels().get(0).getStoreLocatorUrl())) {
                        hasStoreLocator = true;
                        storeLocatorUrl = item.getChannels().get(0).getStoreLocatorUrl();
                    }
                    if (item.getChannels().get(0).getPhone() != null && !TextUtils.isEmpty(item.getChannels().get(0).getPhone())) {
                        fenlaLinState.setCallCentreNumber(item.getChannels().get(0).getPhone());
                    }
                    fenlaLinState.setChannelType(item.getChannels().get(0).getType());
                    flowType = item.getChannels().get(0).getType();
                    // Stopping at the first match means that, with duplicate provider names, the
                    // earlier entry in the list decides the flow.
                    break;
                }
            }
            return flowType;
        }
        return flowType;
    }
}
