/*
 * Shows the result of a trade-in quote or estimate for this device and guides the user to the next
 * step. Results arrive two ways: checkForStoredTradeInfo reads the stored outcome from
 * TradeManager when the page is resumed or selected, and the TradeManager listener callbacks
 * deliver fresh quotes, estimates or failures. Both paths fill the shared tradeInfo field, pick a
 * ViewState and hand it to setViews, which toggles visibility, texts and button actions for that
 * state. Permission states loop through checkPermissionGranted and onRequestPermissionsResult back
 * into checkForStoredTradeInfo. The listener is registered in onCreateView and removed in
 * onDestroyView, so callbacks only touch views that exist.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import analytics.AnalyticsLogger;
import app.trade.TradeUtils;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.ConfigValues;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.webview.WebViewFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.Price;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class TradeFlowFragment extends PlayerBaseFragment implements TradeManager.TradeInfoInterface {
    private TextView tradeInNotInterested;
    private FrameLayout tradeInIneligibleFrame;
    private TextView tradeInIneligibleText;
    private AnimatorSet fadeIn;
    private Button tradeExitButton;
    private AppCompatButton tradeInContinueButton;
    private LinearLayout tradeInActionFrame;
    private View tradeIdFrame;
    private TextView couldBeWorthText;
    private AnimatorSet textPushUp;
    private LinearLayout tradeInInstructionsLayout;
    private TextView tradeMainInstructionsText;
    private TextView tradeInstructionsTitleText;
    private TextView tradeIdTitleText;
    private AppCompatButton viewDiagnosticsReportButton;
    private TextView tradeExpiryText;
    private TextView tradeInValue;
    private ProgressBar tradeInProgress;
    private Thread timerThread;
    /**
     * Latest trade data, filled either from the stored outcome or from onTradeInfoReceived.
     * setViews reads its quoteId, price and eligibility in ELIGIBLE, LOCKPINENABLED,
     * GOOGLENOTSIGNEDOUT and ZEROVALUE, so it must be set before one of those states is shown.
     */
    private TradeInfo tradeInfo;
    /**
     * Set by onTradeQuoteFailed. The retry buttons of NOINTERNET and SERVERERROR read it to choose
     * between running getEstimation again and asking TradeManager for quotes again.
     */
    private boolean quoteFailed = false;
    /**
     * Holds the last permission or settings snackbar so unSelected can dismiss it. Both show
     * methods overwrite it, so only the most recent one is tracked.
     */
    private Snackbar snackbar;

    /**
     * Each value has its own branch in setViews. NOPHONEPERMISSION and NOACCOUNTSPERMISSION first
     * render INELIGIBLE and then replace its text and button action.
     */
    public enum ViewState {
        START, ELIGIBLE, INELIGIBLE, INELIGIBLE_QUOTE, ZEROVALUE, LOCKPINENABLED, GOOGLENOTSIGNEDOUT, EXPIRED, SERVERERROR, NOINTERNET, NOPHONEPERMISSION, NOACCOUNTSPERMISSION
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_trade_flow, container, false);

        couldBeWorthText = (TextView) view.findViewById(R.id.could_be_worth_text);
        tradeInInstructionsLayout = (LinearLayout) view.findViewById(R.id.tradein_instructions_linear);
        // The push-up animation moves the instructions block into place. Its listener hides the
        // action frame while the animation runs and fades it in at the end, so the buttons only
        // appear once the instructions have settled.
        textPushUp = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.push_up);
        textPushUp.setTarget(tradeInInstructionsLayout);

        textPushUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The instructions are made visible at the start because states such as START
                // leave them INVISIBLE, and the animation would otherwise move an invisible view.
                tradeInActionFrame.setVisibility(View.INVISIBLE);
                tradeInInstructionsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tradeInActionFrame.setVisibility(View.VISIBLE);
                // fadeIn is assigned further down in this method. That works because this listener
                // only runs when textPushUp is started from setViews, after onCreateView has
                // returned.
                fadeIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        tradeInIneligibleFrame = (FrameLayout) view.findViewById(R.id.tradein_ineligible_frame);
        tradeInIneligibleText = (TextView) view.findViewById(R.id.tradein_ineligible_text);
        tradeExitButton = (Button) view.findViewById(R.id.tradein_exit_button);
        tradeInstructionsTitleText = (TextView) view.findViewById(R.id.tradein_instructions_title);
        tradeMainInstructionsText = (TextView) view.findViewById(R.id.tradein_instructions_text);
        tradeInProgress = (ProgressBar) view.findViewById(R.id.tradein_progress);
        tradeInValue = (TextView) view.findViewById(R.id.tradein_value);
        tradeIdFrame = view.findViewById(R.id.tradein_trade_id_frame);
        tradeIdTitleText = (TextView) view.findViewById(R.id.tradein_trade_id_title);
        tradeExpiryText = (TextView) view.findViewById(R.id.tradein_valid_until_text);
        tradeInActionFrame = (LinearLayout) view.findViewById(R.id.tradein_action_frame);

        fadeIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.fade_in);
        fadeIn.setTarget(tradeInActionFrame);

        tradeInNotInterested = (TextView) view.findViewById(R.id.tradein_not_interested);
        // This default action finishes the player. The ELIGIBLE branch for a firm quote replaces
        // it with the store finder.
        tradeInNotInterested.setOnClickListener(v -> getPlayer().finish(true));

        tradeInContinueButton = (AppCompatButton) view.findViewById(R.id.tradein_continue_button);
        tradeInContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers with the test result bus before launching the trade test play built by
                // TradeFlow.
                TestResultBus.subscribeToTestResults(this);

                PlayerActivity.run(context, new TradeFlow().getTestsPlay(context));
            }
        });

        viewDiagnosticsReportButton = (AppCompatButton) view.findViewById(R.id.tradein_view_report_button);
        viewDiagnosticsReportButton.setOnClickListener(v -> {
            // Opens the diagnostics summary as a new play in portrait, with a back button in the
            // action bar, then logs that the summary button was pressed.
            PlayerActivity.run(context, new PlayBuilder()
                    .addPart(PartBuilder
                            .Builder().fragment(TradeResultFragment.class, TradeInFeature.ID + "/TradeResult")
                            .title(context.getString(R.string.health_checker__diagnostics_summary))
                            .actionBarBack(true)
                            .orientation(Orientation.Portrait)
                            .transition(PagerTransition.Standard)
                            .build())
                    .build());
            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SUMMARY_BUTTON_PRESSED);
        });

        // From here on, onTradeInfoReceived and onTradeQuoteFailed can call setViews while the
        // view exists.
        TradeManager.getInstance(context).addTradeInfoListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here stops later callbacks from calling setViews and touching views that
        // belonged to the destroyed layout.
        TradeManager.getInstance(context).removeTradeInfoListener(this);
    }

    /**
     * Rebuilds tradeInfo from the stored current-value outcome and chooses a state. A SUCCESS
     * outcome with a PRICE that has not expired goes through the same checks as a firm quote in
     * onTradeInfoReceived, in this order: zero value, then secured lock screen, then account
     * sign-out, otherwise ELIGIBLE. A FAIL outcome gives INELIGIBLE_QUOTE. A null outcome or any
     * other state leaves START, which shows the progress bar.
     */
    private void checkForStoredTradeInfo() {
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        Outcome currentOutcome = TradeManager.getInstance(context).getCurrentValueOutcome();
        TradeManager.getInstance(context).getUpToValueOutcome();

        ViewState state = ViewState.START;

        // Only a SUCCESS outcome carries price data. An expired one goes to EXPIRED without
        // rebuilding tradeInfo.
        if (currentOutcome != null && currentOutcome.state == Outcome.State.SUCCESS) {
            if (currentOutcome.getValue("PRICE") != null) {
                if (!TradeUtils.isExpired(currentOutcome)) {
                    tradeInfo = new TradeInfo();
                    tradeInfo.price = new Price();
                    // The currency code, expiry, price and quote id are copied from the outcome's
                    // keyed values into a new TradeInfo, so setViews can format them the same way
                    // as a freshly received quote.
                    tradeInfo.getPrice().setCurrencyCode((String) currentOutcome.getValue("CURRENCY_CODE"));

                    if (currentOutcome.getValue("EXPIRY") != null) {
                        tradeInfo.getPrice().setExpiryDate((Date) currentOutcome.getValue("EXPIRY"));
                    }

                    tradeInfo.getPrice().setQuotedValue((String) currentOutcome.getValue("PRICE"));
                    // Eligibility is kept as the text "TRUE", matching the case-insensitive check
                    // in onTradeInfoReceived.
                    tradeInfo.eligible = "TRUE";
                    tradeInfo.quoteId = (String) currentOutcome.getValue("QUOTEID");

                    // This is an exact string comparison, so only the text "0" selects ZEROVALUE.
                    // The zero check runs first, which means a zero quote on a locked device still
                    // shows ZEROVALUE and not LOCKPINENABLED.
                    if (tradeInfo.getPrice().getQuotedValue().equals("0")) {
                        state = ViewState.ZEROVALUE;
                    } else if (new UsageSummaryManager().isLockScreenSecured(context) && settingsAdapter.isPinCheckEnabled()) {
                        state = ViewState.LOCKPINENABLED;
                    } else if (!UsageSummaryManager.isGoogleSignedOut(context)) {
                        if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
                            state = ViewState.GOOGLENOTSIGNEDOUT;
                        } else {
                            state = ViewState.NOACCOUNTSPERMISSION;
                        }
                    } else {
                        state = ViewState.ELIGIBLE;
                    }
                } else {
                    state = ViewState.EXPIRED;
                }
            } else {
                // A SUCCESS outcome without a PRICE returns without calling setViews, so whatever
                // the views showed before stays on screen.
                return;
            }
        } else if (currentOutcome != null && currentOutcome.state == Outcome.State.FAIL) {
            // The rebuilt TradeInfo has only eligibility set and no price. INELIGIBLE_QUOTE does
            // not read the price.
            tradeInfo = new TradeInfo();
            tradeInfo.eligible = "FALSE";
            state = ViewState.INELIGIBLE_QUOTE;
        }
        setViews(state);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setViews(ViewState state) {
        if (!isAdded()) {
            return;
        }

        int secondaryColor;
        // The accent color comes from the config stored in shared preferences. If no stored config
        // exists, the static fallback config on FirebaseColor is used instead.
        ConfigValues configValues = ConfigValues.fromSharedPreferences(context);
        if (configValues != null) {
            secondaryColor = configValues.getSecondaryColor();
        } else {
            secondaryColor = FirebaseColor.configValues.getSecondaryColor();
        }

        String hasExpired;
        // The pattern gives month/day/two-digit year and a 12-hour time with an English AM/PM
        // marker. The formatter is set to the device's default time zone, not UTC.
        DateFormat utcFormat = new SimpleDateFormat("MM/dd/yy hh:mma", Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getDefault());

        String deviceName = Hub.getSettings(context).getMarketingName();
        String couldBeWorthMessage = String.format(context.getString(R.string.health_checker__device_worth_up_to), deviceName);
        Spannable couldBeWorth = new SpannableString(couldBeWorthMessage);
        // Colors the first occurrence of the device's marketing name inside the formatted message
        // with the accent color.
        couldBeWorth.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), secondaryColor, null)), couldBeWorthMessage.indexOf(deviceName), couldBeWorthMessage.indexOf(deviceName) + deviceName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        switch (state) {
            // Loading state: only the progress bar and the "could be worth" text remain. The
            // instructions, value and buttons stay hidden until a result arrives.
            case START:
                tradeInProgress.setVisibility(View.VISIBLE);
                tradeInIneligibleFrame.setVisibility(View.GONE);
                tradeInNotInterested.setVisibility(View.GONE);
                tradeExitButton.setVisibility(View.GONE);
                tradeInValue.setVisibility(View.INVISIBLE);
                tradeInInstructionsLayout.setVisibility(View.INVISIBLE);
                tradeInContinueButton.setVisibility(View.INVISIBLE);
                viewDiagnosticsReportButton.setVisibility(View.INVISIBLE);
                couldBeWorthText.setText(couldBeWorth);
                break;
            // ELIGIBLE has two layouts. A non-empty quoteId means a firm quote, which shows the
            // trade id, expiry, store finder and report button. Without a quoteId the data is
            // treated as an estimate, which shows a value range, advice on getting an actual quote
            // and the continue button.
            case ELIGIBLE:
                couldBeWorthText.setVisibility(View.VISIBLE);
                tradeInInstructionsLayout.setVisibility(View.VISIBLE);
                tradeInActionFrame.setVisibility(View.VISIBLE);
                tradeInProgress.setVisibility(View.GONE);
                tradeInIneligibleFrame.setVisibility(View.GONE);
                tradeInValue.setVisibility(View.VISIBLE);
                couldBeWorthText.setVisibility(View.VISIBLE);
                couldBeWorthText.setText(couldBeWorth);
                if (tradeInfo.quoteId != null && !tradeInfo.quoteId.equals("")) {
                    tradeInValue.setText(TradeUtils.formatTradeValue(context, tradeInfo));
                    tradeInValue.setPadding(0, 0, 0, 0);
                    tradeInValue.setVisibility(View.VISIBLE);
                    couldBeWorthText.setText(HtmlUtils.fromHtml(context, context.getString(R.string.health_checker__tradein_value)));
                    couldBeWorthText.setVisibility(View.VISIBLE);
                    tradeInstructionsTitleText.setText(context.getString(R.string.health_checker__finalise_trade));
                    tradeInstructionsTitleText.setVisibility(View.VISIBLE);
                    tradeMainInstructionsText.setText(context.getString(R.string.health_checker__bring_id_to_store));
                    tradeMainInstructionsText.setVisibility(View.VISIBLE);

                    // The quote id is both colored with the accent color and made bold inside the
                    // trade id message. Its position is found with indexOf on the formatted text.
                    String tradeIdMessage = String.format(context.getString(R.string.health_checker__tradein_id), tradeInfo.quoteId);
                    Spannable tradeId = new SpannableString(tradeIdMessage);
                    tradeId.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), secondaryColor, null)), tradeIdMessage.indexOf(tradeInfo.quoteId), tradeIdMessage.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tradeId.setSpan(new StyleSpan(Typeface.BOLD), tradeIdMessage.indexOf(tradeInfo.quoteId), tradeIdMessage.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tradeIdTitleText.setText(tradeId);

                    tradeInNotInterested.setText(context.getString(R.string.health_checker__find_a_store));
                    tradeInNotInterested.setTextColor(context.getResources().getColor(R.color.primary_color));
                    tradeInNotInterested.setVisibility(View.VISIBLE);
                    // Replaces the default finish action. In this state the link opens the store
                    // locator URL from TradeUtils in a web view, with a close button and no page
                    // transition.
                    tradeInNotInterested.setOnClickListener(v -> {
                        PlayerActivity.run(
                                v.getContext()
                                        .getApplicationContext(),
                                PlayBuilder.Builder()
                                        .addPart(PartBuilder.Builder()
                                                .fragment(WebViewFragment.class, "HealthChecker/FindAStore")
                                                .title(context.getString(R.string.health_checker__find_a_store_title))
                                                .param("URL",
                                                        TradeUtils.buildStoreLocatorUrl(context))
                                                .actionBarClose(true)
                                                .transition(PagerTransition.None)
                                                .build())
                                        .build()
                        );
                    });

                    // The expiry line is shown only when the price has an expiry date. If
                    // formatting throws, an empty date is shown after "valid until" instead of
                    // hiding the line.
                    if (tradeInfo.getPrice().getExpiryDate() != null) {
                        try {
                            hasExpired = utcFormat.format(tradeInfo.getPrice().getExpiryDate());
                        } catch (Exception e) {
                            hasExpired = "";
                            e.printStackTrace();
                        }
                        tradeExpiryText.setText(String.format(context.getString(R.string.health_checker__valid_until), hasExpired));
                        tradeExpiryText.setVisibility(View.VISIBLE);
                    } else {
                        tradeExpiryText.setVisibility(View.INVISIBLE);
                    }

                    viewDiagnosticsReportButton.setVisibility(View.VISIBLE);
                    tradeInContinueButton.setVisibility(View.GONE);
                    tradeExitButton.setVisibility(View.GONE);
                    tradeIdFrame.setVisibility(View.VISIBLE);
                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_TRADE_QUOTE);
                } else {
                    // Estimate layout: the value comes from formatTradeSpan rather than
                    // formatTradeValue. The instructions text is markdown converted to HTML and
                    // then to styled text.
                    tradeInContinueButton.setVisibility(View.VISIBLE);
                    tradeInValue.setText(TradeUtils.formatTradeSpan(context, tradeInfo));
                    tradeInValue.setPadding(0, 0, 0, 0);

                    tradeInstructionsTitleText.setText(context.getString(R.string.health_checker__a_few_questions));
                    tradeInstructionsTitleText.setVisibility(View.VISIBLE);
                    MarkdownParser parser = new MarkdownParser();
                    tradeMainInstructionsText.setText(Html.fromHtml(parser.getHTMLFromMarkdown(context.getString(R.string.health_checker__advice_to_get_actual_quote))));
                    tradeMainInstructionsText.setVisibility(View.VISIBLE);
                    tradeInValue.setVisibility(View.VISIBLE);

                    tradeIdFrame.setVisibility(View.GONE);
                    tradeInNotInterested.setVisibility(View.GONE);
                    tradeExitButton.setVisibility(View.GONE);
                    viewDiagnosticsReportButton.setVisibility(View.GONE);

                    AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_ESTIMATE);
                }
                // Starting the push-up animation also reveals the action frame, fading it in
                // through the listener set in onCreateView.
                textPushUp.start();
                break;
            // The exit button completes the player's navigation.
            case INELIGIBLE:
                tradeInNotInterested.setVisibility(View.GONE);
                tradeInContinueButton.setVisibility(View.GONE);
                viewDiagnosticsReportButton.setVisibility(View.GONE);

                tradeExitButton.setVisibility(View.VISIBLE);
                tradeExitButton.setText(context.getString(R.string.health_checker__exit_upper));
                tradeExitButton.setOnClickListener(v -> {
                    getPlayer().nav().complete();
                });

                String ineligibleMessage = context.getString(R.string.health_checker__tradein_ineligible);
                String ineligibleWord = context.getString(R.string.health_checker__ineligible).toLowerCase();
                // The highlight is applied only when the lower-cased "ineligible" word appears in
                // the message, which keeps indexOf from returning -1. If the word is missing, the
                // text set in the layout is left unchanged.
                if (ineligibleMessage.contains(ineligibleWord)) {
                    Spannable ineligibleText = new SpannableString(ineligibleMessage);
                    ineligibleText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), secondaryColor, null)), ineligibleMessage.indexOf(ineligibleWord), ineligibleMessage.indexOf(ineligibleWord) + ineligibleWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tradeInIneligibleText.setText(ineligibleText);
                }
                tradeInIneligibleFrame.setVisibility(View.VISIBLE);
                break;
            // Starts like INELIGIBLE but ends with the report button visible and the exit button
            // hidden. The exit button's text and listener are still set, but it does not show in
            // this state.
            case INELIGIBLE_QUOTE:
                tradeInNotInterested.setVisibility(View.GONE);
                tradeInContinueButton.setVisibility(View.GONE);
                viewDiagnosticsReportButton.setVisibility(View.GONE);

                tradeExitButton.setVisibility(View.VISIBLE);
                tradeExitButton.setText(context.getString(R.string.health_checker__exit_upper));
                tradeExitButton.setOnClickListener(v -> {
                    getPlayer().nav().complete();
                });

                String ineligibleQuoteMessage = context.getString(R.string.health_checker__tradein_ineligible);
                String ineligibleQuoteWord = context.getString(R.string.health_checker__ineligible).toLowerCase();
                if (ineligibleQuoteMessage.contains(ineligibleQuoteWord)) {
                    Spannable ineligibleText = new SpannableString(ineligibleQuoteMessage);
                    ineligibleText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), secondaryColor, null)), ineligibleQuoteMessage.indexOf(ineligibleQuoteWord), ineligibleQuoteMessage.indexOf(ineligibleQuoteWord) + ineligibleQuoteWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tradeInIneligibleText.setText(ineligibleText);
                }
                tradeInIneligibleFrame.setVisibility(View.VISIBLE);
                viewDiagnosticsReportButton.setVisibility(View.VISIBLE);

                tradeExitButton.setVisibility(View.GONE);
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_QUOTE);
                break;
            // NOINTERNET and SERVERERROR differ only in their message. Their retry button first
            // shows START and then asks for a new result. onTradeQuoteFailed sets quoteFailed
            // before showing either state, so from that path the retry asks TradeManager for
            // quotes again using the session's device trade info.
            case NOINTERNET:
                tradeInProgress.setVisibility(View.GONE);
                tradeInNotInterested.setVisibility(View.GONE);
                tradeInContinueButton.setVisibility(View.GONE);
                viewDiagnosticsReportButton.setVisibility(View.GONE);

                tradeInIneligibleText.setText(context.getString(R.string.health_checker__connection_failure));
                tradeExitButton.setText(context.getString(R.string.health_checker__start_again_upper));
                tradeExitButton.setVisibility(View.VISIBLE);
                tradeExitButton.setOnClickListener(v -> {
                    setViews(ViewState.START);
                    if (!quoteFailed) {
                        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
                        getEstimation(settingsAdapter);
                    } else {
                        TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getDeviceTradeInfo());
                    }
                });
                tradeInIneligibleFrame.setVisibility(View.VISIBLE);
                break;
            case SERVERERROR:
                tradeInProgress.setVisibility(View.GONE);
                tradeInNotInterested.setVisibility(View.GONE);
                tradeInContinueButton.setVisibility(View.GONE);
                viewDiagnosticsReportButton.setVisibility(View.GONE);

                tradeInIneligibleText.setText(context.getString(R.string.health_checker__estimate_failure));
                tradeExitButton.setText(context.getString(R.string.health_checker__start_again_upper));
                tradeExitButton.setVisibility(View.VISIBLE);
                tradeExitButton.setOnClickListener(v -> {
                    setViews(ViewState.START);
                    if (!quoteFailed) {
                        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
                        getEstimation(settingsAdapter);
                    } else {
                        TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getDeviceTradeInfo());
                    }
                });
                tradeInIneligibleFrame.setVisibility(View.VISIBLE);
                break;
            // Renders INELIGIBLE first and then overrides its text and exit action. The order
            // matters: the recursive call sets the exit listener to complete navigation, and the
            // listener assigned here must replace it.
            case NOPHONEPERMISSION:
                setViews(ViewState.INELIGIBLE);
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.IMEI_NOT_CAPTURED_ESTIMATE);
                String permissionMessage = context.getString(R.string.health_checker__phone_permission);
                tradeInIneligibleText.setText(permissionMessage);
                tradeExitButton.setText(context.getString(R.string.common__ok));
                tradeExitButton.setVisibility(View.VISIBLE);
                tradeExitButton.setOnClickListener(v -> {
                    // The OK button re-checks the PHONE permission. If it has been granted
                    // meanwhile, the stored trade info is reloaded; otherwise the permission is
                    // requested or explained.
                    checkPermissionGranted(UserPermission.PHONE);
                });
                break;
            case NOACCOUNTSPERMISSION:
                setViews(ViewState.INELIGIBLE);

                tradeInIneligibleText.setText(HtmlUtils.fromHtml(context, context.getString(R.string.health_checker__no_accounts_permission_text)));
                tradeExitButton.setText(context.getString(R.string.common__ok));
                tradeExitButton.setVisibility(View.VISIBLE);
                tradeExitButton.setOnClickListener(v -> {
                    checkPermissionGranted(UserPermission.CONTACTS);
                });
                break;
            // Shows the quoted value together with instructions to remove the device lock. No
            // trade id is shown, and only the report button is offered.
            case LOCKPINENABLED:
                tradeInProgress.setVisibility(View.GONE);
                tradeInIneligibleFrame.setVisibility(View.GONE);
                tradeInValue.setText(TradeUtils.formatTradeValue(context, tradeInfo));
                tradeInValue.setVisibility(View.VISIBLE);
                couldBeWorthText.setText(context.getString(R.string.health_checker__your_device_is_worth));
                couldBeWorthText.setVisibility(View.VISIBLE);
                tradeIdFrame.setVisibility(View.INVISIBLE);
                tradeInstructionsTitleText.setText(context.getString(R.string.health_checker__device_locked_title));
                tradeMainInstructionsText.setText(context.getString(R.string.health_checker__device_locked_advice));
                viewDiagnosticsReportButton.setVisibility(View.VISIBLE);

                tradeExitButton.setVisibility(View.GONE);

                tradeInContinueButton.setVisibility(View.GONE);
                tradeInNotInterested.setVisibility(View.GONE);

                textPushUp.start();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.PIN_PATTERN_ENABLED);
                break;
            // Same layout as LOCKPINENABLED, with sign-out instructions instead. On devices that
            // HuaweiServicesCheck flags, the explanation text is replaced with a different one.
            case GOOGLENOTSIGNEDOUT:
                tradeInProgress.setVisibility(View.GONE);
                tradeInIneligibleFrame.setVisibility(View.GONE);
                tradeInValue.setText(TradeUtils.formatTradeValue(context, tradeInfo));
                tradeInValue.setVisibility(View.VISIBLE);
                couldBeWorthText.setText(context.getString(R.string.health_checker__your_device_is_worth));
                couldBeWorthText.setVisibility(View.VISIBLE);
                tradeIdFrame.setVisibility(View.INVISIBLE);
                tradeInstructionsTitleText.setText(context.getString(R.string.health_checker__finalise_trade));
                tradeMainInstructionsText.setText(context.getString(R.string.health_checker__google_sign_out_explanation));
                if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                    tradeMainInstructionsText.setText(context.getString(R.string.health_checker__huawei_sign_out_explanation));
                }
                viewDiagnosticsReportButton.setVisibility(View.VISIBLE);

                tradeExitButton.setVisibility(View.GONE);

                tradeInContinueButton.setVisibility(View.GONE);
                tradeInNotInterested.setVisibility(View.GONE);

                textPushUp.start();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.GOOGLE_SIGNED_IN);
                break;
            // The expired text highlights the lower-cased "expired" word only when the message
            // contains it, using the same guard as the ineligible branches.
            case EXPIRED:
                couldBeWorthText.setVisibility(View.INVISIBLE);
                tradeInInstructionsLayout.setVisibility(View.VISIBLE);
                tradeInActionFrame.setVisibility(View.VISIBLE);

                String message = context.getString(R.string.health_checker__tradein_quote_expired);
                String expiredWord = context.getString(R.string.common__expired).toLowerCase();
                if (message.contains(expiredWord)) {
                    Spannable expiredText = new SpannableString(message);
                    expiredText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), secondaryColor, null)), message.indexOf(expiredWord), message.indexOf(expiredWord) + expiredWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tradeInIneligibleText.setText(expiredText);
                }
                tradeExitButton.setText(context.getString(R.string.health_checker__start_again_upper));

                tradeInContinueButton.setVisibility(View.GONE);
                viewDiagnosticsReportButton.setVisibility(View.GONE);

                tradeExitButton.setVisibility(View.VISIBLE);
                // Starting again first resolves the device identifier through getEstimation and
                // then returns to the loading state.
                tradeExitButton.setOnClickListener(v -> {
                    getEstimation(new DiagnosticsSettingsAdapter(v.getContext()));
                    setViews(ViewState.START);
                });

                tradeInIneligibleFrame.setVisibility(View.VISIBLE);
                tradeInNotInterested.setVisibility(View.GONE);
                break;
            // A zero value gets extra side padding from a dimension resource; the other branches
            // reset that padding to zero. The body text is hidden, and only the "quote not
            // available" title and the report button remain.
            case ZEROVALUE:
                int padding = getResources().getDimensionPixelOffset(R.dimen.padding_for_trade_value);
                tradeInProgress.setVisibility(View.GONE);
                tradeInValue.setPadding(padding, 0, padding, 0);
                tradeInValue.setText(TradeUtils.formatTradeValue(context, tradeInfo));
                tradeInValue.setVisibility(View.VISIBLE);
                couldBeWorthText.setText(context.getString(R.string.health_checker__your_device_is_worth));
                couldBeWorthText.setVisibility(View.VISIBLE);
                tradeMainInstructionsText.setVisibility(View.GONE);
                tradeInstructionsTitleText.setText(context.getString(R.string.health_checker__tradein_quote_not_available));
                tradeInstructionsTitleText.setVisibility(View.VISIBLE);
                viewDiagnosticsReportButton.setVisibility(View.VISIBLE);

                tradeInContinueButton.setVisibility(View.GONE);
                tradeExitButton.setVisibility(View.GONE);

                tradeInNotInterested.setVisibility(View.GONE);
                tradeIdFrame.setVisibility(View.GONE);
                tradeInIneligibleFrame.setVisibility(View.GONE);
                textPushUp.start();
                break;
            // Every ViewState value has a case above, so this only throws if a new value is added
            // without a branch.
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }
    }

    /**
     * Resolves the device IMEI. The value stored in settings is used first. Otherwise, if the
     * PHONE permission is granted, it is read from the device and written back to settings, even
     * when empty, and completion is logged only for a non-empty result. Without a stored value or
     * the permission, nothing is read or stored.
     */
    private void getEstimation(DiagnosticsSettingsAdapter settingsAdapter) {
        DeviceTradeInfo tradeInfo = new DeviceTradeInfo();
        String imei = settingsAdapter.getDeviceImei();
        if (!TextUtils.isEmpty(imei)) {
            tradeInfo.imei = imei;
        } else if (PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
            imei = DeviceUtils.getDeviceIMEI(context);
            tradeInfo.imei = imei;
            settingsAdapter.setDeviceImei(imei);

            if (!TextUtils.isEmpty(imei)) {
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.IMEI_TEST_COMPLETE);
            }
        }
    }

    /**
     * If the permission is already granted, the stored trade info is reloaded to pick a new state.
     * If not, a snackbar explains the request when Android says a rationale should be shown, and
     * otherwise the permission is requested directly.
     */
    private void checkPermissionGranted(UserPermission permission) {
        if (PermissionHelper.hasPermission(context, permission)) {
            checkForStoredTradeInfo();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission.getManifestPermission())) {
                showPermissionSnackbar(requireActivity(), context.getString(R.string.health_checker__identify_device_permission), new UserPermission[]{permission});
            } else {
                PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{permission});
            }
        }
    }

    private void showPermissionSnackbar(Activity activity, String message, UserPermission[] permission) {
        // The snackbar stays until dismissed, and its text view is allowed up to five lines so
        // longer permission explanations are not cut off. Its OK action starts the permission
        // request.
        snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content), message, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
        }

        snackbar
                .setAction(activity.getString(com.fenvilix.R.string.common__ok_upper), (v) -> {
                    PermissionHelper.requestPermissions(activity, permission);
                })
                .show();
    }

    /**
     * Used when Android will no longer show the permission dialog. The OK action opens this app's
     * details page in system settings, built from a package: URI with the app's package name.
     */
    private void showSettingsSnackbar(Activity activity, String message) {
        snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content), message, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
        }

        snackbar
                .setAction(activity.getString(com.fenvilix.R.string.common__ok_upper), (v) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers empty arrays
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionGranted(UserPermission.PHONE);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    return;
                } else {
                    showSettingsSnackbar(requireActivity(), "In order to proceed, you must enable the phone permission in Settings");
                }
            }
        } else if (permissions[0].equalsIgnoreCase(Manifest.permission.GET_ACCOUNTS)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissionGranted(UserPermission.CONTACTS);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.GET_ACCOUNTS)) {
                    return;
                } else {
                    showSettingsSnackbar(requireActivity(), "In order to proceed, you must enable the accounts permission in Settings");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isSelected()) {
            checkForStoredTradeInfo();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onTradeInfoReceived(TradeInfo tradeInfo) {
        this.tradeInfo = tradeInfo;

        // The progress bar is hidden here because not every state that follows sets its
        // visibility.
        tradeInProgress.setVisibility(View.INVISIBLE);

        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        if (tradeInfo.isEstimate) {
            if (tradeInfo.eligible.equalsIgnoreCase("TRUE")) {
                setViews(ViewState.ELIGIBLE);
            } else {
                setViews(ViewState.INELIGIBLE);
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_ESTIMATE);
            }

            Outcome currentOutcome = TradeManager.getInstance(context).getCurrentValueOutcome();
            //remove the quote if it's now expired
            if (currentOutcome != null && TradeUtils.isExpired(currentOutcome)) {
                TradeManager.getInstance(context).deleteOutcome(currentOutcome);
            }

        } else {
            if (tradeInfo.eligible.equalsIgnoreCase("TRUE")) {
                if (tradeInfo.getPrice().getQuotedValue().equals("0")) {
                    setViews(ViewState.ZEROVALUE);
                } else if (new UsageSummaryManager().isLockScreenSecured(context) && settingsAdapter.isPinCheckEnabled()) {
                    setViews(ViewState.LOCKPINENABLED);
                } else if (!UsageSummaryManager.isGoogleSignedOut(context)) {
                    if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
                        setViews(ViewState.GOOGLENOTSIGNEDOUT);
                    } else {
                        setViews(ViewState.NOACCOUNTSPERMISSION);
                    }
                } else {
                    setViews(ViewState.ELIGIBLE);
                }
            } else {
                setViews(ViewState.INELIGIBLE_QUOTE);
            }
        }
    }

    @Override
    public void onTradeQuoteFailed(Throwable t) {
        quoteFailed = true;
        if (t instanceof IOException) {
            setViews(ViewState.NOINTERNET);
        } else {
            setViews(ViewState.SERVERERROR);
            AnalyticsTracker.sendException(context, "TradeInfo Failure", "", (Exception) t);
        }
    }

    @Override
    public void onTradeEstimationFailed(Throwable t) {
    }

    @Override
    public void selected() {
        super.selected();
        onResume();
    }

    @Override
    public void unSelected() {
        // The snackbars are indefinite, so one left open would otherwise stay on screen over the
        // next page.
        super.unSelected();

        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
}
