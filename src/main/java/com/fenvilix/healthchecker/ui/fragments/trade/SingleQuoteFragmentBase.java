/*
 * Shows a trade-in quote for one flow position and guides the user through the checks that affect
 * it. checkForStoredTradeInfo reads the stored outcome from the TradeManager singleton, copies it
 * into tradeInfo and picks a State. setViews then clears the screen with hideAll and turns on only
 * the views for that State. The quote callbacks, the permission result and the account-check
 * result all lead back into those two methods. onCreateView must run first, since it inflates the
 * subclass layout, reads the FlowPosition argument and wires the views. selected() registers this
 * fragment as quote listener and broadcast receiver, may request fresh quotes and calls onResume
 * to render, while unSelected() removes both registrations.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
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
import com.fenvilix.healthchecker.ui.plays.ExpiredQuotePlay;
import com.fenvilix.healthchecker.ui.plays.VoucherActivatedPlay;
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

import jaltaria.tradein.StoreLoginFragment;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.trade.TradeUtils;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Base fragment for showing a trade in quote from a single provider.
 */
@SuppressLint("LogNotTimber")
public abstract class SingleQuoteFragmentBase extends PlayerBaseFragment
        implements TradeManager.QuoteInfoInterface {
    private static final String TAG = "SingleQuoteFragmentBase";

    /**
     * Request code used when starting the account-recovery intent in initiateOreoAccountCheck;
     * onActivityResult acts only on results that carry this code.
     */
    private static final int GOOGLE_AUTH_REQUEST_CODE = 0xCA;
    /**
     * Optional in subclass layouts, so it may be null; hideAll and showSettingsButton check for
     * that before touching it.
     */
    private AppCompatButton settingsButton;

    /**
     * Primary action button; its text comes from getActionString and its clicks go to the
     * subclass's onActionLinkClicked.
     */
    public AppCompatButton quoteAction;

    /**
     * Optional; shown only for RETAIL flows whose provider channel has a store-locator URL.
     */
    private AppCompatButton findAStoreButton;
    /**
     * Results button; showViewSummaryText makes it visible and sets its tap handler in nearly
     * every state.
     */
    private AppCompatButton viewResults;

    /**
     * Divider lines around the trade ID and promotion; optional in the layout, so most helpers
     * null-check them before use.
     */
    private View tradeUpperLine;
    private View tradeLowerLine;

    /**
     * Holds the markdown-rendered message used for the ineligible and zero-value states.
     */
    private TextView centeredMessage;
    /**
     * Optional; shown only in the lock and account states.
     */
    private TextView finaliseTradeText;
    /**
     * Optional title and subtitle; hideAll null-checks both.
     */
    public TextView storeQuoteTitle;
    public TextView storeQuoteSubTitle;
    /**
     * Tappable status panels; wireViews hides them and makes a tap record LOCK_TYPE in the player
     * scratch pad and launch the quote-help play.
     */
    public ConstraintLayout googleStatusDetails;
    public ConstraintLayout pinLockStatusDetails;

    /**
     * One-shot flag: set in LOCKPINENABLED and GOOGLENOTSIGNEDOUT when the
     * showZeroForGoogleSignedInOrPinLock resource is true, and cleared by the next showPrice after
     * it renders a price of "0".
     */
    private boolean isGoggleSignedInOrPinLockEnabled = false;

    /**
     * Result icons and status text for the two panels; wireViews looks them up but no method here
     * changes them.
     */
    public AppCompatImageView pinLockCrossResultImage;
    public AppCompatImageView pinLockInfoResultImage;
    public AppCompatImageView googleCrossResultImage;
    public AppCompatImageView googleInfoResultImage;

    public TextView pinLockStatusTextView;
    public TextView googleStatusTextView;

    /**
     * Shown only in ELIGIBLE, and only when the showTermsAndConditionsTradeIn resource is true.
     */
    private TextView termsAndConditions;
    /**
     * Sign-out warning; shouldAllowTradeForLocks and showValidUntil set its text and visibility as
     * a side effect of their other work.
     */
    private TextView warningSignOut;

    /**
     * Root view inflated in onCreateView; wireViews and setArrowListeners read from it, so both
     * need onCreateView to have run first.
     */
    private View view;

    public TextView promoText;
    public TextView quoteIsWorthText;
    /**
     * The price line, filled by showPrice from tradeInfo or with a forced zero.
     */
    private TextView quoteTradeInValueText;
    /**
     * Optional; when it is null showTradeId does nothing at all, including the licence-status
     * request.
     */
    private TextView quoteTradeIdText;
    /**
     * Filled by showValidUntil; hidden when the quote has no expiry date.
     */
    private TextView quoteValidUntilText;
    public TextView quoteTradeInValueDescription;

    /**
     * Title and body for instructions or advice; each state sets the title text itself, while the
     * body goes through showTradeInInstructions.
     */
    public TextView quoteTradeInInstructionsTitleText;
    public TextView quoteTradeInInstructionsBodyText;

    /**
     * Quote rebuilt by checkForStoredTradeInfo from the stored outcome; stays null until a quote
     * or a failed outcome is found, and is replaced, not updated, on each check.
     */
    public TradeInfo tradeInfo;
    /**
     * Keeps showProgressDialog from adding a second modal; hideProgress clears it.
     */
    private boolean progressShowing = false;
    /**
     * Set by onRequestPermissionsResult when a permission is denied with no rationale to show;
     * NOACCOUNTSPERMISSION then builds the always-denied snackbar instead of asking again.
     */
    private boolean noAccountsPermissionsDontAskAgain = false;
    /**
     * Kept in a field so unSelected can dismiss it and so the always-denied snackbar's click
     * listener can dismiss itself.
     */
    private Snackbar snackbar;

    /**
     * Read from the FlowPosition argument in onCreateView: 1 selects the primary outcome, 2 the
     * secondary, and -1 means the argument was absent.
     */
    private int flowPosition = -1;

    /**
     * This receiver listens for a broadcast flagging that a new quote
     * should be fetched.
     */
    private final BroadcastReceiver fetchNewQuoteMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only while the page is selected; the isSelected check is a second guard.
            // It stores FALSE under TRADE_IN_OUTCOME_IS_IN_SYNCH on the primary outcome and opens
            // the progress modal, which stays up until a quote callback calls hideProgress.
            if (intent.getAction().equalsIgnoreCase("FETCHNEWQUOTE") && isSelected()) {
                Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();
                if (outcome != null) {
                    outcome.setValue(TradeConstants.TRADE_IN_OUTCOME_IS_IN_SYNCH, "FALSE");
                    OutcomeEvent.storeOutcome(context, outcome);
                }
                showProgressDialog();
            }
        }
    };

    /**
     * Screen states picked by checkForStoredTradeInfo or the quote callbacks and rendered by
     * setViews. START is the fallback when there is neither a stored quote nor a failed outcome.
     */
    public enum State {
        START,
        ELIGIBLE,
        INELIGIBLE_QUOTE,
        ZEROVALUE,
        LOCKPINENABLED,
        /**
         * Chosen when the device is not signed out of its Google account and the CONTACTS
         * permission is held.
         */
        GOOGLENOTSIGNEDOUT,
        GOOGLEACCOUNTACCESS,
        /**
         * Chosen when a stored quote exists but TradeUtils reports it expired; setViews leaves
         * this screen for an expired play.
         */
        EXPIRED,
        /**
         * The last three states are set only by the quote callbacks, never by
         * checkForStoredTradeInfo.
         */
        SERVERERROR,
        SERVERTIMEOUT,
        NOINTERNET,
        /**
         * Same signed-in condition as GOOGLENOTSIGNEDOUT, but the CONTACTS permission is missing.
         */
        NOACCOUNTSPERMISSION
    }

    /**
     * Must return exactly RETAIL or ONLINE in upper case to produce a URL in getActionURL. The
     * channel match there ignores case, but the switch that picks the URL does not.
     */
    public abstract String getChannelType();

    /**
     * Layout inflated in onCreateView; it must contain every view that hideAll touches without a
     * null check, such as promoText, quoteAction, viewResults and centeredMessage.
     */
    public abstract int getQuoteLayout();

    /**
     * Format string passed to String.format with the quote ID as its only argument, so it should
     * contain one %s; showTradeId then finds the ID in the result to style it.
     */
    public abstract String getTradeIDString();

    /**
     * Must not return null: showTradeInInstructions calls equalsIgnoreCase on the result.
     */
    public abstract String getTradeInInstructions();

    /**
     * Extending class must provide the text for the action button.
     */
    public abstract String getActionString();

    /**
     * Turns the stored outcome for this fragment's flow into a State and renders it. Once a quote
     * exists and is not expired, the checks run in priority order: zero value, then a secured lock
     * screen, then a signed-in account, then the pending account check on API 26+; if none applies
     * it stays ELIGIBLE. With no quote, a FAIL outcome gives INELIGIBLE_QUOTE and anything else
     * gives START.
     */
    private void checkForStoredTradeInfo() {
        State nextState = State.START;

        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        // The primary outcome is read first, so an undefined flowPosition logs an error and still
        // falls back to it.
        Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();

        //Get the quote info based on the flow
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

        // hasQuote is asked of TradeManager, not of the chosen outcome; the expiry check and field
        // reads below then use whichever outcome flowPosition picked.
        if (TradeManager.getInstance(context).hasQuote()) {

            if (TradeUtils.isExpired(outcome)) {
                nextState = State.EXPIRED;

            } else {
                // Only the fields needed for display are copied from the outcome, and eligible is
                // set to the string "TRUE".
                tradeInfo = new TradeInfo();
                tradeInfo.price = new Price();
                tradeInfo.getPrice().setCurrencyCode((String) outcome.getValue("CURRENCY_CODE"));

                // EXPIRY is optional; when it is absent showValidUntil hides the valid-until line.
                if (outcome.getValue("EXPIRY") != null) {
                    tradeInfo.getPrice().setExpiryDate((Date) outcome.getValue("EXPIRY"));
                }
                tradeInfo.getPrice().setQuotedValue((String) outcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE));

                // Flow type decides the in-store or online wording in showPrice and whether
                // showFindAStoreButton can show its button.
                tradeInfo.setFlowType((String) outcome.getValue(TradeConstants.TRADE_IN_FLOW_TYPE));
                tradeInfo.setPunchOut((String) outcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT));
                tradeInfo.setPunchOutType((String) outcome.getValue(TradeConstants.TRADE_IN_PUNCH_OUT_TYPE));
                tradeInfo.setStoreLocator((String) outcome.getValue(TradeConstants.TRADE_IN_STORE_LOCATOR));

                tradeInfo.eligible = "TRUE";
                tradeInfo.quoteId = (String) outcome.getValue("QUOTEID");
                tradeInfo.promotionText = (String) outcome.getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT);

                //Next Set of Checks happen after eligibility has been established
                nextState = State.ELIGIBLE;

                // The quoted value is parsed as a double, so a stored "0" and a stored "0.00" both
                // parse to 0.0 and select ZEROVALUE. A null value skips this check.
                if (tradeInfo.getPrice().getQuotedValue() != null &&
                        Double.parseDouble(tradeInfo.getPrice().getQuotedValue()) == 0.00) {
                    nextState = State.ZEROVALUE;

                } else if (
                        //Check if there is any blocking pin or pattern applied to this device and the setting is enabled
                        new UsageSummaryManager().isLockScreenSecured(context) &&
                                settingsAdapter.isPinCheckEnabled()) {
                    // Needs both a secured lock screen and the pin-check setting turned on; with
                    // the setting off, a locked device falls through to the account checks.
                    nextState = State.LOCKPINENABLED;

                } else if (
                        // Check that we aren't in a signed out state
                        !UsageSummaryManager.isGoogleSignedOut(context)) {
                    // Check for Accounts Permission before showing advice about being signed out.
                    if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
                        // The CONTACTS permission is needed before signed-in advice is shown;
                        // without it the NOACCOUNTSPERMISSION state asks for it.
                        nextState = State.GOOGLENOTSIGNEDOUT;
                    } else {
                        nextState = State.NOACCOUNTSPERMISSION;
                    }

                    // When the vendor check returns true, the signed-in result is overridden to
                    // ELIGIBLE, whichever permission branch ran above.
                    if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                        nextState = State.ELIGIBLE;
                    }

                } else if (
                        // Final account check, only for Oreo and above.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                !new DiagnosticsSettingsAdapter(context).oreoAccountCheckComplete()
                ) {
                    // Reached only when the device is signed out, runs API 26 or higher, and has
                    // no recorded account check; initiateOreoAccountCheck and onActivityResult
                    // record that check.
                    nextState = State.GOOGLEACCOUNTACCESS;
                }
            }
        } else if (outcome != null && outcome.state == Outcome.State.FAIL) {
            // The quote outcome failed, so the device is ineligible.
            tradeInfo = new TradeInfo();
            // Only eligible is set and no price is copied; INELIGIBLE_QUOTE shows just a message
            // and the results button.
            tradeInfo.eligible = "FALSE";
            nextState = State.INELIGIBLE_QUOTE;
        }
        // setViews returns early while the fragment is detached, so a late callback renders
        // nothing.
        setViews(nextState);
    }

    /**
     * Builds a one-part play hosting StoreLoginFragment in portrait, with no back arrow and with
     * the drawer extension attached.
     */
    private Play getStoreLoginPlay() {
        PartBuilder storeLoginPart = PartBuilder.Builder();
        storeLoginPart.fragment(StoreLoginFragment.class, TradeInFeature.ID + "/StoreLogIn")
                .title(context.getString(R.string.health_checker__store_log_in))
                .actionBarBack(false)
                .orientation(Orientation.Portrait)
                .transition(PagerTransition.Standard)
                .extension(DrawerPlugin.class);
        PlayBuilder storeLoginPlay = new PlayBuilder();
        storeLoginPlay.addPart(storeLoginPart.build());
        return storeLoginPlay.build();
    }

    /**
     * Override to provide the url link for the first action button.
     *
     * @param requestLocatorUrl true to request the store locator url or false for punch out url
     */
    public String getActionURL(boolean requestLocatorUrl) {
        // Finds the provider whose name equals the stored trade provider id in the stored provider
        // JSON. It then scans that provider's channels for a type matching getChannelType,
        // ignoring case. RETAIL returns the store-locator or punch-out URL depending on the flag,
        // and ONLINE always returns the punch-out URL. An unknown provider gives an empty string.
        DiagnosticsSettingsAdapter settingsAdapter = new DiagnosticsSettingsAdapter(context);
        String providerName = settingsAdapter.getTradeProviderId();
        String defaultUrl = "";

        ProviderList providerList = new Gson().fromJson(settingsAdapter.getTradeProviders(), ProviderList.class);
        String channelType = getChannelType();
        ProviderDto provider = null;
        // The provider name comparison is exact and case-sensitive, and the first match ends the
        // search.
        for (ProviderDto aProvider : providerList.getData()) {
            if (aProvider.getName().equals(providerName)) {
                provider = aProvider;
                break;
            }
        }
        if (provider == null) {
            return "";
        }

        // The loop does not stop at a match, so when several channels share the type, the last
        // one's URL is returned.
        for (ChannelDto channel : provider.getChannels()) {
            if (channel.getType() != null && channel.getType().equalsIgnoreCase(channelType)) {
                switch (channelType) {
                    case "RETAIL":
                        if (requestLocatorUrl) {
                            defaultUrl = channel.getStoreLocatorUrl();
                        } else {
                            defaultUrl = channel.getPunchOutUrl();
                        }
                        break;
                    case "ONLINE":
                        defaultUrl = channel.getPunchOutUrl();
                        break;
                    default:
                        defaultUrl = "";
                        break;
                }
            }
        }

        return defaultUrl;
    }

    /**
     * Tests only the punch-out URL (requestLocatorUrl false); the store-locator URL is checked
     * separately in showFindAStoreButton.
     */
    private boolean hasAction() {
        return !TextUtils.isEmpty(getActionURL(false));
    }

    /**
     * Resets the screen before each state is drawn, so setViews only has to turn on what a state
     * needs. Views used without a null check must exist in every subclass layout; the guarded ones
     * are optional.
     */
    private void hideAll() {
        quoteTradeInInstructionsTitleText.setVisibility(View.GONE);
        finaliseTradeText.setVisibility(View.GONE);
        promoText.setVisibility(View.GONE);
        quoteTradeInInstructionsBodyText.setVisibility(View.GONE);
        quoteIsWorthText.setVisibility(View.GONE);
        quoteTradeInValueText.setVisibility(View.GONE);
        termsAndConditions.setVisibility(View.GONE);
        warningSignOut.setVisibility(View.GONE);
        if (quoteTradeIdText != null) {
            quoteTradeIdText.setVisibility(View.GONE);
        }
        quoteValidUntilText.setVisibility(View.GONE);
        quoteAction.setVisibility(View.GONE);
        if (settingsButton != null) {
            settingsButton.setVisibility(View.GONE);
        }
        if (findAStoreButton != null) {
            findAStoreButton.setVisibility(View.GONE);
        }
        if (tradeUpperLine != null) {
            tradeUpperLine.setVisibility(View.GONE);
        }
        if (tradeLowerLine != null) {
            tradeLowerLine.setVisibility(View.GONE);
        }
        viewResults.setVisibility(View.GONE);
        centeredMessage.setVisibility(View.GONE);
        quoteTradeInValueDescription.setVisibility(View.GONE);
        if (storeQuoteTitle != null) {
            storeQuoteTitle.setVisibility(View.GONE);
        }
        if (storeQuoteSubTitle != null) {
            storeQuoteSubTitle.setVisibility(View.GONE);
        }
        if (googleStatusDetails != null) {
            googleStatusDetails.setVisibility(View.GONE);
        }
        if (pinLockStatusDetails != null) {
            pinLockStatusDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the upper divider line, if the layout has one.
     */
    public void hideUpperLine() {
        if (tradeUpperLine != null) {
            tradeUpperLine.setVisibility(View.GONE);
        }
    }

    /**
     * The isAdded guard is needed because requireActivity throws once the fragment is detached,
     * and quote callbacks can arrive after that.
     */
    private void hideProgress() {
        if (!isAdded()) {
            return;
        }
        ProgressModalDialog.remove(requireActivity().getSupportFragmentManager());
        progressShowing = false;
    }

    private void hidePromotionText() {
        promoText.setVisibility(View.GONE);
    }

    /**
     * Starts the Google account check on Oreo and above.
     */
    private void initiateOreoAccountCheck() {
        // On lower API levels this does nothing; GOOGLEACCOUNTACCESS is never chosen there anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            GoogleAccountCheck.startCheck(getActivity(), new GoogleAccountCheck.CheckHandler() {
                @Override
                public void onFailure() {
                    // A failure counts as a completed check only when the vendor check returns
                    // true; otherwise nothing changes and the settings button stays available for
                    // another attempt.
                    if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                        new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                        checkForStoredTradeInfo();
                    }
                }

                @Override
                public void onRecoverableException(UserRecoverableAuthException userRecoverableException) {
                    // The recovery intent is started with GOOGLE_AUTH_REQUEST_CODE; on RESULT_OK,
                    // onActivityResult records the check as complete and re-runs
                    // checkForStoredTradeInfo.
                    Log.d(TAG, "GoogleAccountCheck onRecoverableException().");

                    // The result is handled in onActivityResult
                    startActivityForResult(userRecoverableException.getIntent(), GOOGLE_AUTH_REQUEST_CODE);
                }

                @Override
                public void onSuccess() {
                    // Recording completion before re-checking means the re-check no longer picks
                    // GOOGLEACCOUNTACCESS.
                    new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                    checkForStoredTradeInfo();
                }
            });
        }
    }

    /**
     * Every caller first checks hasAction, so this button only appears when a punch-out URL
     * exists.
     */
    private void showActionButton(String actionString) {
        quoteAction.setText(actionString);
        quoteAction.setVisibility(View.VISIBLE);
        quoteAction.setOnClickListener(this::onActionLinkClicked);
    }

    /**
     * Set Up the centred message section.
     *
     * @param message markdown text to display
     */
    private void showCenteredMessage(String message) {
        // Starts from the styled status colour resource and switches to FirebaseColor's secondary
        // colour when isCustomisable is true; the markdown parser uses it when building the HTML.
        int secondaryColor = ContextCompat.getColor(context, R.color.styled_status_text_color);

        if (FirebaseColor.isCustomisable(context)) {
            secondaryColor = FirebaseColor.configValues.getSecondaryColor();
        }

        centeredMessage.setVisibility(View.VISIBLE);
        String message2 = new MarkdownParser().getHTMLFromMarkdown(message, secondaryColor);
        centeredMessage.setText(Html.fromHtml(message2));
    }

    /**
     * Reached from the settings button when the vendor check returns true. Yes redraws the screen
     * as ELIGIBLE on the UI thread without re-reading the outcome; No only closes the dialog. The
     * dialog cannot be cancelled by tapping outside it.
     */
    private void showDialogConfirm() {
        new AlertDialog.Builder(getContext(),
                R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.health_checker__huawei_sign_out))
                .setMessage(getString(R.string.health_checker__huawei_sign_out_explanation))
                .setPositiveButton(getString(R.string.common__yes), (dialog, which) -> {
                    dialog.dismiss();
                    requireActivity().runOnUiThread(() -> setViews(State.ELIGIBLE));
                })
                .setNegativeButton(getString(R.string.common__no), (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    private void showFindAStoreButton() {
        // tradeInfo must be non-null here. The button only exists in layouts that define
        // findAStoreButton.
        if ("RETAIL".equalsIgnoreCase(tradeInfo.getFlowType()) && findAStoreButton != null) {
            // Needs the store-locator URL; the punch-out URL that hasAction tests plays no part
            // here, and the click goes to the same onActionLinkClicked as the main button.
            if (!TextUtils.isEmpty(getActionURL(true))) {
                findAStoreButton.setVisibility(View.VISIBLE);
                findAStoreButton.setOnClickListener(this::onActionLinkClicked);
            }
        }
    }

    /**
     * Adds the retrieving-quote modal only once; repeated calls from selected, START and the
     * broadcast receiver are absorbed by progressShowing until hideProgress runs.
     */
    private void showProgressDialog() {
        if (!isAdded()) {
            return;
        }
        if (!progressShowing) {
            progressShowing = true;
            ProgressModalDialog.add(getString(R.string.health_checker__retrieving_quote), requireActivity().getSupportFragmentManager());
        }
    }

    /**
     * Handles one markdown-style link written as [label](url): the URL is cut out, the text before
     * the opening parenthesis is kept with its brackets removed, the label is coloured, and a tap
     * anywhere on the text opens the URL in a web-view play. Any other text goes through the
     * markdown parser to HTML.
     */
    private void showPromotionText(String promotionText) {
        promoText.setVisibility(View.VISIBLE);

        tradeUpperLine.setVisibility(View.VISIBLE);
        tradeLowerLine.setVisibility(View.VISIBLE);

        if (promotionText.contains("[") && promotionText.contains("(") && promotionText.contains("http")) {
            final String url = promotionText.substring((promotionText.indexOf("(") + 1), promotionText.indexOf(")"));
            Resources res = context.getResources();
            int colorInt = ResourcesCompat.getColor(res, R.color.primary_color, null);
            String urlTrimInit = promotionText.substring(0, promotionText.indexOf("("));
            int startIndex = urlTrimInit.indexOf("[");
            int endIndex = urlTrimInit.indexOf("]");
            String final_promo_text_html = urlTrimInit.replace("[", "").replace("]", "");
            Spannable styleLinkText = new SpannableString(final_promo_text_html);
            // Worked example for "A [B](httpC) D": url is "httpC", urlTrimInit is "A [B]",
            // startIndex 2 and endIndex 4, and the shown text is "A B". The span runs from 2 to 3
            // (endIndex - 1 allows for the removed "["), so it covers just "B". The " D" after the
            // closing parenthesis is dropped.
            styleLinkText.setSpan(new ForegroundColorSpan(colorInt), startIndex, endIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            promoText.setText(styleLinkText);

            promoText.setOnClickListener(v -> {
                PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.trade_in__promo_offer_title), url));
            });
        } else {
            String promotion2 = new MarkdownParser().getHTMLFromMarkdown(promotionText);
            promoText.setText(Html.fromHtml(promotion2));
        }
    }

    /**
     * Retry asks TradeManager for quotes again with the current or stored device trade info, and
     * the answer comes back through onTradeQuoteReceived or onTradeQuoteFailed. Cancel shuts the
     * player down. The dialog cannot be cancelled any other way.
     */
    private void showRetryDialog(String message) {
        DialogInterface.OnClickListener positiveListener = (dialog, which) ->
                TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());

        DialogInterface.OnClickListener negativeListener = (dialog, which) -> getPlayer().nav().shutDown();

        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry), positiveListener)
                .setNegativeButton(context.getString(R.string.common__cancel), negativeListener)
                .create();
        alertDialog.show();
        // Button colours are applied after show(), when an AlertDialog's buttons exist.
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    /**
     * When the vendor check returns true this shows the sign-out confirmation; otherwise it opens
     * the system sync settings screen.
     */
    private void showSecuritySettings() {
        if (HuaweiServicesCheck.isHuaweiPhone(getContext())) {
            showDialogConfirm();
        } else {
            startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
        }
    }

    /**
     * Does nothing when the layout lacks the button; GOOGLEACCOUNTACCESS replaces the listener set
     * here with one of its own.
     */
    private void showSettingsButton() {
        if (settingsButton != null) {
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(v -> showSecuritySettings());
        }
    }

    /**
     * Set up Trade In Instructions
     */
    private void showTradeInInstructions(String instructions) {
        // An empty string clears and hides the body; any other text is shown as plain text, with
        // no markdown processing.
        if (instructions.equalsIgnoreCase("")) {
            quoteTradeInInstructionsBodyText.setText("");
            quoteTradeInInstructionsBodyText.setVisibility(View.GONE);
        } else {
            quoteTradeInInstructionsBodyText.setText(instructions);
            quoteTradeInInstructionsBodyText.setVisibility(View.VISIBLE);
        }
    }

    private void showVoucherActivatedScreen() {
        VoucherActivatedPlay voucherActivatedPlay = new VoucherActivatedPlay();
        getPlayer().nav().replace(voucherActivatedPlay.getPlay(context));
    }

    private void showVoucherUnActivatedScreen() {
        storeQuoteTitle.setText(context.getString(R.string.health_checker__your_voucher_value));
        storeQuoteTitle.setVisibility(View.VISIBLE);

        quoteIsWorthText.setText(context.getString(R.string.health_checker__voucher_worth));
        quoteIsWorthText.setVisibility(View.VISIBLE);

        showPrice();
        showValidUntil();
        showLowerLine();
        hideUpperLine();

        quoteTradeInValueDescription.setText(context.getString(R.string.health_checker__voucher_conditions));
        quoteTradeInValueDescription.setVisibility(View.VISIBLE);

        showViewSummaryText();

        String instructions = getTradeInInstructions();
        Spannable spannableInstructions = new SpannableString(instructions);

        Resources res = context.getResources();
        int colorInt = ResourcesCompat.getColor(res, R.color.primary_color, null);

        int startIndex = instructions.indexOf("log in");
        int endIndex = (instructions.indexOf("log in") + "log in".length());
        spannableInstructions.setSpan(new ForegroundColorSpan(colorInt), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableInstructions.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        quoteTradeInInstructionsBodyText.setText(spannableInstructions);
        quoteTradeInInstructionsBodyText.setOnClickListener(v -> getPlayer().nav().replace(getStoreLoginPlay()));
        quoteTradeInInstructionsBodyText.setVisibility(View.VISIBLE);

        storeQuoteSubTitle.setVisibility(View.GONE);
        googleStatusDetails.setVisibility(View.GONE);
        pinLockStatusDetails.setVisibility(View.GONE);
        quoteTradeInInstructionsTitleText.setVisibility(View.VISIBLE);
        quoteTradeInInstructionsBodyText.setVisibility(View.VISIBLE);

        quoteAction.setText(getActionString());
        quoteAction.setOnClickListener(this::onActionLinkClicked);
        quoteAction.setVisibility(View.VISIBLE);
    }

    /**
     * Each time a trade ID is shown, sends the stored licence PIN to the licence-status service
     * asynchronously. A transport failure shows a slow-internet alert, while any HTTP response,
     * whatever its status, is only logged.
     */
    private void toggleStatusWS() {
        ISettings settings = new SettingsAdapter(context);
        TradeIdLicenseStatusWS tradeIdLicenseStatusWS = new TradeIdLicenseStatusWS(context);
        tradeIdLicenseStatusWS.toggleStatus(settings.getLicensePin()).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Alerts.alertDialog(getActivity(), getPlayer(), "Error", context.getString(R.string.health_checker__slow_internet));
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(TAG, "license toggle success");
            }
        });
    }

    /**
     * Emboldens the text preceding the {@link TradeInfo#quoteId} and makes it slightly larger,
     * when the worth-up-to string contains "hasta".
     *
     * @param message   Full string to address.
     * @param spannable {@link Spannable}
     */
    private void updateFontSizeAndEmbolden(String message, Spannable spannable) {
        // Styles only when the worth-up-to string resource contains "hasta": the text before the
        // quote ID, minus one character, is made bold and 10% larger. For "ID: 123", indexOf gives
        // 4, so "ID:" (characters 0 to 2) is styled and the space is not.
        String quote_limit_text = context.getResources().getString(R.string.health_checker__device_with_operator_worth_up_to_with_third_argument);
        if (!TextUtils.isEmpty(quote_limit_text)) {
            if (quote_limit_text.contains("hasta")) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        0, message.indexOf(tradeInfo.quoteId) - 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(1.1f),
                        0, message.indexOf(tradeInfo.quoteId) - 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Must run after view is inflated. Besides the lookups, it hides the two status panels and
     * gives them tap handlers, and onCreateView calls hideAll straight after it.
     */
    private void wireViews() {
        promoText = view.findViewById(R.id.promoText);
        quoteIsWorthText = view.findViewById(R.id.quoteIsWorthText);
        quoteTradeInValueText = view.findViewById(R.id.quoteTradeInValueText);
        quoteTradeIdText = view.findViewById(R.id.quoteTradeIdText);
        quoteValidUntilText = view.findViewById(R.id.quoteValidUntilText);
        quoteTradeInValueDescription = view.findViewById(R.id.quoteTradeInValueDescription);

        quoteTradeInInstructionsTitleText = view.findViewById(R.id.quoteTradeInInstructionsTitleText);
        quoteTradeInInstructionsBodyText = view.findViewById(R.id.quoteTradeInInstructionsBodyText);
        quoteAction = view.findViewById(R.id.quoteAction);
        findAStoreButton = view.findViewById(R.id.findAStoreButton);

        settingsButton = view.findViewById(R.id.settingsButton);
        viewResults = view.findViewById(R.id.viewResultsButton);

        tradeUpperLine = view.findViewById(R.id.tradeUpperLine);
        tradeLowerLine = view.findViewById(R.id.tradeLowerLine);
        centeredMessage = view.findViewById(R.id.centeredMessage);
        finaliseTradeText = view.findViewById(R.id.finaliseTradeText);
        storeQuoteTitle = view.findViewById(R.id.storeQuoteTitle);
        storeQuoteSubTitle = view.findViewById(R.id.storeQuoteSubTitle);
        googleStatusDetails = view.findViewById(R.id.googleStatusDetails);
        pinLockStatusDetails = view.findViewById(R.id.pinLockStatusDetails);
        termsAndConditions = view.findViewById(R.id.termsAndConditionsText);
        warningSignOut = view.findViewById(R.id.warningSignOut);
        if (googleStatusDetails != null) {
            googleStatusDetails.setVisibility(View.GONE);
            googleStatusDetails.setOnClickListener(v -> {
                // LOCK_TYPE is put in the player scratch pad as well as passed to QuoteHelpPlay,
                // so later parts of the player can read which panel was tapped.
                getPlayer().getScratchPad().put("LOCK_TYPE", "GOOGLE_LOCK");
                launchQuoteHelpPlayer("GOOGLE_LOCK");
            });
        }

        if (pinLockStatusDetails != null) {
            pinLockStatusDetails.setVisibility(View.GONE);
            pinLockStatusDetails.setOnClickListener(v -> {
                getPlayer().getScratchPad().put("LOCK_TYPE", "PIN_LOCK");
                launchQuoteHelpPlayer("PIN_LOCK");
            });
        }

        pinLockCrossResultImage = view.findViewById(R.id.pin_lock_cross_result_icon);
        pinLockInfoResultImage = view.findViewById(R.id.pin_lock_info_result_icon);
        pinLockStatusTextView = view.findViewById(R.id.pinLockStatusTextView);

        googleStatusTextView = view.findViewById(R.id.googleStatusTextView);
        googleCrossResultImage = view.findViewById(R.id.cross_result_icon);
        googleInfoResultImage = view.findViewById(R.id.info_result_icon);
    }

    private void launchQuoteHelpPlayer(String type) {
        QuoteHelpPlay quoteHelpPlay = new QuoteHelpPlay(type);
        getPlayer().nav().launch(quoteHelpPlay.getPlay(context));
    }

    /**
     * Renders one State: it does nothing while detached, clears everything with hideAll, then
     * shows the views for the state. EXPIRED replaces the current play, and the three failure
     * states show a retry dialog over the cleared screen.
     */
    private void setViews(State state) {
        if (!isAdded()) {
            return;
        }
        hideAll();

        switch (state) {
            case START:
                Log.d(TAG, "START");
                showViewSummaryText();
                // START means no quote is stored yet, so the progress modal stays up until a quote
                // callback arrives.
                showProgressDialog();

                break;
            case ELIGIBLE:
                Log.d(TAG, "ELIGIBLE");
                // The price appears only once TradeManager reports a quote type; until then its
                // view stays hidden.
                if (TradeManager.getInstance(context).isQuoteTypeSet()) {
                    showPrice();
                }
                if (getResources().getBoolean(R.bool.showExpiryDate)) {
                    showValidUntil();
                }
                if (context.getResources().getBoolean(R.bool.showTermsAndConditionsTradeIn)) {
                    // The terms URL is read from resources only when the text is tapped, and
                    // opened in a web-view play.
                    termsAndConditions.setVisibility(View.VISIBLE);
                    try {
                        termsAndConditions.setOnClickListener(v -> {
                            String link = context.getResources().getString(R.string.customer_TandC_url);
                            PlayerActivity.run(context, WebView.getPlay(context.getString(R.string.trade_in__terms_and_conditions), link));
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    termsAndConditions.setVisibility(View.GONE);
                }
                try {
                    if (!TextUtils.isEmpty(tradeInfo.getPromotionText())) {
                        showPromotionText(tradeInfo.getPromotionText());
                    } else {
                        hidePromotionText();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Providers whose displayTradeId is false get no trade ID, and the valid-until
                // line shown above is hidden again, while the lower divider is kept.
                if (shouldDisplayTradeIn()) {
                    if (tradeInfo.quoteId != null) {
                        showTradeId();
                    }
                } else {
                    quoteValidUntilText.setVisibility(View.GONE);
                    tradeLowerLine.setVisibility(View.VISIBLE);
                }
                showTradeInInstructions(getTradeInInstructions());

                quoteTradeInInstructionsTitleText.setVisibility(View.GONE);

                if (hasAction()) {
                    showActionButton(getActionString());
                }

                showFindAStoreButton();
                showViewSummaryText();
                // Logged on every ELIGIBLE render, including each redraw after onResume.
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.VALID_TRADE_QUOTE);
                break;
            case INELIGIBLE_QUOTE:
                Log.d(TAG, "INELIGIBLE_QUOTE");
                showViewSummaryText();
                showCenteredMessage(context.getString(R.string.health_checker__tradein_ineligible_mdown));
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.INELIGIBLE_QUOTE);
                break;
            case NOACCOUNTSPERMISSION:
                // Inform the user why the app requires the Accounts permission to perform the Google Account Check
                Log.d(TAG, "NOACCOUNTSPERMISSION");
                // The price shows whatever the provider allows; the trade ID and the action
                // buttons appear only when the provider allows trade for locked devices.
                showPrice();
                if (shouldAllowTradeForLocks()) {
                    showTradeId();
                    if (hasAction()) {
                        showActionButton(getActionString());
                    }
                    showFindAStoreButton();
                }
                showUpperLine();
                showViewSummaryText();
                showValidUntil();
                showLowerLine();
                showSettingsButton();
                // After a permanent denial the always-denied snackbar is built, and tapping its
                // body dismisses it.
                if (noAccountsPermissionsDontAskAgain) {
                    // User has denied the permission and asked not to be asked again.
                    snackbar = PermissionHelper.permissionAlwaysDeniedSnackbar(getActivity(), UserPermission.CONTACTS);
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));
                    snackbar.getView().setOnClickListener(v -> snackbar.dismiss());
                } else {
                    // Ask the user again for the contacts permission.
                    snackbar = SnackBarProvider.createSnackBar(requireActivity().findViewById(android.R.id.content), context.getString(R.string.health_checker__no_accounts_permission_text), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(context.getResources().getColor(R.color.snackbar_action_text_color));
                    // The snackbar text may run to five lines so the longer permission explanation
                    // fits.
                    TextView snackText = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    if (snackText != null) {
                        snackText.setMaxLines(5);
                    }

                    // OK re-runs the whole check if the permission is already granted, or else
                    // asks for it through PermissionHelper.
                    snackbar.setAction(requireActivity().getString(R.string.common__ok_upper), v -> {
                        if (PermissionHelper.hasPermission(context, UserPermission.CONTACTS)) {
                            checkForStoredTradeInfo();
                        } else {
                            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CONTACTS});
                        }
                    });
                    snackbar.show();
                }
                break;
            case EXPIRED:
                Log.d(TAG, "EXPIRED");
                // In the store flow the expired voucher's value, currency and formatted expiry go
                // into the scratch pad for VoucherExpiredPlay; otherwise the expired-quote play
                // replaces this one. Both read the primary outcome, whatever flowPosition is.
                if (context.getResources().getBoolean(R.bool.isStoreTradeInFlow)) {
                    Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();
                    String currencyCode = (String) outcome.getValue("CURRENCY_CODE");
                    // The no-argument SimpleDateFormat supplies the default locale's default
                    // pattern, which is then used for the expiry date.
                    DateFormat dateFormat = new SimpleDateFormat(new SimpleDateFormat().toLocalizedPattern(), Locale.getDefault());
                    dateFormat.setTimeZone(TimeZone.getDefault());
                    String expiryDate = dateFormat.format((Date) outcome.getValue("EXPIRY"));
                    String quotedValue = (String) outcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE);

                    getPlayer().getScratchPad().put("TRADE_INFO_QUOTED_VALUE", quotedValue);
                    getPlayer().getScratchPad().put("TRADE_INFO_CURRENCY_CODE", currencyCode);
                    getPlayer().getScratchPad().put("TRADE_INFO_EXPIRY_DATE", expiryDate);
                    getPlayer().nav().replace(new VoucherExpiredPlay().getPlay(context));
                } else {
                    getPlayer().nav().replace(new ExpiredQuotePlay().getPlay(context));
                }
                break;
            case ZEROVALUE:
                Log.d(TAG, "ZEROVALUE");
                showViewSummaryText();
                showCenteredMessage(context.getString(R.string.health_checker__advice_zero_valuation));
                break;
            case LOCKPINENABLED:
                Log.d(TAG, "LOCKPINENABLED");
                // With showZeroForGoogleSignedInOrPinLock true, the showPrice call just below
                // shows 0 instead of the quoted value.
                if (context.getResources().getBoolean(R.bool.showZeroForGoogleSignedInOrPinLock)) {
                    isGoggleSignedInOrPinLockEnabled = true;
                }
                showPrice();
                if (finaliseTradeText != null) {
                    finaliseTradeText.setVisibility(View.VISIBLE);
                }
                // The else-if is the exact complement of the if, so the settings button shows
                // either way; only the action and find-a-store buttons depend on the provider.
                if (hasAction() && shouldAllowTradeForLocks()) {
                    showActionButton(getActionString());
                    showSettingsButton();
                    showFindAStoreButton();
                } else if (!hasAction() || !shouldAllowTradeForLocks()) {
                    quoteAction.setVisibility(View.GONE);
                    showSettingsButton();
                }
                showViewSummaryText();
                if (shouldAllowTradeForLocks()) {
                    showTradeId();
                }
                // Lock advice replaces the normal instructions, with its own title.
                quoteTradeInInstructionsTitleText.setVisibility(View.VISIBLE);
                quoteTradeInInstructionsTitleText.setText(context.getString(R.string.health_checker__device_locked_title));
                showTradeInInstructions(context.getString(R.string.health_checker__device_locked_advice));
                showUpperLine();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.PIN_PATTERN_ENABLED);
                break;
            case GOOGLENOTSIGNEDOUT:
                Log.d(TAG, "GOOGLENOTSIGNEDOUT");
                if (context.getResources().getBoolean(R.bool.showZeroForGoogleSignedInOrPinLock)) {
                    isGoggleSignedInOrPinLockEnabled = true;
                }
                showPrice();
                if (shouldAllowTradeForLocks()) {
                    showTradeId();
                    try {
                        if (!TextUtils.isEmpty(tradeInfo.getPromotionText())){
                            showPromotionText(tradeInfo.getPromotionText());
                        } else {
                            hidePromotionText();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (finaliseTradeText != null) {
                    finaliseTradeText.setVisibility(View.VISIBLE);
                }

                quoteTradeInInstructionsTitleText.setVisibility(View.VISIBLE);
                // When the vendor check returns true the sign-out advice always shows. Elsewhere
                // it shows only when the provider does not allow trade for locks; in the other
                // case shouldAllowTradeForLocks has already shown the sign-out warning.
                if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                    quoteTradeInInstructionsTitleText.setText(context.getString(R.string.health_checker__huawei_sign_out));
                    showTradeInInstructions(context.getString(R.string.health_checker__huawei_sign_out_explanation));
                } else {
                    if (shouldAllowTradeForLocks()) {
                        quoteTradeInInstructionsTitleText.setVisibility(View.GONE);
                    } else {
                        quoteTradeInInstructionsTitleText.setVisibility(View.VISIBLE);
                        quoteTradeInInstructionsTitleText.setText(context.getString(R.string.health_checker__google_sign_out));
                        showTradeInInstructions(context.getString(R.string.health_checker__google_sign_out_explanation));
                    }
                }
                showUpperLine();

                if (hasAction() && shouldAllowTradeForLocks()) {
                    showActionButton(getActionString());
                    showFindAStoreButton();
                    showSettingsButton();
                } else if (!hasAction() || !shouldAllowTradeForLocks()) {
                    quoteAction.setVisibility(View.GONE);
                    showSettingsButton();
                }
                showViewSummaryText();
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.GOOGLE_SIGNED_IN);
                break;
            case GOOGLEACCOUNTACCESS:
                Log.d(TAG, "GOOGLEACCOUNTACCESS");
                showPrice();
                if (finaliseTradeText != null) {
                    finaliseTradeText.setVisibility(View.VISIBLE);
                }
                quoteTradeInInstructionsTitleText.setVisibility(View.VISIBLE);
                quoteTradeInInstructionsTitleText.setText(context.getString(R.string.trade_in__accounts_auth_title));
                showTradeInInstructions(context.getString(R.string.trade_in__accounts_auth_description));

                showUpperLine();
                showSettingsButton();
                // Replaces the listener set by showSettingsButton, so here the button starts the
                // account check instead of opening settings.
                settingsButton.setOnClickListener(v -> initiateOreoAccountCheck());

                if (hasAction() && shouldAllowTradeForLocks()) {
                    showActionButton(getActionString());
                    showFindAStoreButton();
                }
                showViewSummaryText();
                break;

            // These states come only from the quote callbacks; each shows the retry dialog over a
            // screen that hideAll has already cleared.
            case SERVERTIMEOUT:
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_TIMEOUT_QUOTE);
                showRetryDialog(context.getString(R.string.health_checker__estimate_failure));
                break;
            case SERVERERROR:
                AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SERVER_ERROR_QUOTE);
                showRetryDialog(context.getString(R.string.health_checker__estimate_failure));
                break;
            case NOINTERNET:
                // NOINTERNET logs no analytics event, unlike the two server states.
                showRetryDialog(context.getString(R.string.health_checker__connection_failure));
                break;
        }
    }

    /**
     * Reads the provider's allow-trade-for-locks flag from the stored provider JSON on each call,
     * giving false for an unknown provider. As a side effect it sets the sign-out warning, so any
     * state that calls it after hideAll shows the warning whenever the flag is true.
     */
    private boolean shouldAllowTradeForLocks() {
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        String providerName = settings.getTradeProviderId();
        boolean allowTradeForLocksAndroid = false;

        ProviderList providerList = new Gson().fromJson(settings.getTradeProviders(), ProviderList.class);
        for (ProviderDto provider : providerList.getData()) {
            if (provider.getName().equals(providerName)) {
                allowTradeForLocksAndroid = provider.isAllowTradeForLocksAndroid();
                break;
            }
        }

        if (allowTradeForLocksAndroid) {
            // replaceFirst turns the first ** into an opening bold tag and replace turns every
            // later ** into a closing tag, so "**a** b" becomes "<b>a</b> b".
            final String googleTileLocalized = context.getString(R.string.health_checker__warning_google_sign_out).replaceFirst("\\*\\*", "<b>").replace("**", "</b>");
            warningSignOut.setText(HtmlUtils.fromHtml(context, googleTileLocalized));
            warningSignOut.setVisibility(View.VISIBLE);
        } else {
            warningSignOut.setVisibility(View.GONE);
        }
        Log.d(TAG, "allowTradeForLocksAndroid: " + allowTradeForLocksAndroid);
        return allowTradeForLocksAndroid;
    }

    /**
     * Returns true when the provider is not found, unlike shouldAllowTradeForLocks, which returns
     * false in that case.
     */
    private boolean shouldDisplayTradeIn() {
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        String providerName = settings.getTradeProviderId();
        boolean displayTradeId = true;

        ProviderList providerList = new Gson().fromJson(settings.getTradeProviders(), ProviderList.class);
        for (ProviderDto provider : providerList.getData()) {
            if (provider.getName().equals(providerName)) {
                displayTradeId = provider.getDisplayTradeId();
                break;
            }
        }
        Log.d(TAG, "displayTradeIn: " + displayTradeId);
        return displayTradeId;
    }

    /**
     * Handles clicks on the action and find-a-store buttons.
     *
     * @param view the clicked view
     */
    public abstract void onActionLinkClicked(View view);

    /**
     * Return result from the Google Account Auth Request.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled. Cancelling records the check as
        // incomplete without re-rendering, so GOOGLEACCOUNTACCESS is chosen again on the next
        // check.
        if (requestCode == GOOGLE_AUTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "User accepted Play Services Auth Request.");
                new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(true);
                checkForStoredTradeInfo();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.w(TAG, "User Cancelled Play Services Auth Request.");
                new DiagnosticsSettingsAdapter(context).setOreoAccountCheckComplete(false);
            }
        }
    }

    /**
     * Supplies empty creation extras, so view models created through this fragment receive nothing
     * from extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Default creation extras provided by the lifecycle library.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    /**
     * Final, so subclasses customise only through getQuoteLayout. getArguments must be non-null; a
     * missing FlowPosition key leaves -1, which checkForStoredTradeInfo logs and treats as the
     * primary outcome.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getQuoteLayout(), container, false);
        flowPosition = getArguments().getInt("FlowPosition", -1);
        wireViews();
        hideAll();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The receiver is also unregistered in unSelected; this call covers a view destroyed while
        // the page is still selected.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(fetchNewQuoteMessage);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A permission counts as permanently denied when no rationale should be shown and it is
        // not granted. A granted permission with no rationale starts the account check.
        for (String permission : permissions) {
            // If request denied and -dont ask again- (As opposed to denied)
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                // If the permission not being granted...
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    noAccountsPermissionsDontAskAgain = true;
                } else {
                    // The permission has been granted if this code can be reached.
                    initiateOreoAccountCheck();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestFocus gives the root view focus so its key listener, reinstalled on each resume,
        // receives key events.
        setArrowListeners();
        // If opened from a quote notification, log it and remove the intent key
        if (requireActivity().getIntent().getExtras() != null) {
            // Removing the extra from the activity intent keeps the notification event from being
            // tracked again on later resumes.
            if (requireActivity().getIntent().getExtras().containsKey("NOTIFICATION_SENT")) {
                AnalyticsLogger.trackEvent(context, HealthAnalyticsEvent.NOTIFICATION_WITH_QUOTE_SELECTED);
                requireActivity().getIntent().removeExtra("NOTIFICATION_SENT");
            }
        }
        // Only the selected page rebuilds its view; selected() also calls onResume, so selecting a
        // page rebuilds it straight away.
        if (isSelected()) {
            checkForStoredTradeInfo();
        }
    }

    @Override
    public void onTradeQuoteFailed(Throwable throwable) {
        if (isSelected()) {
            hideProgress();
        }
        // The expiry alarm is scheduled after failure as well as after success.
        new TradeExpiryAlarm(context).scheduleExpiryAlarm();
        try {
            if (throwable instanceof IOException) {
                // SocketTimeoutException is itself an IOException, so it is tested inside that
                // branch: a timeout gives SERVERTIMEOUT, any other I/O error gives NOINTERNET, and
                // other throwables give SERVERERROR. The outer catch covers the cast to Exception
                // throwing for an Error, as well as any failure inside setViews.
                final State state = (throwable instanceof SocketTimeoutException) ? State.SERVERTIMEOUT : State.NOINTERNET;
                setViews(state);
            } else {
                AnalyticsTracker.sendException(context, "Quotation Failure", "", (Exception) throwable);
                setViews(State.SERVERERROR);
            }
        } catch (final Throwable err) {
            setViews(State.SERVERERROR);
        }
    }

    @Override
    public void onTradeQuoteReceived(TradeInfoResults tradeInfoResults) {
        if (isSelected()) {
            hideProgress();
        }

        new TradeExpiryAlarm(context).scheduleExpiryAlarm();

        // An empty result list is shown as a server error; otherwise the view is rebuilt from the
        // stored outcome.
        if (tradeInfoResults.getResults().isEmpty()) {
            // Did not retrieve any results.
            setViews(State.SERVERERROR);
        } else {
            Log.d(TAG, "refresh view from onQuoteReceived");
            checkForStoredTradeInfo();
        }
    }

    @Override
    public void selected() {
        // The listener and receiver are registered first so that callbacks from the quote request
        // below reach this fragment. With no quote type yet, the modal is shown and the views
        // cleared. An out-of-sync primary outcome triggers a fresh request, and onResume at the
        // end rebuilds the screen.
        TradeManager.getInstance(context).addQuoteListener(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(fetchNewQuoteMessage, new IntentFilter("FETCHNEWQUOTE"));
        if (!TradeManager.getInstance(context).isQuoteTypeSet()) {
            showProgressDialog();
            hideAll();
        }

        Outcome outcome = TradeManager.getInstance(context).getPrimaryOutcome();
        if (outcome != null && !TradeUtils.isInSync(outcome)) {
            TradeManager.getInstance(context).requestQuotes(DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo());
        }
        super.selected();
        onResume();
    }

    public void setActionBarTitle(String title) {
        // Looks up the title in the activity's views, so it works only when the activity layout
        // contains actionBarTitleView.
        TextView textView = requireActivity().findViewById(R.id.actionBarTitleView);
        if (textView != null) {
            textView.setText("");
            textView.setText(title);
            textView.invalidate();
        }
    }

    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    public void showLowerLine() {
        if (tradeLowerLine != null) {
            tradeLowerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the quoted price and its description.
     */
    public void showPrice() {
        quoteTradeInValueText.setVisibility(View.VISIBLE);
        // The zero flag is used up here and cleared after one use, so a later render shows the
        // real value unless a lock state sets the flag again.
        if (isGoggleSignedInOrPinLockEnabled) {
            quoteTradeInValueText.setText(TradeUtils.buildBoldPrice(context, "0", tradeInfo.getPrice().getCurrencyCode()));
            isGoggleSignedInOrPinLockEnabled = false;
        } else if (tradeInfo != null && tradeInfo.getPrice() != null) {
            quoteTradeInValueText.setText(TradeUtils.buildBoldPrice(context, tradeInfo.getPrice().getQuotedValue(), tradeInfo.getPrice().getCurrencyCode()));
        }
        // The store flow leaves the description and worth text hidden. Otherwise a RETAIL flow
        // gets the in-store wording, and any other flow type, including an empty one, gets the
        // online wording.
        if (context.getResources().getBoolean(R.bool.isStoreTradeInFlow)) {
            //Store trade in
        } else if (!TextUtils.isEmpty(tradeInfo.getFlowType()) && tradeInfo.getFlowType().equalsIgnoreCase("RETAIL")) {
            quoteTradeInValueDescription.setText(context.getString(R.string.health_checker__in_one_of_our_stores));
            quoteIsWorthText.setText(context.getString(R.string.health_checker__tradein_value));
            quoteTradeInValueDescription.setVisibility(View.VISIBLE);
            quoteIsWorthText.setVisibility(View.VISIBLE);
        } else {
            quoteTradeInValueDescription.setText(context.getString(R.string.health_checker__when_trade_online));
            quoteIsWorthText.setText(context.getString(R.string.health_checker__tradein_value));
            quoteTradeInValueDescription.setVisibility(View.VISIBLE);
            quoteIsWorthText.setVisibility(View.VISIBLE);
        }
    }

    public void showTradeId() {
        if (quoteTradeIdText != null) {
            // Every call also sends the licence-status request. The ID is formatted into
            // getTradeIDString, then coloured and bolded by finding its first occurrence in the
            // result, and both dividers are shown with it.
            toggleStatusWS();
            quoteTradeIdText.setVisibility(View.VISIBLE);
            String quoteIdString = String.format(getTradeIDString(), tradeInfo.quoteId);
            Spannable spannable = new SpannableString(quoteIdString);
            Resources res = context.getResources();
            int colorInt = ResourcesCompat.getColor(res, R.color.trade_id_text_color, null);
            spannable.setSpan(new ForegroundColorSpan(colorInt), quoteIdString.indexOf(tradeInfo.quoteId),
                    quoteIdString.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), quoteIdString.indexOf(tradeInfo.quoteId),
                    quoteIdString.indexOf(tradeInfo.quoteId) + tradeInfo.quoteId.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Adds the extra bold and size styling before the text is set, so all spans reach the
            // view at once.
            updateFontSizeAndEmbolden(quoteIdString, spannable);
            quoteTradeIdText.setText(spannable);

            tradeUpperLine.setVisibility(View.VISIBLE);
            tradeLowerLine.setVisibility(View.VISIBLE);
        }
    }

    public void showUpperLine() {
        if (tradeUpperLine != null) {
            tradeUpperLine.setVisibility(View.VISIBLE);
        }
    }

    public void showValidUntil() {
        if (tradeInfo != null && tradeInfo.getPrice().getExpiryDate() != null) {
            String dateString = "";

            try {
                // Starts from the locale's LONG date and SHORT time pattern. A 24-hour H is
                // swapped for the 12-hour h and an AM/PM marker is appended, so "d MMMM y HH:mm"
                // becomes "d MMMM y hh:mm a".
                SimpleDateFormat dateTimeFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
                String dateTimeFormatString = dateTimeFormat.toLocalizedPattern();

                if (dateTimeFormatString.contains("H")) {
                    dateTimeFormatString = dateTimeFormatString.replace("H", "h") + " a"; //If it contains H it will not pick up "AM" or "PM" string
                }

                // TIME FORMAT KEY:
                // D	day of year (number)																		287
                // M	month in year (text)																		October
                // y	year (number)																				1996
                // h	hour in am/pm (1~12)																		12
                // H	hour in day (0~23)																			0
                // a	AM/PM marker																						PM
                // E	day in week (text)																			Tuesday
                DateFormat dateFormat = new SimpleDateFormat(dateTimeFormatString, Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getDefault());
                dateString = dateFormat.format(tradeInfo.getPrice().getExpiryDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String validUntilDate = String.format(context.getString(R.string.health_checker__valid_until), dateString);
            Spannable spannable2 = new SpannableString(validUntilDate);
            // The date is found in the formatted string by indexOf and made bold.
            spannable2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), validUntilDate.indexOf(dateString), validUntilDate.indexOf(dateString) + dateString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            quoteValidUntilText.setText(spannable2);
            quoteValidUntilText.setVisibility(View.VISIBLE);

            // The sign-out warning follows the provider's allow-trade-for-locks flag here too.
            if (shouldAllowTradeForLocks()) {
                final String googleTileLocalized = context.getString(R.string.health_checker__warning_google_sign_out).replaceFirst("\\*\\*", "<b>").replace("**", "</b>");
                warningSignOut.setText(HtmlUtils.fromHtml(context, googleTileLocalized));
                warningSignOut.setVisibility(View.VISIBLE);
            } else {
                warningSignOut.setVisibility(View.GONE);
            }
        } else {
            // With no expiry date, or no tradeInfo, the line is hidden.
            quoteValidUntilText.setVisibility(View.GONE);
        }
    }

    /**
     * Decides where to go on each tap: with the IS_USDK_ENABLED flag off it opens a single-part
     * play hosting TradeResultFragment, and with it on the common SDK tests play. The summary
     * event is logged either way.
     */
    public void showViewSummaryText() {
        viewResults.setVisibility(View.VISIBLE);
        viewResults.setText(context.getString(R.string.health_checker__view_result));
        viewResults.setOnClickListener(v -> {
            if (!new FeatureFlags(context).isEnabled("IS_USDK_ENABLED")) {
                //Launch Trade Results
                PlayBuilder play = new PlayBuilder();
                PartBuilder part = PartBuilder.Builder();
                part.fragment(TradeResultFragment.class, TradeInFeature.ID + "/TradeResult")
                        .title(context.getString(R.string.hub__app_name))
                        .actionBarBack(true)
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.Standard);
                play.addPart(part.build());
                PlayerActivity.run(context, play.build());
            } else {
                PlayerActivity.run(context, new CommonSdkTestsFlow().getPlay(context, true, null));
            }
            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.SUMMARY_BUTTON_PRESSED);
        });
    }

    @Override
    public void unSelected() {
        // Mirrors selected(): unregistering the receiver and the quote listener stops refresh
        // broadcasts and quote callbacks reaching a page that is not selected, and any open
        // permission snackbar is dismissed.
        super.unSelected();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(fetchNewQuoteMessage);
        TradeManager.getInstance(context).removeQuoteListener(this);
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

}
