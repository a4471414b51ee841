/*
 * Abstract base fragment that shows one trade-in quote inside the player and picks what to display
 * from the stored quote outcome and a set of device and account checks. refreshState reads the
 * primary or secondary outcome according to flowPosition, copies its values into tradeInfo and
 * chooses a State. showState first hides every section through resetViews and then reveals only
 * the views for that state. Subclasses supply the layout, trade id format, description, action
 * label, channel type and primary click handler. While selected, the fragment receives
 * TradeManager quote callbacks and a local "FETCHNEWQUOTE" broadcast; both are registered in
 * selected() and removed in unSelected(), and their results flow back into refreshState or
 * showState.
 */
package com.fenvilix.healthchecker.trade.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.WebView;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.Alerts;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.sdk.CommonSdkTestsFlow;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.GoogleAccountCheck;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.ui.fragments.trade.TradeResultFragment;
import com.fenvilix.healthchecker.ui.plays.ExpiredQuotePlay;
import com.fenvilix.healthchecker.ui.plays.VoucherExpiredPlay;
import com.fenvilix.healthchecker.ui.plays.trade.QuoteHelpPlay;
import com.fenvilix.healthchecker.upload.dto.Price;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;
import com.fenvilix.healthchecker.upload.dto.TradeInfoResults;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.webservices.TradeIdLicenseStatusWS;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import alarms.TradeExpiryAlarm;
import analytics.AnalyticsLogger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import flags.FeatureFlags;
import app.trade.TradeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("LogNotTimber")
public abstract class SingleQuoteFragmentBase extends PlayerBaseFragment implements TradeManager.QuoteInfoInterface {

    public final static String TAG = "SingleQuoteFragmentBase";

    /**
     * Request code used when launching the recovery intent of a UserRecoverableAuthException;
     * onActivityResult matches it to record whether the account check finished.
     */
    public static final int AUTH_REQUEST_CODE = 0xCA;
    /**
     * Built by refreshState from the stored outcome and null until refreshState reaches a quote or
     * a failed outcome. The show methods that dereference it assume one of those paths has already
     * run.
     */
    public TradeInfo tradeInfo;
    /**
     * Guards showProgress so that only one progress modal is added at a time; hideProgress clears
     * it again.
     */
    public boolean progressShowing = false;
    /**
     * Set by onRequestPermissionsResult when contacts permission ends up not granted, so the next
     * NOACCOUNTSPERMISSION state shows the always-denied snackbar instead of the OK prompt.
     */
    public boolean permissionDenied = false;
    /**
     * One-shot flag: showWorthValue prints 0 instead of the quoted value and then resets it to
     * false, so a later showWorthValue call shows the real value again.
     */
    public boolean showZeroValue = false;

    /**
     * Read from the "FlowPosition" argument: 1 selects the primary outcome and 2 the secondary.
     * The default -1 is logged as an error in refreshState, which then keeps the primary outcome.
     */
    public int flowPosition = -1;

    public View rootView;
    /**
     * Views filled by bindViews. The ones that resetViews null-checks (trade id, settings and
     * store buttons, divider lines, store titles, status panels) tolerate a layout without them;
     * the rest are dereferenced directly and must exist in every subclass layout.
     */
    public TextView promoText;
    public TextView worthText;
    public TextView tradeInValueText;
    public TextView tradeIdText;
    public TextView validUntilText;
    public TextView tradeInValueDescription;
    public TextView instructionsTitleText;
    public TextView instructionsBodyText;
    public AppCompatButton actionButton;
    public AppCompatButton findStoreButton;
    public AppCompatButton settingsButton;
    public View tradeUpperLine;
    public View tradeLowerLine;
    public TextView centeredMessage;
    public TextView finaliseTradeText;
    public TextView storeQuoteTitle;
    public TextView storeQuoteSubTitle;
    public AppCompatButton viewResultsButton;
    public TextView termsText;
    public TextView warningText;
    /**
     * Kept so that unSelected and the snackbar click handler can dismiss the snackbar currently on
     * screen.
     */
    public Snackbar snackbar;
    public ConstraintLayout googleStatusDetails;
    public TextView googleStatusText;
    public AppCompatImageView crossResultIcon;
    public AppCompatImageView infoResultIcon;

    public ConstraintLayout pinLockStatusDetails;
    public TextView pinLockStatusText;
    public AppCompatImageView pinLockInfoIcon;
    public AppCompatImageView pinLockCrossIcon;

    /**
     * Each value maps to one branch of showState. START waits for a quote with progress shown, the
     * three error values open a retry dialog, and EXPIRED navigates away from this screen.
     */
    public enum State {START, ELIGIBLE, INELIGIBLE_QUOTE, ZEROVALUE, LOCKPINENABLED, GOOGLENOTSIGNEDOUT, GOOGLEACCOUNTACCESS, EXPIRED, SERVERERROR, SERVERTIMEOUT, NOINTERNET, NOACCOUNTSPERMISSION}

    /**
     * On a local "FETCHNEWQUOTE" broadcast while this page is selected, marks the primary outcome
     * out of sync, persists it and shows progress; the new quote then arrives through
     * onTradeQuoteReceived. Registered in selected() and unregistered in unSelected() and
     * onDestroyView().
     */
    public final BroadcastReceiver quoteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("FETCHNEWQUOTE")) {
                if (isSelected()) {
                    Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();
                    if (outcome != null) {
                        // Persisting the flag as "FALSE" means that the next selected() sees
                        // TradeUtils.isInSync fail for the primary outcome and requests fresh
                        // quotes.
                        outcome.setValue(TradeConstants.TRADE_IN_OUTCOME_IS_IN_SYNCH, "FALSE");
                        OutcomeEvent.storeOutcome(context, outcome);
                    }
                    showProgress();
                }
            }
        }
    };

    /**
     * Format string passed to String.format with the quote id as its only argument in showTradeId.
     */
    public abstract String getTradeIdFormat();

    public abstract String getDescriptionText();

    public abstract String getActionLabel();

    /**
     * Compared case-insensitively with each provider channel type in getChannelUrl, whose switch
     * only acts on "ONLINE" and "RETAIL".
     */
    public abstract String getChannelType();

    /**
     * Wired to actionButton by setActionButtonText and to findStoreButton by showStoreButton, so
     * an implementation can tell them apart by the view passed in.
     */
    public abstract void onPrimaryActionClick(android.view.View view);

    /**
     * Final so the setup order is fixed: inflate the subclass layout, read the flow position, bind
     * views, then hide every section. Arguments must be supplied; without them getInt is called on
     * null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getLayoutResId(), container, false);
        Bundle bundle = getArguments();
        assert bundle != null;
        flowPosition = bundle.getInt("FlowPosition", -1);
        bindViews();
        resetViews();
        return rootView;
    }

    /**
     * Unregisters the receiver here too, which covers a view that is destroyed without first being
     * unselected.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(quoteReceiver);
        super.onDestroyView();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public void setActionBarTitle(String txt) {
        TextView actionBarTextView = requireActivity().findViewById(R.id.actionBarTitleView);
        // Returns quietly when the hosting activity has no title view.
        if (actionBarTextView == null)
            return;
        actionBarTextView.setText("");
        actionBarTextView.setText(txt);
        actionBarTextView.invalidate();
    }

    /**
     * Parses the stored provider list JSON on every call, finds the provider whose name equals the
     * stored trade provider id, and takes a URL from its channels of the subclass type. For
     * example, type "RETAIL" with isFindStore true gives the store locator URL, while false gives
     * the punch-out URL. The stored provider list must be present and parseable.
     */
    public String getChannelUrl(boolean isFindStore) {
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        String tradeProvider = settingsAdapter.getTradeProviderId();
        String jsonList = settingsAdapter.getTradeProviders();
        ProviderList providerList = new Gson().fromJson(jsonList, ProviderList.class);
        ProviderDto currentProviderDto = null;

        for (ProviderDto item : providerList.getData()) {
            if (item.getName().equals(tradeProvider)) {
                currentProviderDto = item;
                break;
            }
        }

        // No matching provider gives an empty string, which makes hasChannelUrl return false.
        if (currentProviderDto == null)
            return "";
        String channelUrl = "";


        // The loop does not break, so when several channels match, the last one wins. A channel
        // type other than ONLINE or RETAIL leaves the result empty because the switch has no
        // default.
        for (ChannelDto channelDto : currentProviderDto.getChannels()) {
            if (channelDto.getType() != null && channelDto.getType().equalsIgnoreCase(getChannelType()))
                switch (getChannelType()) {
                    case "ONLINE":
                        channelUrl = channelDto.getPunchOutUrl();
                        break;
                    case "RETAIL":
                        if (isFindStore)
                            channelUrl = channelDto.getStoreLocatorUrl();
                        else
                            channelUrl = channelDto.getPunchOutUrl();
                        break;
                }
        }
        return channelUrl;
    }

    /**
     * The checks run in a fixed priority. Without a quote: a failed outcome gives INELIGIBLE_QUOTE
     * and anything else gives START. With a quote: expired, then zero value, then a secured lock
     * screen with the pin check enabled, then an account still signed in, then an incomplete
     * account check on API 26 and above, and ELIGIBLE last.
     */
    public final void refreshState() {
        // 1st check that we have a quote
        Outcome outcome;
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        outcome = TradeManager.getInstance(context).getPrimaryOutcome();

        // flow position 1 is the primary quote, 2 the secondary one
        switch (flowPosition) {
            case 1:
                outcome = TradeManager.getInstance(context).getPrimaryOutcome();
                break;
            case 2:
                outcome = TradeManager.getInstance(context).getSecondaryOutcome();
                break;
            default:
                Log.e(TAG, "flowPosition CANNOT be UNDEFINED, when using this Fragment, pass in the flowPosition as a parameter on creation.");
                break;
        }

        // hasQuote is decided by TradeManager for the whole flow, independent of which outcome
        // flowPosition picked, so the chosen outcome must be non-null whenever hasQuote is true
        // because it is dereferenced below.
        if (TradeManager.getInstance(context).hasQuote()) {
            if (TradeUtils.isExpired(outcome)) {
                showState(State.EXPIRED);
            } else {
                tradeInfo = new TradeInfo();
                tradeInfo.price = new Price();
                // CURRENCY_CODE, EXPIRY and QUOTEID are read with literal keys, while the other
                // values use TradeConstants keys; every value is cast to its expected type.
                tradeInfo.getPrice().setCurrencyCode((String) outcome.getValue("CURRENCY_CODE"));

                // Expiry is optional; when it is absent, showExpiry hides the valid-until line.
                if (outcome.getValue("EXPIRY") != null) {
                    tradeInfo.getPrice().setExpiryDate((Date) outcome.getValue("EXPIRY"));
                }

                tradeInfo.getPrice().setQuotedValue((String) outcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE));

                tradeInfo.setFlowType((String) outcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE));
                tradeInfo.setPunchOut((String) outcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT));
                tradeInfo.setPunchOutType((String) outcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT_TYPE));
                tradeInfo.setStoreLocator((String) outcome.getValue(TradeConstants.TRADE_IN_STORE_LOCATOR));
                tradeInfo.eligible = "TRUE";
                tradeInfo.quoteId = (String) outcome.getValue("QUOTEID");
                tradeInfo.promotionText = (String) outcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT);

                // The quote is parsed as a double, so "0" and "0.00" both give ZEROVALUE. A null
                // quote skips this test, and a non-numeric quote makes parseDouble throw.
                if (tradeInfo.getPrice().getQuotedValue() != null && Double.parseDouble(tradeInfo.getPrice().getQuotedValue()) == 0)
                    showState(State.ZEROVALUE);
                else if (new UsageSummaryManager().isLockScreenSecured(context) && settingsAdapter.isPinCheckEnabled())
                    showState(State.LOCKPINENABLED);
                else if (!UsageSummaryManager.isGoogleSignedOut(context)) {
                    // Without contacts permission the screen asks for it (NOACCOUNTSPERMISSION)
                    // instead of showing the sign-out advice.
                    State signedInState = PermissionHelper.hasPermission(context, UserPermission.CONTACTS)
                            ? State.GOOGLENOTSIGNEDOUT
                            : State.NOACCOUNTSPERMISSION;
                    // When isHuaweiPhone reports true, this branch always ends as ELIGIBLE.
                    if (HuaweiServicesCheck.isHuaweiPhone(context))
                        signedInState = State.ELIGIBLE;
                    showState(signedInState);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!new DiagnosticsSettingsAdapter(context).oreoAccountCheckComplete()) {
                        showState(State.GOOGLEACCOUNTACCESS);
                    } else
                        showState(State.ELIGIBLE);
                } else
                    showState(State.ELIGIBLE);
            }
        } else if ((outcome != null) && (outcome.state == Outcome.State.FAIL)) {
            // Only the eligible flag is set here, so the INELIGIBLE_QUOTE branch must not read
            // price or quote id.
            tradeInfo = new TradeInfo();
            tradeInfo.eligible = "FALSE";
            showState(State.INELIGIBLE_QUOTE);
        } else {
            showState(State.START);
        }
    }

    /**
     * Returns when the fragment is not attached, because every branch needs the activity or
     * resources. resetViews always runs first, so each state starts with all sections hidden and
     * shows only what it turns on. viewResultsButton text is cleared there, which is why most
     * branches call showViewResultsButton.
     */
    public final void showState(State state) {

        if (!isAdded())
            return;

        resetViews();

        switch (state) {
            case START:
                Log.d(TAG, "START");
                showViewResultsButton();
                showProgress();
                break;
            case ELIGIBLE:
                Log.d(TAG, "ELIGIBLE");
                // The worth value is shown only once TradeManager reports that the quote type is
                // set.
                if (TradeManager.getInstance(context).isQuoteTypeSet())
                    showWorthValue();
                if (getResources().getBoolean(R.bool.showExpiryDate))
                    showExpiry();

                if (context.getResources().getBoolean(R.bool.showTermsAndConditionsTradeIn)) {
                    termsText.setVisibility(View.VISIBLE);
                    try {
                        termsText.setOnClickListener(this::onTermsClick);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    termsText.setVisibility(View.GONE);
                }

                try {
                    if (!TextUtils.isEmpty(tradeInfo.getPromotionText()))
                        showPromoText(tradeInfo.getPromotionText());
                    else
                        hidePromoText();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This runs after showExpiry, so a provider that hides the trade id also hides the
                // valid-until text that was just shown, while the lower divider stays visible.
                if (isTradeIdDisplayed()) {
                    if (tradeInfo.quoteId != null) {
                        showTradeId();
                    }
                } else {
                    validUntilText.setVisibility(View.GONE);
                    tradeLowerLine.setVisibility(View.VISIBLE);
                }

                // An empty description hides the body text through setDetailText.
                setDetailText(getDescriptionText());
                instructionsTitleText.setVisibility(View.GONE);

                // The action and store buttons appear only when the provider has a channel URL for
                // this subclass channel type.
                if (hasChannelUrl()) {
                    setActionButtonText(getActionLabel());
                    showStoreButton();
                }
                showViewResultsButton();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_TRADE_QUOTE);
                break;
            case INELIGIBLE_QUOTE:
                Log.d(TAG, "INELIGIBLE_QUOTE");
                showViewResultsButton();
                showMarkdownMessage(context.getString(R.string.health_checker__tradein_ineligible_mdown));
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_QUOTE);
                break;
            // Shows the value, and shows the trade id and action buttons only when the provider
            // allows trades for locked devices. A snackbar then explains the missing contacts
            // permission.
            case NOACCOUNTSPERMISSION:
                Log.d(TAG, "NOACCOUNTSPERMISSION");
                showWorthValue();
                if (isLockTradeAllowed()) {
                    showTradeId();
                    if (hasChannelUrl()) {
                        setActionButtonText(getActionLabel());
                        showStoreButton();
                    }
                }
                showUpperLine();
                showViewResultsButton();
                showExpiry();
                showLowerLine();
                showSettingsButton();
                // After a permanent denial, the always-denied snackbar is used and tapping it only
                // dismisses it. Otherwise an indefinite snackbar offers OK, which requests the
                // permission or refreshes when it is already granted.
                if (permissionDenied) {
                    snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.CONTACTS);
                    assert snackbar != null;
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));
                    snackbar.getView().setOnClickListener(SingleQuoteFragmentBase.this::onSnackbarActionClick);
                } else {
                    snackbar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content), context.getString(R.string.health_checker__no_accounts_permission_text), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));
                    TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (tv != null) {
                        // Raises the snackbar line limit so the longer permission message is not
                        // cut off at the default limit.
                        tv.setMaxLines(5);
                    }
                    snackbar.setAction(requireActivity().getString(R.string.common__ok_upper), SingleQuoteFragmentBase.this::onContactsPermissionClick).show();
                }
                break;
            // In the store flow, the primary outcome's value, currency and formatted expiry are
            // copied to the player scratch pad for the voucher-expired play. This always uses the
            // primary outcome whatever flowPosition is, and it needs EXPIRY to be non-null for
            // format().
            case EXPIRED:
                Log.d(TAG, "EXPIRED");
                if (context.getResources().getBoolean(R.bool.isStoreTradeInFlow)) {
                    Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();

                    String currencyCode = (String) outcome.getValue("CURRENCY_CODE");

                    // The no-argument SimpleDateFormat gives the default locale's short date and
                    // time pattern, which is reused with the device time zone.
                    String pattern = new SimpleDateFormat().toLocalizedPattern();
                    DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    String date = dateFormat.format((Date) outcome.getValue("EXPIRY"));

                    String quotedValue = (String) outcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE);

                    getPlayer().getScratchPad().put("TRADE_INFO_QUOTED_VALUE", quotedValue);
                    getPlayer().getScratchPad().put("TRADE_INFO_CURRENCY_CODE", currencyCode);
                    getPlayer().getScratchPad().put("TRADE_INFO_EXPIRY_DATE", date);
                    getPlayer().nav().replace(new VoucherExpiredPlay().getPlay(context));
                } else
                    getPlayer().nav().replace(new ExpiredQuotePlay().getPlay(context));

                break;
            // The three error states open the same retry dialog; timeouts and server errors are
            // also logged to analytics, while a missing connection is not.
            case NOINTERNET:
                showErrorDialog(context.getString(R.string.health_checker__connection_failure));
                break;
            case SERVERTIMEOUT:
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_TIMEOUT_QUOTE);
                showErrorDialog(context.getString(R.string.health_checker__estimate_failure));
                break;
            case SERVERERROR:
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_ERROR_QUOTE);
                showErrorDialog(context.getString(R.string.health_checker__estimate_failure));
                break;
            case ZEROVALUE:
                Log.d(TAG, "ZEROVALUE");
                showViewResultsButton();
                showMarkdownMessage(context.getString(R.string.health_checker__advice_zero_valuation));
                break;
            case LOCKPINENABLED:
                Log.d(TAG, "LOCKPINENABLED");
                // A resource flag can force the value to show as 0 for this state; showWorthValue
                // consumes the flag.
                if (context.getResources().getBoolean(R.bool.showZeroForGoogleSignedInOrPinLock))
                    showZeroValue = true;
                showWorthValue();

                if (finaliseTradeText != null)
                    finaliseTradeText.setVisibility(View.VISIBLE);

                // The else-if is the exact negation, so exactly one branch runs. With a channel
                // URL and lock trades allowed, the action, settings and store buttons show;
                // otherwise the action button is hidden and only settings is offered.
                if (hasChannelUrl() && isLockTradeAllowed()) {
                    setActionButtonText(getActionLabel());
                    showSettingsButton();
                    showStoreButton();
                } else if (!(hasChannelUrl() && isLockTradeAllowed())) {
                    actionButton.setVisibility(View.GONE);
                    showSettingsButton();
                }

                showViewResultsButton();
                // Each isLockTradeAllowed call re-parses the provider list and also sets
                // warningText visibility, so these calls reveal or hide the sign-out warning that
                // resetViews hid.
                if (isLockTradeAllowed())
                    showTradeId();
                instructionsTitleText.setVisibility(View.VISIBLE);
                instructionsTitleText.setText(context.getString(R.string.health_checker__device_locked_title));
                setDetailText(context.getString(R.string.health_checker__device_locked_advice));
                showUpperLine();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.PIN_PATTERN_ENABLED);
                break;
            case GOOGLENOTSIGNEDOUT:
                Log.d(TAG, "GOOGLENOTSIGNEDOUT");
                if (context.getResources().getBoolean(R.bool.showZeroForGoogleSignedInOrPinLock))
                    showZeroValue = true;
                showWorthValue();
                if (isLockTradeAllowed())
                    showTradeId();
                if (finaliseTradeText != null)
                    finaliseTradeText.setVisibility(View.VISIBLE);

                instructionsTitleText.setVisibility(View.VISIBLE);
                // When isHuaweiPhone reports true, that device's sign-out advice is shown.
                // Otherwise the title is hidden when lock trades are allowed and replaced by
                // account sign-out instructions when they are not.
                if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                    instructionsTitleText.setText(context.getString(R.string.health_checker__huawei_sign_out));
                    setDetailText(context.getString(R.string.health_checker__huawei_sign_out_explanation));
                } else {
                    if (isLockTradeAllowed())
                        instructionsTitleText.setVisibility(View.GONE);
                    else {
                        instructionsTitleText.setVisibility(View.VISIBLE);
                        instructionsTitleText.setText(context.getString(R.string.health_checker__google_sign_out));
                        setDetailText(context.getString(R.string.health_checker__google_sign_out_explanation));
                    }
                }
                showUpperLine();
                // This follows the same exactly-one-branch button rule as LOCKPINENABLED.
                if (hasChannelUrl() && isLockTradeAllowed()) {
                    setActionButtonText(getActionLabel());
                    showSettingsButton();
                    showStoreButton();
                } else if (!(hasChannelUrl() && isLockTradeAllowed())) {
                    actionButton.setVisibility(View.GONE);
                    showSettingsButton();
                }
                showViewResultsButton();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.GOOGLE_SIGNED_IN);
                break;
            case GOOGLEACCOUNTACCESS:
                Log.d(TAG, "GOOGLEACCOUNTACCESS");
                showWorthValue();

                if (finaliseTradeText != null)
                    finaliseTradeText.setVisibility(View.VISIBLE);

                instructionsTitleText.setVisibility(View.VISIBLE);
                instructionsTitleText.setText(context.getString(R.string.trade_in__accounts_auth_title));
                setDetailText(context.getString(R.string.trade_in__accounts_auth_description));
                showUpperLine();
                showSettingsButton();
                // This must follow showSettingsButton, which wires the sync-settings handler;
                // replacing it makes the settings button start the account check instead.
                settingsButton.setOnClickListener(this::onGoogleAccountCheckClick);
                if (hasChannelUrl() && isLockTradeAllowed()) {
                    setActionButtonText(getActionLabel());
                    showStoreButton();
                }
                showViewResultsButton();
                break;
        }
    }

    /**
     * Restores the label that resetViews cleared; visibility is not changed here.
     */
    public void showViewResultsButton() {
        viewResultsButton.setText(context.getString(R.string.health_checker__view_result));
        viewResultsButton.setOnClickListener(this::onViewResultsClick);
    }

    public final void showQuoteHelp(String lockType) {
        // launch() opens the help play on top, unlike the expired states, which use replace().
        getPlayer().nav().launch(new QuoteHelpPlay(lockType).getPlay(context));
    }

    /**
     * Shows an error dialog which lets the user retry the quote request or close the player.
     */
    public final void showErrorDialog(String message) {

        // The dialog is not cancelable, so the user must pick retry, which re-requests quotes, or
        // cancel, which shuts the player down. Button colours are applied after show() because
        // AlertDialog creates its buttons when shown.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry), this::onRetryConfirmed)
                .setNegativeButton(context.getString(R.string.common__cancel), this::onRetryCancelled)
                .create();

        dialog.show();
        FirebaseColor.applyColorToAlertButtons(dialog);
    }

    public final void showMarkdownMessage(String callValidationFailure) {
        // Uses the default status colour unless remote colour configuration is customisable, in
        // which case the configured secondary colour is passed to the markdown parser.
        @ColorInt int color = ContextCompat.getColor(context, R.color.styled_status_text_color);
        if (FirebaseColor.isCustomisable(context))
            color = FirebaseColor.configValues.getSecondaryColor();

        centeredMessage.setVisibility(View.VISIBLE);
        String html = new MarkdownParser().getHTMLFromMarkdown(callValidationFailure, color);
        centeredMessage.setText(Html.fromHtml(html));
    }

    /**
     * An empty string hides the body text. The text must not be null, because equalsIgnoreCase is
     * called on it.
     */
    public final void setDetailText(String text) {
        if (text.equalsIgnoreCase("")) {
            instructionsBodyText.setText("");
            instructionsBodyText.setVisibility(View.GONE);
        } else {
            instructionsBodyText.setText(text);
            instructionsBodyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The zero-value path and the flow-type check dereference tradeInfo without a null check, so
     * refreshState must have built it. In the store flow, the method returns before the worth
     * label and description are shown. A flow type of "retail" in any case gives the in-store
     * text; null or anything else gives the online text.
     */
    public void showWorthValue() {
        tradeInValueText.setVisibility(View.VISIBLE);
        if (showZeroValue) {
            tradeInValueText.setText(TradeUtils.buildBoldPrice(context, "0", tradeInfo.getPrice().getCurrencyCode()));
            showZeroValue = false;
        } else if (tradeInfo != null && tradeInfo.getPrice() != null)
            tradeInValueText.setText(TradeUtils.buildBoldPrice(context, tradeInfo.getPrice().getQuotedValue(), tradeInfo.getPrice().getCurrencyCode()));
        if (context.getResources().getBoolean(R.bool.isStoreTradeInFlow))
            return;

        if (!TextUtils.isEmpty(tradeInfo.getFlowType()) && tradeInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            tradeInValueDescription.setText(context.getString(R.string.health_checker__in_one_of_our_stores));
        } else {
            tradeInValueDescription.setText(context.getString(R.string.health_checker__when_trade_online));
        }
        worthText.setText(context.getString(R.string.health_checker__tradein_value));
        tradeInValueDescription.setVisibility(View.VISIBLE);
        worthText.setVisibility(View.VISIBLE);

    }

    public final void hidePromoText() {
        promoText.setVisibility(View.GONE);
    }

    /**
     * Handles three promo formats: a brand-specific resource string, a markdown-style link, or
     * general markdown. The lines are shown around the promo in every case.
     */
    public final void showPromoText(String promoDetail) {
        promoText.setVisibility(View.VISIBLE);
        tradeUpperLine.setVisibility(View.VISIBLE);
        tradeLowerLine.setVisibility(View.VISIBLE);

        ISettings settings = Hub.getSettings(context);
        String brandId = settings.getBrandId();
        // The resource is looked up by name. getIdentifier returns 0 when it is missing, so the
        // brand branch needs this string to exist.
        int promoResId = getResources().getIdentifier("tradein_extra_string_promo_geo_mobile", "string", context.getPackageName());

        // For the hardcoded brand id, the whole resource string is coloured and tapping it opens a
        // fixed promo page in a web play, ignoring promoDetail.
        if (brandId.contains("geomobile")) {
            @ColorInt int color = ResourcesCompat.getColor(context.getResources(), R.color.primary_color, null);
            String promoText = context.getResources().getString(promoResId);
            Spannable spannable = new SpannableString(promoText);
            spannable.setSpan(new ForegroundColorSpan(color), 0, promoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.promoText.setText(spannable);
            this.promoText.setOnClickListener((view -> openPromoLink("https://promo-partner.example/", view)));
        } else if (promoDetail.contains("[") && promoDetail.contains("(") && promoDetail.contains("http")) {
            String link = promoDetail.substring(promoDetail.indexOf("(") + 1, promoDetail.indexOf(")"));
            @ColorInt int color = ResourcesCompat.getColor(context.getResources(), R.color.primary_color, null);
            promoDetail = promoDetail.substring(0, promoDetail.indexOf("("));
            int startPos = promoDetail.indexOf("[");
            int endPos = promoDetail.indexOf("]");
            promoDetail = promoDetail.replace("[", "");
            promoDetail = promoDetail.replace("]", "");
            Spannable spannable = new SpannableString(promoDetail);
            // endPos minus 1 accounts for the removed "[" shifting the closing position left, so
            // the span 4 to 9 covers exactly "bonus".
            spannable.setSpan(new ForegroundColorSpan(color), startPos, endPos - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.promoText.setText(spannable);
            this.promoText.setOnClickListener((view -> openOfferLink(link, view)));
        } else
            promoText.setText(Html.fromHtml(new MarkdownParser().getHTMLFromMarkdown(promoDetail)));
    }

    /**
     * Both link handlers open the given address in a web play titled as the promo offer; the
     * clicked view is not used.
     */
    private void openPromoLink(String link, View view) {
        PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.trade_in__promo_offer_title), link));
    }

    private void openOfferLink(String link, View view) {
        PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.trade_in__promo_offer_title), link));
    }

    /**
     * The terms address comes from a string resource, so each build variant can point to its own
     * page.
     */
    private void onTermsClick(View view) {
        Resources res = context.getResources();
        String termsAndConditionsUrl = res.getString(R.string.customer_TandC_url);

        PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.trade_in__terms_and_conditions), termsAndConditionsUrl));
    }

    /**
     * Each call also fires the license status web request through toggleLicenseStatus. The quote
     * id is coloured and bolded where it first occurs in the formatted text; for example, a format
     * "ID: %s" with id "AB12" spans positions 4 to 8. quoteId must be non-null, and only ELIGIBLE
     * checks for that before calling.
     */
    public void showTradeId() {

        if (tradeIdText != null) {
            toggleLicenseStatus();
            tradeIdText.setVisibility(View.VISIBLE);
            String tradeIdBoldText = String.format(getTradeIdFormat(), tradeInfo.quoteId);

            Spannable spannable = new SpannableString(tradeIdBoldText);
            @ColorInt int color = ResourcesCompat.getColor(context.getResources(), R.color.trade_id_text_color, null);
            spannable.setSpan(new ForegroundColorSpan(color), tradeIdBoldText.indexOf(tradeInfo.quoteId), tradeIdBoldText.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), tradeIdBoldText.indexOf(tradeInfo.quoteId), tradeIdBoldText.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            applyWorthSpans(tradeIdBoldText, spannable);

            tradeIdText.setText(spannable);
            tradeUpperLine.setVisibility(View.VISIBLE);
            tradeLowerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies only when the phrasing resource contains "hasta". It bolds and enlarges everything
     * before the id, excluding the single character just before it: with "ID: AB12" the span is 0
     * to 3, which covers "ID:" and leaves out the space.
     */
    public final void applyWorthSpans(String tradeIdBoldText, Spannable spannable) {
        String phrasing = context.getResources().getString(R.string.health_checker__device_with_operator_worth_up_to_with_third_argument);
        if (!TextUtils.isEmpty(phrasing) && phrasing.contains("hasta")) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, tradeIdBoldText.indexOf(tradeInfo.quoteId) - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.1f), 0, tradeIdBoldText.indexOf(tradeInfo.quoteId) - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Builds a long-date, short-time pattern for the default locale. A 24-hour pattern is switched
     * to 12-hour with an AM/PM marker, so "d MMMM yyyy HH:mm" becomes "d MMMM yyyy hh:mm a". If
     * formatting throws, date stays empty, indexOf("") is 0 and the bold span is empty.
     */
    public void showExpiry() {
        String date = "";
        if (tradeInfo != null && tradeInfo.getPrice().getExpiryDate() != null) {
            try {
                DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
                String pattern = ((SimpleDateFormat) dateTimeFormat).toLocalizedPattern();
                if (pattern.contains("H")) {
                    pattern = pattern.replace("H", "h");
                    pattern = pattern + " a";
                }
                DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getDefault());
                date = dateFormat.format(tradeInfo.getPrice().getExpiryDate());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String fulldate = String.format(context.getString(R.string.health_checker__valid_until), date);
            Spannable spannable = new SpannableString(fulldate);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), fulldate.indexOf(date), fulldate.indexOf(date) + date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            validUntilText.setText(spannable);
            validUntilText.setVisibility(View.VISIBLE);

            // The warning is set again here, on top of the visibility that isLockTradeAllowed
            // itself already set.
            if (isLockTradeAllowed()) {
                String warningSignOutText = context.getString(R.string.health_checker__warning_google_sign_out)
                        .replaceFirst("\\*\\*", "<b>")
                        .replace("**", "</b>");
                warningText.setText(HtmlUtils.fromHtml(context, warningSignOutText));
                warningText.setVisibility(View.VISIBLE);
            } else {
                warningText.setVisibility(View.GONE);
            }
        } else
            validUntilText.setVisibility(View.GONE);
    }

    /**
     * Makes the action button visible with the given label and routes its click to the subclass
     * handler.
     */
    public final void setActionButtonText(String text) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this::onPrimaryActionClick);
    }

    public void showUpperLine() {
        if (tradeUpperLine != null)
            tradeUpperLine.setVisibility(View.VISIBLE);
    }

    public void hideUpperLine() {
        if (tradeUpperLine != null)
            tradeUpperLine.setVisibility(View.GONE);
    }

    public void showLowerLine() {
        if (tradeLowerLine != null)
            tradeLowerLine.setVisibility(View.VISIBLE);
    }

    /**
     * Re-requests quotes with the session's current or stored trade info; the outcome returns
     * through onTradeQuoteReceived or onTradeQuoteFailed.
     */
    private void onRetryConfirmed(DialogInterface dialog, int which) {
        TradeInfo tradeInfoRequest = DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo();
        TradeManager.getInstance(context).requestQuotes(tradeInfoRequest);
    }

    private void onRetryCancelled(DialogInterface dialog, int which) {

        getPlayer().nav().shutDown();
    }

    /**
     * Null-safe because some layouts have no settings button. GOOGLEACCOUNTACCESS overrides the
     * listener set here.
     */
    public final void showSettingsButton() {
        if (settingsButton != null) {
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(this::onSyncSettingsClick);
        }
    }

    /**
     * Confirming moves straight to ELIGIBLE without recording any account check, while declining
     * only closes the dialog.
     */
    public final void showHuaweiSignOutDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.health_checker__huawei_sign_out))
                .setMessage(getString(R.string.health_checker__huawei_sign_out_explanation))
                .setPositiveButton(getString(R.string.common__yes), this::onHuaweiSignOutConfirmed)
                .setNegativeButton(getString(R.string.common__no), (dialogInterface, buttonId) -> {
                    dialogInterface.dismiss();
                })
                .setCancelable(false)
                .show();
    }

    private void onHuaweiSignOutConfirmed(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
        // The state change is posted to the UI thread because showState touches views.
        requireActivity().runOnUiThread(() -> showEligible());
    }

    private void onSyncSettingsClick(View view) {
        openSyncSettings();
    }

    /**
     * For the auth request, OK records the account check as complete and refreshes, so
     * GOOGLEACCOUNTACCESS gives way to the next state. Cancel records it as incomplete and leaves
     * the screen unchanged. Other request codes are only passed to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "User accepted Play Services Auth Request.");
                new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                refreshState();
            }

            if (resultCode == Activity.RESULT_CANCELED) {
                Log.w(TAG, "User Cancelled Play Services Auth Request.");
                new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(false);
            }
        }
    }

    private void showEligible() {
        showState(State.ELIGIBLE);
    }

    private void onGoogleAccountCheckClick(View view) {
        startGoogleAccountCheck();
    }

    private void onContactsPermissionClick(android.view.View view) {
        // When the permission is already granted, the screen refreshes; otherwise the request
        // result arrives in onRequestPermissionsResult.
        if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
            refreshState();
        } else {
            PermissionHelper.requestPermissions(getActivity(), UserPermission.CONTACTS);
        }
    }

    /**
     * Runs only on API 26 and above; below that, refreshState never shows GOOGLEACCOUNTACCESS.
     * Success records completion and refreshes. Failure does the same only when isHuaweiPhone
     * reports true, and otherwise leaves the state as it is. A recoverable exception launches its
     * intent, whose result returns to onActivityResult.
     */
    public final void startGoogleAccountCheck() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            GoogleAccountCheck.startCheck(getActivity(), new GoogleAccountCheck.CheckHandler() {
                @Override
                public void onSuccess() {
                    new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                    refreshState();
                }

                @Override
                public void onFailure() {
                    if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                        new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                        refreshState();
                    }
                }

                @Override
                public void onRecoverableException(UserRecoverableAuthException authException) {
                    Log.d(TAG, "GoogleAccountCheck onRecoverableException().");
                    startActivityForResult(authException.getIntent(), AUTH_REQUEST_CODE);
                }
            });
        }
    }

    private void onViewResultsClick(View view) {
        // The feature flag chooses between a single-part play hosting TradeResultFragment and the
        // SDK test flow; the analytics event is logged either way.
        if (!new FeatureFlags(context).isEnabled("IS_USDK_ENABLED")) {
            PlayBuilder pb = new PlayBuilder();
            PartBuilder resultBuilderPart = PartBuilder.Builder().fragment(TradeResultFragment.class,
                            TradeInFeature.ID + "/TradeResult")
                    .title(context.getString(R.string.hub__app_name))
                    .actionBarBack(true)
                    .orientation(Orientation.Portrait)
                    .transition(PagerTransition.Standard)
                    .build();
            pb.addPart(resultBuilderPart);
            PlayerActivity.run(context, pb.build());
        } else {
            CommonSdkTestsFlow commonSdkTestsFlow = new CommonSdkTestsFlow();
            PlayerActivity.run(context, commonSdkTestsFlow.getPlay(context, true, null));
        }
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SUMMARY_BUTTON_PRESSED);
    }

    private void onSnackbarActionClick(View view) {
        snackbar.dismiss();
    }

    /**
     * Making the root focusable in touch mode and requesting focus lets key events reach the
     * listener, whose return value from AccessibilityOverride decides whether the event is
     * consumed.
     */
    public void installKeyListener() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((view, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    /**
     * Both lock handlers store the lock type in the scratch pad and launch the help play with it;
     * bindViews attaches them to the status panels.
     */
    private void onPinLockClick(View view) {
        getPlayer().getScratchPad().put("LOCK_TYPE", "PIN_LOCK");
        showQuoteHelp("PIN_LOCK");
    }

    private void onGoogleLockClick(View view) {
        getPlayer().getScratchPad().put("LOCK_TYPE", "GOOGLE_LOCK");
        showQuoteHelp("GOOGLE_LOCK");
    }

    /**
     * Does nothing when detached, in which case progressShowing keeps its value.
     */
    public final void hideProgress() {
        if (!isAdded())
            return;

        ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());
        progressShowing = false;
    }

    /**
     * Only the punch-out or online URL counts here, never the store locator URL. Each call
     * re-parses the provider list.
     */
    public final boolean hasChannelUrl() {
        return !TextUtils.isEmpty(getChannelUrl(false));
    }

    /**
     * Returns false when no provider matches. Each call also sets warningText visible or gone, so
     * calling it changes the screen as a side effect.
     */
    public final boolean isLockTradeAllowed() {
        boolean allowTradeForLocksAndroid = false;
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        String tradeProvider = settingsAdapter.getTradeProviderId();
        String jsonList = settingsAdapter.getTradeProviders();
        ProviderList providerList = new Gson().fromJson(jsonList, ProviderList.class);
        for (ProviderDto providerDto : providerList.getData()) {
            if (providerDto.getName().equals(tradeProvider)) {
                allowTradeForLocksAndroid = providerDto.isAllowTradeForLocksAndroid();
                break;
            }
        }
        if (allowTradeForLocksAndroid) {
            String warningSignOutText = context.getString(R.string.health_checker__warning_google_sign_out)
                    .replaceFirst("\\*\\*", "<b>")
                    .replace("**", "</b>");
            warningText.setText(HtmlUtils.fromHtml(context, warningSignOutText));
            warningText.setVisibility(View.VISIBLE);
        } else
            warningText.setVisibility(View.GONE);
        Log.d(TAG, "allowTradeForLocksAndroid: " + allowTradeForLocksAndroid);
        return allowTradeForLocksAndroid;
    }

    /**
     * Every view is looked up in rootView, so onCreateView must inflate the layout first. The
     * status panels start hidden and open the lock help on click.
     */
    public final void bindViews() {
        promoText = rootView.findViewById(R.id.promoText);
        worthText = rootView.findViewById(R.id.quoteIsWorthText);
        tradeInValueText = rootView.findViewById(R.id.quoteTradeInValueText);
        tradeIdText = rootView.findViewById(R.id.quoteTradeIdText);
        validUntilText = rootView.findViewById(R.id.quoteValidUntilText);
        tradeInValueDescription = rootView.findViewById(R.id.quoteTradeInValueDescription);
        instructionsTitleText = rootView.findViewById(R.id.quoteTradeInInstructionsTitleText);
        instructionsBodyText = rootView.findViewById(R.id.quoteTradeInInstructionsBodyText);
        actionButton = rootView.findViewById(R.id.quoteAction);
        findStoreButton = rootView.findViewById(R.id.findAStoreButton);
        settingsButton = rootView.findViewById(R.id.settingsButton);
        viewResultsButton = rootView.findViewById(R.id.viewResultsButton);
        tradeUpperLine = rootView.findViewById(R.id.tradeUpperLine);
        tradeLowerLine = rootView.findViewById(R.id.tradeLowerLine);
        centeredMessage = rootView.findViewById(R.id.centeredMessage);
        finaliseTradeText = rootView.findViewById(R.id.finaliseTradeText);
        storeQuoteTitle = rootView.findViewById(R.id.storeQuoteTitle);
        storeQuoteSubTitle = rootView.findViewById(R.id.storeQuoteSubTitle);
        googleStatusDetails = rootView.findViewById(R.id.googleStatusDetails);
        pinLockStatusDetails = rootView.findViewById(R.id.pinLockStatusDetails);
        termsText = rootView.findViewById(R.id.termsAndConditionsText);
        warningText = rootView.findViewById(R.id.warningSignOut);
        if (googleStatusDetails != null) {
            googleStatusDetails.setVisibility(View.GONE);
            googleStatusDetails.setOnClickListener(this::onGoogleLockClick);
        }
        if (pinLockStatusDetails != null) {
            pinLockStatusDetails.setVisibility(View.GONE);
            pinLockStatusDetails.setOnClickListener(this::onPinLockClick);
        }
        pinLockCrossIcon = rootView.findViewById(R.id.pin_lock_cross_result_icon);
        pinLockInfoIcon = rootView.findViewById(R.id.pin_lock_info_result_icon);
        pinLockStatusText = rootView.findViewById(R.id.pinLockStatusTextView);
        googleStatusText = rootView.findViewById(R.id.googleStatusTextView);
        crossResultIcon = rootView.findViewById(R.id.cross_result_icon);
        infoResultIcon = rootView.findViewById(R.id.info_result_icon);
    }

    /**
     * Assumes bindViews has run; the views that are not null-checked must be present in the
     * layout.
     */
    public final void resetViews() {
        instructionsTitleText.setVisibility(View.GONE);
        finaliseTradeText.setVisibility(View.GONE);
        promoText.setVisibility(View.GONE);
        instructionsBodyText.setVisibility(View.GONE);
        worthText.setVisibility(View.GONE);
        tradeInValueText.setVisibility(View.GONE);
        termsText.setVisibility(View.GONE);
        warningText.setVisibility(View.GONE);
        if (tradeIdText != null)
            tradeIdText.setVisibility(View.GONE);
        validUntilText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        if (settingsButton != null)
            settingsButton.setVisibility(View.GONE);
        if (findStoreButton != null)
            findStoreButton.setVisibility(View.GONE);
        if (tradeUpperLine != null)
            tradeUpperLine.setVisibility(View.GONE);
        if (tradeLowerLine != null)
            tradeLowerLine.setVisibility(View.GONE);
        viewResultsButton.setText("");
        centeredMessage.setVisibility(View.GONE);
        tradeInValueDescription.setVisibility(View.GONE);
        if (storeQuoteTitle != null)
            storeQuoteTitle.setVisibility(View.GONE);

        if (storeQuoteSubTitle != null)
            storeQuoteSubTitle.setVisibility(View.GONE);

        if (googleStatusDetails != null) {
            googleStatusDetails.setVisibility(View.GONE);
        }
        if (pinLockStatusDetails != null) {
            pinLockStatusDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for quote callbacks and broadcasts, and shows progress until the quote type is
     * set. When the primary outcome is out of sync, for example after a FETCHNEWQUOTE broadcast,
     * it requests fresh quotes; a missing outcome counts as in sync. onResume is called directly,
     * so the key listener and refreshState also run on each selection.
     */
    @Override
    public void selected() {
        TradeManager.getInstance(context).addQuoteListener(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(quoteReceiver, new IntentFilter("FETCHNEWQUOTE"));
        if (!TradeManager.getInstance(context).isQuoteTypeSet()) {
            showProgress();
            resetViews();
        }
        Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();
        boolean isInSynch = true;
        if (outcome != null)
            isInSynch = TradeUtils.isInSync(outcome);
        if (!isInSynch) {
            DiagnosticsSession session = DiagnosticsSession.get(context);
            TradeInfo tradeInfoRequest = session.getCurrentOrStoredDeviceTradeInfo();
            TradeManager.getInstance(context).requestQuotes(tradeInfoRequest);
        }
        super.selected();
        onResume();
    }

    /**
     * Mirrors selected(): it stops both quote sources and removes any open snackbar so it does not
     * stay on another page.
     */
    @Override
    public void unSelected() {
        super.unSelected();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(quoteReceiver);
        TradeManager.getInstance(context).removeQuoteListener(this);
        if (snackbar != null) snackbar.dismiss();
    }

    /**
     * No-op when detached or when a modal is already showing, which prevents stacked progress
     * dialogs.
     */
    public final void showProgress() {
        if (!isAdded())
            return;

        if (!progressShowing) {
            progressShowing = true;
            ProgressModalDialog.add(
                    getString(R.string.health_checker__retrieving_quote),
                    requireActivity().getSupportFragmentManager());
        }
    }

    /**
     * Devices where isHuaweiPhone reports true get the sign-out dialog; others open the system
     * account sync settings screen.
     */
    public final void openSyncSettings() {
        if (HuaweiServicesCheck.isHuaweiPhone(this.getContext()))
            showHuaweiSignOutDialog();
        else
            startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only permissions for which no rationale should be shown are handled. A granted one
        // starts the account check, and any other marks the permission denied for the next
        // snackbar. Permissions that still allow a rationale are skipped.
        for (String perm : permissions) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), perm);
            if (!showRationale) {
                int permissionCheck = ContextCompat.checkSelfPermission(context, perm);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                    startGoogleAccountCheck();
                else
                    permissionDenied = true;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        installKeyListener();
        // The notification extra is removed after logging, so later resumes of the same intent do
        // not log the event again.
        if (requireActivity().getIntent().getExtras() != null && requireActivity().getIntent().getExtras().containsKey("NOTIFICATION_SENT")) {
            AnalyticsLogger.logEventOnce(context, HealthAnalyticsEvent.NOTIFICATION_WITH_QUOTE_SELECTED);
            requireActivity().getIntent().removeExtra("NOTIFICATION_SENT");
        }
        if (isSelected())
            refreshState();
    }

    /**
     * Defaults to true when no provider matches the stored id.
     */
    public final boolean isTradeIdDisplayed() {
        boolean displayTradeIn = true;
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        String tradeProvider = settingsAdapter.getTradeProviderId();
        String jsonList = settingsAdapter.getTradeProviders();
        ProviderList providerList = new Gson().fromJson(jsonList, ProviderList.class);
        for (ProviderDto providerDto : providerList.getData()) {
            if (providerDto.getName().equals(tradeProvider)) {
                displayTradeIn = providerDto.getDisplayTradeId();
                break;
            }
        }
        Log.d(TAG, "displayTradeIn: " + displayTradeIn);
        return displayTradeIn;
    }

    public final void showStoreButton() {
        // The constant-first comparison copes with a null flow type, but tradeInfo itself must be
        // non-null. Only the RETAIL flow gets the store button.
        if ("RETAIL".equalsIgnoreCase(tradeInfo.getFlowType())) {
            if (findStoreButton != null) {
                findStoreButton.setVisibility(View.VISIBLE);
                findStoreButton.setOnClickListener(this::onPrimaryActionClick);
            }
        }
    }

    /**
     * Progress is hidden only when selected, and the expiry alarm is scheduled even on failure. A
     * socket timeout maps to SERVERTIMEOUT and any other IOException to NOINTERNET. A Throwable
     * that is not an Exception fails the cast and reaches the catch, which also shows SERVERERROR.
     */
    @Override
    public void onTradeQuoteFailed(Throwable t) {
        if (isSelected())
            hideProgress();
        new TradeExpiryAlarm(context).scheduleExpiryAlarm();
        try {
            if (t instanceof IOException) {
                showState(t instanceof SocketTimeoutException ? State.SERVERTIMEOUT : State.NOINTERNET);
            } else {
                AnalyticsTracker.sendException(context, "Quotation Failure", "", (Exception) t);
                showState(State.SERVERERROR);
            }
        } catch (final Throwable tt) {
            showState(State.SERVERERROR);
        }
    }

    @Override
    public void onTradeQuoteReceived(TradeInfoResults results) {
        if (isSelected())
            hideProgress();
        new TradeExpiryAlarm(context).scheduleExpiryAlarm();
        // An empty result list is treated as a server error; otherwise refreshState re-reads the
        // outcomes from TradeManager instead of using results directly.
        if (results.getResults().isEmpty()) {
            showState(State.SERVERERROR);
        } else {
            Log.d(TAG, "refresh view from onQuoteReceived");
            refreshState();
        }
    }

    /**
     * Sends the license pin asynchronously. In Retrofit, any HTTP response, error codes included,
     * lands in onResponse and is only logged, while a transport failure shows a slow-internet
     * alert.
     */
    public final void toggleLicenseStatus() {
        ISettings settings = new SettingsAdapter(context);

        TradeIdLicenseStatusWS tradeIdLicenseStatusWS = new TradeIdLicenseStatusWS(context);
        tradeIdLicenseStatusWS.toggleStatus(settings.getLicensePin()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(TAG, "license toggle success");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Alerts.alertDialog(getActivity(), getPlayer(), "Error", context.getString(R.string.health_checker__slow_internet));
            }
        });
    }
}
