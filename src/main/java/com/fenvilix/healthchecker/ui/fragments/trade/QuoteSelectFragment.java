/*
 * Shows the trade-in quote screen inside a player flow and turns the stored quote outcomes into
 * one of several screen states. When the page is selected it registers with TradeManager as a
 * quote listener and for a local "FETCHNEWQUOTE" broadcast, then onResume runs
 * checkForStoredTradeInfo. That method rebuilds the primary and secondary TradeInfo from the
 * stored outcomes, picks a State, and hands it to setViewState. setViewState hides the views,
 * shows only those the state needs, and may request quotes, replace the play or open a retry
 * dialog. Quote callbacks close the progress dialog and re-read the stored outcomes rather than
 * using their own payload.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.WebView;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFlow;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.ui.plays.ExpiredQuotePlay;
import com.fenvilix.healthchecker.upload.dto.Price;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;
import com.fenvilix.healthchecker.upload.dto.TradeInfoResults;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.webservices.TradeIdLicenseStatusWS;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import analytics.AnalyticsLogger;
import app.trade.TradeUtils;
import flags.FeatureFlags;

/**
 * Implements QuoteInfoInterface so TradeManager can call onTradeQuoteReceived and
 * onTradeQuoteFailed, but only while this fragment is registered, between selected() and
 * unSelected().
 */
public class QuoteSelectFragment extends PlayerBaseFragment implements TradeManager.QuoteInfoInterface {
    /**
     * Root view inflated in onCreateView; wireViews, hideAll and setArrowListeners all dereference
     * it, so they must run after inflation.
     */
    private View view;
    private final String TAG = "QuoteSelectFragment";
    /**
     * Rebuilt on every checkForStoredTradeInfo run and left null in the START and EXPIRED states;
     * the button click listeners read its flow type at click time.
     */
    private TradeInfo primaryQuoteInfo = null;
    private TradeInfo secondaryQuoteInfo = null;
    private AppCompatButton primaryQuoteTradeInButton;
    private AppCompatButton secondaryQuoteTradeInButton;
    private TextView tradeInTypeTitle;
    private TextView tradeInTypeDescription;
    private TextView promoText;
    private ConstraintLayout channelButtonsLayout;
    /**
     * Stops repeated showProgressDialog calls from stacking modals; only hideProgressDialog clears
     * it.
     */
    private boolean progressShowing = false;
    private TextView primaryQuoteIsWorthText;
    private TextView primaryQuoteTradeInValueText;
    private TextView quoteValidUntilText;
    private TextView quoteTradeIdText;
    private TextView primaryQuoteTradeInValueDescription;
    private AppCompatButton viewTestResultsLink;
    private TextView centeredMessage;
    private View tradeUpperLine;
    private View tradeLowerLine;
    /**
     * Makes the START state request quotes only once per view; onDestroyView clears it so a
     * recreated view may request again.
     */
    private boolean fetchNewQuoteForStart;
    /**
     * Flow position passed for the secondary button, while the primary button passes the literal
     * 1.
     */
    private final int SECONDARY_FLOW_TYPE = 2;

    /**
     * Returns the empty CreationExtras instance, so view models built through this fragment's
     * default factory get no extras from it.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    /**
     * Each value selects one branch of setViewState: START may fetch quotes, ELIGIBLE shows prices
     * and buttons, INELIGIBLE_QUOTE and ZEROVALUE show a centered message, EXPIRED swaps the play,
     * and the last three open a retry dialog.
     */
    public enum State {
        START,
        ELIGIBLE,
        INELIGIBLE_QUOTE,
        ZEROVALUE,
        EXPIRED,
        SERVERERROR,
        SERVERTIMEOUT,
        NOINTERNET
    }

    public QuoteSelectFragment() {

    }

    @Override
    public boolean goBack() {
        // Sends the hub to its home screen before the base class handles back, and returns the
        // base class's answer unchanged.
        Hub.getInstance(context).goHome();
        return super.goBack();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_quote_selection, container, false);
        // wireViews must come before hideAll, which dereferences every field it fills.
        wireViews();
        hideAll();
        return view;
    }

    private void wireViews() {
        primaryQuoteIsWorthText = view.findViewById(R.id.primaryQuoteIsWorthText);
        primaryQuoteTradeInValueText = view.findViewById(R.id.primaryQuoteTradeInValueText);
        quoteValidUntilText = view.findViewById(R.id.quoteValidUntilText);
        quoteTradeIdText = view.findViewById(R.id.quoteTradeIdText);
        primaryQuoteTradeInValueDescription = view.findViewById(R.id.primaryQuoteTradeInValueDescription);
        viewTestResultsLink = view.findViewById(R.id.viewTestResultsLink);
        tradeUpperLine = view.findViewById(R.id.tradeUpperLine);
        tradeLowerLine = view.findViewById(R.id.tradeLowerLine);
        centeredMessage = view.findViewById(R.id.centeredMessage);

        primaryQuoteTradeInButton = view.findViewById(R.id.primaryQuoteTradeInButton);
        secondaryQuoteTradeInButton = view.findViewById(R.id.secondaryQuoteTradeInButton);

        // The lambdas read primaryQuoteInfo and secondaryQuoteInfo when clicked, so they use
        // whichever quotes the latest checkForStoredTradeInfo built.
        primaryQuoteTradeInButton.setOnClickListener(view -> invokeTrade(1, primaryQuoteInfo.getFlowType()));
        secondaryQuoteTradeInButton.setOnClickListener(view -> invokeTrade(SECONDARY_FLOW_TYPE, secondaryQuoteInfo.getFlowType()));

        tradeInTypeTitle = view.findViewById(R.id.tradeInTypeTitle);
        tradeInTypeDescription= view.findViewById(R.id.tradeInTypeDescription);
        channelButtonsLayout = view.findViewById(R.id.channelButtonsLayout);
        promoText = view.findViewById(R.id.promoText);
    }



    @Override
    public void onDestroyView() {
        // Unregistering here as well as in unSelected keeps the receiver from outliving the view;
        // clearing the flag lets the next view's START state request quotes again.
        LocalBroadcastManager.getInstance( requireContext()).unregisterReceiver( fetchNewQuoteMessage);
        fetchNewQuoteForStart = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is rebound on each resume, but stored quotes are only checked while
        // this page is selected; selected() also calls onResume to reuse this path.
        setArrowListeners();
        if (isSelected())
            checkForStoredTradeInfo();
    }

    // Called when a quote request fails; network errors offer a retry
    @Override
    public void onTradeQuoteFailed(Throwable t) {
        // The progress dialog is only removed when this page is selected, since only the selected
        // page shows it.
        if (isSelected())
            hideProgressDialog();

        try {
            // Network failures split by type: a SocketTimeoutException gives SERVERTIMEOUT, any
            // other IOException gives NOINTERNET. Every other throwable gives SERVERERROR and is
            // reported to analytics.
            if (t instanceof IOException) {
                setViewState((t instanceof SocketTimeoutException) ? State.SERVERTIMEOUT : State.NOINTERNET);
            } else {
                setViewState(State.SERVERERROR);

                AnalyticsTracker.sendException(context,
                        "Quotation Failure", "", (Exception)t);
            }
        } catch (Throwable e) {
            // Anything thrown while reporting, such as the cast to Exception when t is an Error,
            // still ends in SERVERERROR so the user gets the retry dialog.
            setViewState(State.SERVERERROR);
        }
    }

    @Override
    public void onTradeQuoteReceived(TradeInfoResults tradeInfo) {
        if (isSelected())
            hideProgressDialog();
        // An empty result list counts as a server error; otherwise the payload itself is not read,
        // and the screen is rebuilt from the outcomes TradeManager has stored.
        if (tradeInfo.getResults().isEmpty()) {
            setViewState(State.SERVERERROR);
        } else {
            checkForStoredTradeInfo();
        }
    }

    @Override
    public void selected() {
        // Matched by unregisterReceiver in both unSelected and onDestroyView.
        LocalBroadcastManager.getInstance( requireContext()).registerReceiver( fetchNewQuoteMessage,
                new IntentFilter("FETCHNEWQUOTE"));
        TradeManager.getInstance(context).addQuoteListener(this);
        Outcome primaryOutcome = TradeManager.getInstance(context).getPrimaryOutcome();
        // A null primary outcome skips this request; checkForStoredTradeInfo then reaches START,
        // which fetches quotes itself.
        if (primaryOutcome != null && !TradeUtils.isInSync(primaryOutcome)) {
            // the stored quote is out of sync, so request a fresh one
            TradeManager.getInstance(context).requestQuotes(
                    DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
        }

        super.selected();
        // need to invoke the common logic for initializing the view in response to navigation from elsewhere
        onResume();
    }

    public void setArrowListeners() {
        // The view must be focusable in touch mode and focused to receive key events; the listener
        // returns AccessibilityOverride's result, which decides whether each key is consumed.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener((v, keyCode, event) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        });
    }

    @Override
    public void unSelected() {
        // Undoes both registrations made in selected(), so no broadcast or quote callback reaches
        // the page once it is no longer selected.
        LocalBroadcastManager.getInstance( requireContext()).unregisterReceiver( fetchNewQuoteMessage);
        TradeManager.getInstance(context).removeQuoteListener(this);
        super.unSelected();
    }

    /**
     * Picks the state from stored outcomes. No quote and a FAIL primary outcome gives
     * INELIGIBLE_QUOTE; no quote otherwise gives START; an expired quote gives EXPIRED; otherwise
     * ELIGIBLE, or ZEROVALUE when the quoted value is "0". For example, a quote of "0" with a
     * secondary outcome present gives ZEROVALUE and secondaryQuoteInfo stays null.
     */
    private void checkForStoredTradeInfo() {
        // Both quotes are cleared first so a state chosen now never shows values from an earlier
        // run.
        primaryQuoteInfo = null;
        QuoteSelectFragment.this.secondaryQuoteInfo = null;

        State state = QuoteSelectFragment.State.START;
        Outcome primaryOutcome = TradeManager.getInstance(context).getPrimaryOutcome();
        if (!TradeManager.getInstance(context).hasQuote()) {
            if (primaryOutcome != null && primaryOutcome.state == Outcome.State.FAIL) {
                // This placeholder carries only the eligible flag and no price, which
                // INELIGIBLE_QUOTE does not need.
                primaryQuoteInfo = new TradeInfo();
                primaryQuoteInfo.eligible = "FALSE";
                state = QuoteSelectFragment.State.INELIGIBLE_QUOTE;
            }
        } else if (TradeUtils.isExpired(primaryOutcome)){
            state = QuoteSelectFragment.State.EXPIRED;
        }
        else {
            Outcome secondaryOutcome = TradeManager.getInstance(context).getSecondaryOutcome();

            primaryQuoteInfo = new TradeInfo();
            primaryQuoteInfo.price = new Price();
            primaryQuoteInfo.getPrice().setCurrencyCode((String) primaryOutcome.getValue("CURRENCY_CODE"));
            // Expiry is optional; left unset, showValidUntil hides the valid-until text.
            if (primaryOutcome.getValue("EXPIRY") != null)
                primaryQuoteInfo.getPrice().setExpiryDate((Date) primaryOutcome.getValue("EXPIRY"));

            primaryQuoteInfo.getPrice().setQuotedValue((String) primaryOutcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE));
            primaryQuoteInfo.setFlowType((String) primaryOutcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE));
            primaryQuoteInfo.setPunchOut((String) primaryOutcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT));
            primaryQuoteInfo.setPunchOutType((String) primaryOutcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT_TYPE));
            primaryQuoteInfo.setStoreLocator((String) primaryOutcome.getValue(TradeConstants.TRADE_IN_STORE_LOCATOR));
            primaryQuoteInfo.quoteId = (String) primaryOutcome.getValue("QUOTEID");
            primaryQuoteInfo.setPromotionText((String) primaryOutcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT));

            primaryQuoteInfo.eligible = "TRUE";
            state = QuoteSelectFragment.State.ELIGIBLE;

            // The check compares strings exactly: "0" matches, but "0.00" does not and stays
            // ELIGIBLE.
            if (primaryQuoteInfo.getPrice().getQuotedValue().equals("0")) {
                state = QuoteSelectFragment.State.ZEROVALUE;
            }
            else if (secondaryOutcome != null) {
                QuoteSelectFragment.this.secondaryQuoteInfo = new TradeInfo();
                QuoteSelectFragment.this.secondaryQuoteInfo.price = new Price();
                QuoteSelectFragment.this.secondaryQuoteInfo.getPrice().setCurrencyCode((String) secondaryOutcome.getValue("CURRENCY_CODE"));
                QuoteSelectFragment.this.secondaryQuoteInfo.getPrice().setQuotedValue((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE));
                // The secondary quote takes its expiry from the primary outcome, so both quotes
                // share one expiry date.
                if (primaryOutcome.getValue("EXPIRY") != null)
                    QuoteSelectFragment.this.secondaryQuoteInfo.getPrice().setExpiryDate((Date) primaryOutcome.getValue("EXPIRY"));
                QuoteSelectFragment.this.secondaryQuoteInfo.setFlowType((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE));
                QuoteSelectFragment.this.secondaryQuoteInfo.quoteId = (String) secondaryOutcome.getValue("QUOTEID");

                QuoteSelectFragment.this.secondaryQuoteInfo.setPunchOut((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT));
                QuoteSelectFragment.this.secondaryQuoteInfo.setPunchOutType((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT_TYPE));
                QuoteSelectFragment.this.secondaryQuoteInfo.setStoreLocator((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_STORE_LOCATOR));
                QuoteSelectFragment.this.secondaryQuoteInfo.setPromotionText((String) secondaryOutcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT));
                QuoteSelectFragment.this.secondaryQuoteInfo.eligible = "TRUE";
            }
        }
        setViewState(state);
    }

    @SuppressLint("SetTextI18n")
    private void setViewState(State state) {
        // Quote callbacks and broadcasts arrive asynchronously and may come when the fragment is
        // not attached; returning then skips all view and resource access.
        if (!isAdded())
            return;
        // Every state starts from the hidden views; promoText is not among them, so only the
        // ELIGIBLE branch sets its visibility.
        hideAll();
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        switch (state) {
            case START:
                showViewTestResultsLink();
                // The first START requests quotes and shows progress; a later START in the same
                // view, for instance after a callback that still leaves no stored quote, shows
                // only the results link.
                if (!fetchNewQuoteForStart) {
                    Log.d(TAG, "fetchNewQuoteForDevice");
                    fetchNewQuoteForStart = true;
                    TradeManager.getInstance(context).requestQuotes(
                            DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
                    showProgressDialog();
                }
                break;

            case ELIGIBLE:
                // Price, title and primary button appear only when TradeManager reports the quote
                // type as set; the secondary button, channels and results link below are shown
                // either way.
                if (TradeManager.getInstance(context).isQuoteTypeSet()) {
                    showPrimaryPrice();
                    showTradeTypeTitle();
                    // The description shows both amounts, so it needs a secondary quote.
                    if (secondaryQuoteInfo != null)
                        showTradeTypeDescription();
                    showPrimaryQuoteButton();
                    try {
                        if (!TextUtils.isEmpty(primaryQuoteInfo.getPromotionText()))
                            showPromotionText(primaryQuoteInfo.getPromotionText());
                        else
                            hidePromotionText();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // Trade id and expiry appear only when the provider allows it, the account check
                // reports signed out, and either the lock screen is unsecured or the PIN check is
                // off; on Android 8 and later the account check must also be complete.
                if (primaryQuoteInfo != null && shouldDisplayTradeIn()){
                    if (UsageSummaryManager.isGoogleSignedOut(context)) {
                        if (!new UsageSummaryManager().isLockScreenSecured(context) ||
                                !settingsAdapter.isPinCheckEnabled())
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
                                if (adapter.oreoAccountCheckComplete()) {
                                    // android 8+ devices only once the account check is complete.
                                    showTradeId();
                                    // The expiry line is further gated by the showExpiryDate
                                    // boolean resource.
                                    if (getResources().getBoolean(R.bool.showExpiryDate))
                                        showValidUntil();
                                }
                            } else {
                                showTradeId();
                                if (getResources().getBoolean(R.bool.showExpiryDate))
                                    showValidUntil();
                            }
                        }
                    }
                }

                if (secondaryQuoteInfo != null)
                    showSecondaryQuoteButton();

                showChannelsLayout();
                showViewTestResultsLink();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_TRADE_QUOTE);
                break;

            case INELIGIBLE_QUOTE:
                showViewTestResultsLink();
                showCenteredMessage(context.getString(R.string.health_checker__tradein_ineligible_mdown));
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_QUOTE);
                break;

            case EXPIRED:
                // Instead of showing views, the current play is replaced by the expired-quote
                // play.
                getPlayer().nav().replace((new ExpiredQuotePlay()).getPlay(context));
                break;

            case ZEROVALUE:
                showViewTestResultsLink();
                showCenteredMessage(context.getString(R.string.health_checker__advice_zero_valuation));
                break;

            case SERVERTIMEOUT:
                // Timeout and server error share one message but log different events; NOINTERNET
                // logs nothing.
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_TIMEOUT_QUOTE);
                showRetryDialog(context.getString(R.string.health_checker__estimate_failure));
                break;

            case SERVERERROR:
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_ERROR_QUOTE);
                showRetryDialog(context.getString(R.string.health_checker__estimate_failure));
                break;

            case NOINTERNET:
                showRetryDialog(context.getString(R.string.health_checker__connection_failure));
                break;
        }
    }

    /**
     * Parses the stored provider list JSON with Gson and returns the display flag of the first
     * provider whose name equals the stored trade provider id. If none matches, for example an id
     * absent from the list, the default true is returned.
     */
    private boolean shouldDisplayTradeIn( ) {
        boolean displayTradeIn = true;
        SettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
        String tradeProviderId = adapter.getTradeProviderId();
        ProviderList tradeProviderList = (new Gson()).fromJson(adapter.getTradeProviders(), ProviderList.class);
        for (ProviderDto providerDto : tradeProviderList.getData()) {
            if (providerDto.getName().equals(tradeProviderId)) {
                displayTradeIn = providerDto.getDisplayTradeId();
                break;
            }
        }
        Log.d(TAG, "displayTradeIn: " + displayTradeIn);
        return displayTradeIn;
    }

    private void hideAll() {
        // Hides the fixed quote elements; promoText and viewTestResultsLink are left as they are.
        primaryQuoteIsWorthText.setVisibility(View.GONE);
        primaryQuoteTradeInValueText.setVisibility(View.GONE);
        quoteValidUntilText.setVisibility(View.GONE);
        quoteTradeIdText.setVisibility(View.GONE);
        primaryQuoteTradeInValueDescription.setVisibility(View.GONE);
        secondaryQuoteTradeInButton.setVisibility(View.GONE);
        tradeUpperLine.setVisibility(View.GONE);
        tradeLowerLine.setVisibility(View.GONE);
        primaryQuoteTradeInButton.setVisibility(View.GONE);
        centeredMessage.setVisibility(View.GONE);
        tradeInTypeTitle.setVisibility(View.GONE);
        tradeInTypeDescription.setVisibility(View.GONE);
        channelButtonsLayout.setVisibility(View.GONE);
    }

    private void showCenteredMessage(String message) {
        // The resource color is the default and is replaced by the configured secondary color when
        // customisation is on; the markdown is turned into HTML in that color, then rendered with
        // Html.fromHtml.
        int textColor = ContextCompat.getColor(context, R.color.styled_status_text_color);
        if (FirebaseColor.isCustomisable(context)) {
            textColor = FirebaseColor.configValues.getSecondaryColor();
        }

        centeredMessage.setVisibility(View.VISIBLE);
        MarkdownParser markdownParser = new MarkdownParser();
        String message_text = markdownParser.getHTMLFromMarkdown(message, textColor);
        centeredMessage.setText(Html.fromHtml(message_text));
    }

    private void showChannelsLayout() {
        channelButtonsLayout.setVisibility(View.VISIBLE);
    }

    private void showPrimaryPrice() {
        primaryQuoteTradeInValueText.setVisibility(View.VISIBLE);
        // TradeUtils formats the quoted value with its currency code; the description below picks
        // in-store wording when the flow type is "RETAIL", ignoring case, and online wording
        // otherwise.
        primaryQuoteTradeInValueText.setText(TradeUtils.buildBoldPrice(context,
                primaryQuoteInfo.getPrice().getQuotedValue(),
                primaryQuoteInfo.getPrice().getCurrencyCode()));

        primaryQuoteIsWorthText.setText(context.getString(R.string.health_checker__tradein_value));
        primaryQuoteIsWorthText.setVisibility(View.VISIBLE);

        primaryQuoteTradeInValueDescription.setVisibility(View.VISIBLE);
        if (primaryQuoteInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            primaryQuoteTradeInValueDescription.setText(context.getString(R.string.health_checker__in_one_of_our_stores));
        } else {
            primaryQuoteTradeInValueDescription.setText(context.getString(R.string.health_checker__when_trade_online));
        }
    }

    private void showPrimaryQuoteButton() {
        primaryQuoteTradeInButton.setVisibility(View.VISIBLE);
        // Same rule as the price description: "RETAIL", in any case, gives the store label and any
        // other flow type gives the online label.
        if (primaryQuoteInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            primaryQuoteTradeInButton.setText(context.getString(R.string.trade_in__store_button_title));
        } else {
            primaryQuoteTradeInButton.setText(context.getString(R.string.trade_in__online));
        }
    }

    private void showSecondaryQuoteButton() {
        secondaryQuoteTradeInButton.setVisibility(View.VISIBLE);
        // The secondary button follows the same RETAIL-or-online rule using its own flow type.
        if (secondaryQuoteInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            secondaryQuoteTradeInButton.setText(context.getString(R.string.trade_in__store_button_title));
        } else {
            secondaryQuoteTradeInButton.setText(context.getString(R.string.trade_in__online));
        }
    }

    @SuppressLint("SetTextI18n")
    private void showValidUntil() {
        if (primaryQuoteInfo.getPrice().getExpiryDate() != null) {
            SimpleDateFormat sdf = null;
            String date = "";
            try {
                // Starts from the locale's long-date, short-time pattern. If it uses 24-hour 'H',
                // every 'H' becomes 12-hour 'h' and an AM/PM marker is appended, so "d MMMM y
                // HH:mm" becomes "d MMMM y hh:mm a".
                SimpleDateFormat dateTimeInstance = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
                        SimpleDateFormat.LONG, SimpleDateFormat.SHORT, Locale.getDefault());
                String pattern = dateTimeInstance.toLocalizedPattern();
                if (pattern.contains("H")) {
                    pattern = pattern.replace("H", "h") + " a";
                }
                sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                sdf.setTimeZone(TimeZone.getDefault());
                date = sdf.format(primaryQuoteInfo.getPrice().getExpiryDate());
            } catch (Exception e) {
                // On a formatting failure the date stays "", the text is still shown, and the bold
                // span below collapses to zero length at index 0.
                e.printStackTrace();
            }
            String formatValidDate = String.format(context.getString(R.string.health_checker__valid_until), date);
            Spannable spannable = new SpannableString(formatValidDate);
            // Bolds the first occurrence of the date string inside the formatted sentence.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), formatValidDate.indexOf(date),
                    formatValidDate.indexOf(date) + date.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            quoteValidUntilText.setText(spannable);
            quoteValidUntilText.setVisibility(View.VISIBLE);
            tradeUpperLine.setVisibility(View.VISIBLE);
            tradeLowerLine.setVisibility(View.VISIBLE);
        } else {
            quoteValidUntilText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showTradeId() {
        // Sends the license-status toggle request each time the trade id is shown, before the id
        // text is built.
        toggleStatusWS();
        quoteTradeIdText.setVisibility(View.VISIBLE);
        // This copy carries only the quote id used for the span offsets below.
        TradeInfo tradeInfo = new TradeInfo();
        tradeInfo.quoteId = primaryQuoteInfo.quoteId;
        String formatTradeId = String.format(context.getString(R.string.trade_in__tradeid),
                primaryQuoteInfo.quoteId);
        Spannable spannable =
                new SpannableString(formatTradeId);
        // Colors and then bolds the first occurrence of the quote id within the formatted
        // sentence, using the same start and end offsets.
        spannable.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.trade_id_text_color, null)),
                formatTradeId.indexOf(tradeInfo.quoteId),
                formatTradeId.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                formatTradeId.indexOf(tradeInfo.quoteId),
                formatTradeId.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        quoteTradeIdText.setText(spannable);
        tradeUpperLine.setVisibility(View.VISIBLE);
        tradeLowerLine.setVisibility(View.VISIBLE);
    }

    private void showTradeTypeTitle() {
        String onlineString = context.getString(R.string.trade_in__online);
        String instoreString = context.getString(R.string.trade_in__instore);
        // Fills the two-argument title in order: in-store then online for a RETAIL primary quote,
        // online then in-store otherwise.
        if (primaryQuoteInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            tradeInTypeTitle.setText(String.format(context.getString(R.string.trade_in__online_or_instore), instoreString, onlineString));
        } else {
            tradeInTypeTitle.setText(String.format(context.getString(R.string.trade_in__online_or_instore), onlineString, instoreString));
        }
        tradeInTypeTitle.setVisibility(View.VISIBLE);
    }

    private void showTradeTypeDescription() {
        String onlineString = context.getString(R.string.trade_in__online);
        String instoreString = context.getString(R.string.trade_in__instore);

        // Each amount is rounded and prefixed with "$" when the isLibraryTestsFeatureEnabled
        // resource is true, else with that quote's currency code.
        String primaryAmount = TradeUtils.formatRoundedNumber(primaryQuoteInfo.getPrice().getQuotedValue());
        String instoreCurrencyCode = getResources().getBoolean(R.bool.isLibraryTestsFeatureEnabled)? "$" : primaryQuoteInfo.getPrice().getCurrencyCode();
        primaryAmount = instoreCurrencyCode + primaryAmount;

        String secondaryAmount = TradeUtils.formatRoundedNumber(secondaryQuoteInfo.getPrice().getQuotedValue());
        String onlineCurrencyCode = getResources().getBoolean(R.bool.isLibraryTestsFeatureEnabled)? "$" : secondaryQuoteInfo.getPrice().getCurrencyCode();
        secondaryAmount = onlineCurrencyCode + secondaryAmount;

        // Swaps the labels for a RETAIL primary so the first label always matches the primary
        // amount. With primary RETAIL at 100 and secondary at 80, code "USD", the arguments become
        // in-store label, "USD" plus rounded 100, online label, "USD" plus rounded 80.
        if (primaryQuoteInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            String temp = onlineString;
            onlineString = instoreString;
            instoreString = temp;
        }

        String bodyText = String.format(context.getString(R.string.trade_in__trade_in_for), onlineString, primaryAmount, instoreString, secondaryAmount);
        tradeInTypeDescription.setText(bodyText);
        tradeInTypeDescription.setVisibility(View.VISIBLE);
    }

    private void showPromotionText(final String promoTextStr) {
        promoText.setVisibility(View.VISIBLE);
        tradeUpperLine.setVisibility(View.VISIBLE);
        tradeLowerLine.setVisibility(View.VISIBLE);

        // Text holding '[', '(' and "http" is treated as one markdown-style link: the URL lies
        // between the first '(' and first ')', and the shown text is everything before the first
        // '(' with the brackets removed.
        if (promoTextStr.contains("[") && promoTextStr.contains("(") && promoTextStr.contains("http")) {
            int start = promoTextStr.indexOf("(");
            int end = promoTextStr.indexOf(")");

            final String link = promoTextStr.substring(start + 1, end);

            Resources res = context.getResources();
            int hyperlinkColor = ResourcesCompat.getColor(res, R.color.primary_color, null);
            String text = promoTextStr.substring(0, promoTextStr.indexOf("("));

            int linkTextStart = text.indexOf("[");
            int linkTextEnd = text.indexOf("]");

            text = text.replace("[", "");
            text = text.replace("]", "");

            Spannable wordToSpan = new SpannableString(text);
            // The end is linkTextEnd - 1 because removing '[' shifts ']' one place left. For "Get
            // [offer]" the brackets sit at 4 and 10; the stripped "Get offer" gets its color on 4
            // to 9, exactly "offer".
            wordToSpan.setSpan(new ForegroundColorSpan(hyperlinkColor),
                    linkTextStart, linkTextEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            promoText.setText(wordToSpan);

            // Tapping opens the extracted URL in a WebView play titled with the promo-offer
            // string.
            promoText.setOnClickListener(view -> {
                String promotionTitle = context.getString(R.string.trade_in__promo_offer_title);
                PlayerActivity.run(context, WebView.getPlay((promotionTitle), link));
            });
        } else {
            MarkdownParser markdownParser = new MarkdownParser();
            // Without a link, the text goes through the markdown parser to HTML and is rendered
            // with Html.fromHtml.
            String folioText = markdownParser.getHTMLFromMarkdown(promoTextStr);
            promoText.setText(Html.fromHtml(folioText));
        }
    }

    private void hidePromotionText() {
        promoText.setVisibility(View.GONE);
    }

    private void showRetryDialog(String message) {
        // Not cancelable, so the user must pick: Retry requests quotes again, with the result
        // returning through the listener callbacks, while Cancel shuts down the player's
        // navigation.
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry),
                        (dialog, id) -> TradeManager.getInstance(context).requestQuotes(
                                DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo()))
                .setNegativeButton(context.getString(R.string.common__cancel),
                        (dialog, id) -> getPlayer().nav().shutDown()).create();
        alertDialog.show();
        // Button colors are applied after show(), once the dialog has created its buttons.
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    private void showViewTestResultsLink() {
        // Text and click listener are set again on each call. With the "IS_USDK_ENABLED" flag off,
        // a one-part play shows TradeResultFragment; with it on, a TradeTestManager is installed
        // on the session and the common SDK test play runs instead.
        viewTestResultsLink.setText(context.getString(R.string.health_checker__view_result));
        viewTestResultsLink.setOnClickListener(view -> {

            if (!(new FeatureFlags(context)).isEnabled("IS_USDK_ENABLED")) {
                PlayBuilder steps = new PlayBuilder();

                steps = steps.addPart(PartBuilder.Builder()
                        .fragment(TradeResultFragment.class, TradeInFeature.ID + "/TradeResult")
                        .title(context.getString(R.string.hub__app_name))
                        .actionBarBack(true)
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.Standard)
                        .build());

                PlayerActivity.run(context, steps.build());
            } else {
                DiagnosticsSession.get(context).setTestSessionManager(new TradeTestManager(context));
                PlayerActivity.run(context, new CommonSdkTestsFlow().getPlay(context, true, null ));
            }

            // Logged after either flow is launched.
            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SUMMARY_BUTTON_PRESSED );
        });
    }

    private void invokeTrade(int flowPosition, String flowType) {
        PlayBuilder steps = new PlayBuilder();

        // Builds a one-part play: a "RETAIL" flow type, ignoring case, opens RetailQuoteFragment
        // and any other opens OnlineQuoteFragment, each given the position as the FlowPosition
        // param.
        if (flowType.equalsIgnoreCase("RETAIL")) {
            steps = steps.addPart(PartBuilder.Builder()
                    .fragment(RetailQuoteFragment.class, TradeInFeature.ID + "/RetailQuote")
                    .param("FlowPosition", flowPosition)
                    .title(context.getString(R.string.health_checker__retail_trade))
                    .actionBarBack(true)
                    .orientation(Orientation.Portrait)
                    .transition(PagerTransition.Standard)
                    .build());
        } else {
            steps = steps.addPart(PartBuilder.Builder()
                    .fragment(OnlineQuoteFragment.class, TradeInFeature.ID + "/OnlineQuote")
                    .param("FlowPosition", flowPosition)
                    .title(context.getString(R.string.health_checker__online_trade))
                    .actionBarBack(true)
                    .orientation(Orientation.Portrait)
                    .transition(PagerTransition.Standard)
                    .build());
        }

        // Uses launch, unlike the EXPIRED state, which replaces the current play.
        getPlayer().nav().launch(steps.build());
    }

    private void toggleStatusWS() {
        // Sends the stored license PIN asynchronously; a failure opens an error alert with the
        // message from ErrorUtils, while a response only logs.
        SettingsAdapter settingsAdapter = new SettingsAdapter(context);

        TradeIdLicenseStatusWS licenseStatusWS = new TradeIdLicenseStatusWS(context);
        Call<Void> call = licenseStatusWS.toggleStatus(settingsAdapter.getLicensePin());
        call.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Alerts.alertDialog(getActivity(), getPlayer(), context.getString(R.string.common__error), ErrorUtils.getErrorMessage(context, t));
            }

            @Override
            public void onResponse(Call<Void> call, @NonNull Response<Void> response) {
                    Log.d(TAG, "license toggle success");
            }
        });
    }

    private void showProgressDialog() {
        // The flag makes the modal go into the activity's fragment manager only once until
        // hideProgressDialog runs.
        if (!progressShowing) {
            progressShowing = true;
            ProgressModalDialog.add(getString(R.string.health_checker__retrieving_quote),
                    requireActivity().getSupportFragmentManager());
        }
    }

    private void hideProgressDialog() {
        FragmentActivity activity = getPlayer().getActivity();
        // Fails at once if the player has no activity, instead of failing inside the remove call.
        Objects.requireNonNull(activity);
        ProgressModalDialog.remove(activity.getSupportFragmentManager());
        progressShowing = false;
    }

    // When a new quote is being fetched, marks the stored quote as out of sync and shows the progress dialog.
    private final BroadcastReceiver fetchNewQuoteMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case and acts only while this page is selected; the
            // stored primary outcome is updated and saved before the progress dialog opens, which
            // the quote callbacks later close.
            if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("FETCHNEWQUOTE") && isSelected()) {
                Outcome primaryOutcome = TradeManager.getInstance(context).getPrimaryOutcome();
                if (primaryOutcome != null) {
                    primaryOutcome.setValue(TradeConstants.TRADE_IN_OUTCOME_IS_IN_SYNCH, "FALSE");
                    OutcomeEvent.storeOutcome(context, primaryOutcome);
                }
                showProgressDialog();
            }
        }
    };

}
