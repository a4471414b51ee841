/*
 * Keeps the device's trade-in estimates, quotes and questionnaire answers as Outcome records
 * looked up by feature key through OutcomeDao, and passes web-service results to registered
 * listeners. Results arrive through notifyEstimateReceived or notifyQuoteReceived, which choose
 * the primary or secondary record from the flow position, write it with storeTradeOutcome, then
 * call the matching listeners. requestQuotes goes the other way: it fills in the IMEI, rebuilds
 * modifier answers from the stored questions and asks TradeWS for quotes. Listener maps are keyed
 * by the listener's canonical class name, so only one object per class is held at a time. Apart
 * from the listeners nothing is held in memory; the read methods query OutcomeDao on each call.
 */
package com.fenvilix.healthchecker.trade;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.upload.dto.CompletedAnswer;
import com.fenvilix.healthchecker.upload.dto.CompletedQuestionnaire;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;
import com.fenvilix.healthchecker.upload.dto.TradeInfoResults;
import com.fenvilix.healthchecker.upload.retrofit.TradeWS;
import com.fenvilix.healthchecker.utils.GsonUtils;
import com.fenvilix.healthchecker.utils.UpgradeHelper;

import app.trade.TradeUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A ContextWrapper around the application context, so the manager itself serves as the Context
 * passed to OutcomeDao, TradeWS, the settings adapter and permission checks.
 */
public class TradeManager extends ContextWrapper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static volatile TradeManager instance;
    /**
     * Keyed by canonical class name; add and remove use the same key, so a second object of an
     * already registered class is ignored until the first is removed.
     */
    public final HashMap<String, TradeInfoInterface> tradeInfoListeners = new HashMap<String, TradeInfoInterface>();
    public final HashMap<String, EstimateInfoInterface> estimateListeners = new HashMap<String, EstimateInfoInterface>();
    public final HashMap<String, QuoteInfoInterface> quoteListeners = new HashMap<String, QuoteInfoInterface>();

    public TradeManager(Context context)
    {
        super(context);
    }

    /**
     * Wraps the application context rather than the caller's, so the shared instance does not hold
     * on to a short-lived context such as an activity.
     */
    public static TradeManager getInstance(Context context)
    {
        if (instance == null)
            instance = new TradeManager(context.getApplicationContext());
        return instance;
    }

    /**
     * An explicit List<Question> type token tells Gson the element type; getStoredQuestions parses
     * this string back.
     */
    public static String questionsToJson(List<Question> list) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Question>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    /**
     * Clears only the estimate value on the primary record and stores it again; the quote,
     * promotion text and other values stay. Does nothing when no primary record exists.
     */
    public void clearTradeEstimate() {
        Outcome outcome = getPrimaryOutcome();
        if (outcome == null) return;
        outcome.setValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE, null);
        OutcomeEvent.storeOutcome(this, outcome);
    }

    public void deleteOutcome(Outcome outcome){
        if(outcome == null)return;
        // Deletes by the outcome's feature key, so whatever record is stored under that key is
        // removed.
        new OutcomeDao(getApplicationContext()).delete(outcome.feature);
    }

    public void requestQuotes(DeviceTradeInfo deviceTradeInfo) {
        // The local FETCHNEWQUOTE broadcast goes out first, before the IMEI lookup and whether or
        // not a request is sent.
        Intent intent = new Intent("FETCHNEWQUOTE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        DiagnosticsSettingsAdapter diagnosticsSettingsHelper = new DiagnosticsSettingsAdapter(this);
        // IMEI source order: the value cached in settings, else a fresh read from the device when
        // phone permission is granted, which is then cached; with neither, deviceTradeInfo.imei is
        // left unchanged.
        if (!TextUtils.isEmpty(diagnosticsSettingsHelper.getDeviceImei())) {
            deviceTradeInfo.imei = diagnosticsSettingsHelper.getDeviceImei();
        } else if(PermissionHelper.hasPermission(this, UserPermission.PHONE)){
            String imei = DeviceUtils.getDeviceIMEI(this);
            deviceTradeInfo.imei= imei;
            diagnosticsSettingsHelper.setDeviceImei(imei);
        }
        // The quote request is sent only when trade is enabled in settings, and it carries just
        // the modifier answers rebuilt from stored questions.
        if (diagnosticsSettingsHelper.tradeEnabled()) {
            CompletedQuestionnaire successfulQuestionnaire = new CompletedQuestionnaire();
            successfulQuestionnaire.setModifierAnswers(collectModifierAnswers());
            TradeWS ws = new TradeWS(this);
            ws.getQuotes(successfulQuestionnaire);
        }
    }

    /**
     * Flow position 0 stores the primary record and 1 the secondary; any other position stores
     * nothing but still reaches listeners. Estimates are stored with isSuccessful false, so no
     * quote value is written.
     */
    public void notifyEstimateReceived(TradeInfo tradeInfo){
        if(tradeInfo.getFlowPosition() == 0 ) {
            Log.d("TradeWS", "primary: true ");
            storeTradeOutcome(tradeInfo, true, false);
        }
        else if(tradeInfo.getFlowPosition() == 1) {
            Log.d("TradeWS", "secondary: true ");
            storeTradeOutcome(tradeInfo, false, false);
        }
        // Estimate listeners are skipped entirely when the isStoreTradeInFlow resource is true;
        // the record is still stored.
        if(!getApplicationContext().getResources().getBoolean(R.bool.isStoreTradeInFlow)) {
            for (EstimateInfoInterface sub : estimateListeners.values()) {
                sub.onTradeEstimateReceived(tradeInfo);
            }
        }
    }

    /**
     * Builds a new Outcome from tradeInfo rather than editing the stored one, so earlier values
     * are not carried over, except promotion text as handled below.
     */
    public final void storeTradeOutcome(TradeInfo tradeInfo, boolean isPrimary, boolean isSuccessful){
        Outcome outcome = new Outcome();
        outcome.feature = isPrimary ? TradeConstants.TRADE_IN_FEATURE_PRIMARY : TradeConstants.TRADE_IN_FEATURE_SECONDARY;
        // An eligible value of "FALSE" in any case gives FAIL with no price values; any other
        // string counts as eligible. A null eligible throws NullPointerException here.
        if(tradeInfo.eligible.equalsIgnoreCase("FALSE")) outcome.state = Outcome.State.FAIL;
        else {
            outcome.state = Outcome.State.SUCCESS;
            outcome.setValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE, tradeInfo.getValue());
            outcome.setValue("CURRENCY_CODE", tradeInfo.getCurrencyCode());
            outcome.setValue("EXPIRY", tradeInfo.getExpiryDate());
            // The quote value is written only for quote responses with a non-empty value: an
            // estimate of "150" stores ESTIMATE 150 and no QUOTE, while a quote of "150" stores
            // both.
            if(isSuccessful && !TextUtils.isEmpty(tradeInfo.getValue())) {
                outcome.setValue(TradeConstants.TRADE_IN_VALUE_QUOTE, tradeInfo.getValue());
            }
        }
        if(!TextUtils.isEmpty(tradeInfo.quoteId)){
            outcome.setValue("QUOTEID", tradeInfo.quoteId);
        }
        outcome.setValue(TradeConstants.TRADE_IN_FLOW_TYPE, tradeInfo.getFlowType());
        outcome.setValue(TradeConstants.TRADE_IN_PUNCH_OUT_TYPE, tradeInfo.getPunchOutType());
        outcome.setValue(TradeConstants.TRADE_IN_STORE_LOCATOR, tradeInfo.getStoreLocator());
        outcome.setValue(TradeConstants.TRADE_IN_PUNCH_OUT, tradeInfo.getPunchOut());
        // Marks the record as in sync and stores "true" for quotes or "false" for estimates as the
        // quote type, which isQuoteTypeSet reads later.
        outcome.setValue(TradeConstants.TRADE_IN_OUTCOME_IS_IN_SYNCH, "TRUE");
        outcome.setValue(TradeConstants.TRADE_IN_TYPE_QUOTE, String.valueOf(isSuccessful));
        // When the response has no promotion text, the text is copied from the record currently
        // stored in the same slot, read before the new record overwrites it.
        if(null != tradeInfo.getPromotionText()){
            outcome.setValue(TradeConstants.TRADE_IN_PROMOTION_TEXT, tradeInfo.getPromotionText());
        }else if(isPrimary){
            if(getPrimaryOutcome() != null) outcome.setValue(TradeConstants.TRADE_IN_PROMOTION_TEXT, getPrimaryOutcome().getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT));
        }else {
            if(getSecondaryOutcome() != null) outcome.setValue(TradeConstants.TRADE_IN_PROMOTION_TEXT, getSecondaryOutcome().getValue(TradeConstants.TRADE_IN_PROMOTION_TEXT));
        }
        // Questions are saved only from primary results, as a separate record under their own key.
        if (isPrimary && tradeInfo.containsQuestions()) {
            storeQuestions(tradeInfo.getQuestions());
        }
        OutcomeEvent.storeOutcome(this, outcome);
    }

    /**
     * Failures reach every estimate listener, regardless of isStoreTradeInFlow.
     */
    public void notifyEstimationFailed(Throwable tr) {
        for (EstimateInfoInterface sub : estimateListeners.values()) {
            sub.onTradeEstimationFailed(tr);
        }
    }

    /**
     * Checks by class name, not identity: any object of a registered listener's class counts as
     * registered.
     */
    public <T> boolean isEstimateListener(T listener) {
        return estimateListeners.containsKey(listener.getClass().getCanonicalName());
    }

    /**
     * Only questions with a selected answer produce a CompletedAnswer; no stored questions gives
     * an empty set.
     */
    public Set<CompletedAnswer> collectModifierAnswers() {
        Set<CompletedAnswer> answers = new HashSet<>();
        for(Question question : getStoredQuestions()) {
            if (question.getSelectedAnswer() != null) {
                CompletedAnswer answer = new CompletedAnswer();
                answer.setQuestionId(question.getQuestionId());
                answer.setAnswerValue(question.getSelectedAnswer().getAnswerValue());
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Chooses the slot as notifyEstimateReceived does, but stores the result as a quote. Each
     * quote listener gets its own one-element TradeInfoResults wrapping this tradeInfo.
     */
    public void notifyQuoteReceived(TradeInfo tradeInfo) {
        if(tradeInfo.getFlowPosition() == 0 ) {
            storeTradeOutcome(tradeInfo, true, true);
        }
        else if(tradeInfo.getFlowPosition() == 1) {
            storeTradeOutcome(tradeInfo, false, true);
        }
        for (QuoteInfoInterface sub : quoteListeners.values()) {
            ArrayList<TradeInfo> tradeInfoArrayList = new ArrayList<TradeInfo>();
            tradeInfoArrayList.add(tradeInfo);
            TradeInfoResults tradeInfoResults = new TradeInfoResults();
            tradeInfoResults.setResults(tradeInfoArrayList);
            sub.onTradeQuoteReceived(tradeInfoResults);
        }
    }

    public void notifyQuoteFailed(Throwable tr) {
        for (QuoteInfoInterface sub : quoteListeners.values()) {
            sub.onTradeQuoteFailed(tr);
        }
    }

    /**
     * Stores the whole list as JSON under QUESTIONS in a SUCCESS record.
     */
    public void storeQuestions(List<Question> questions){
        Outcome outcome = new Outcome();
        outcome.feature = TradeConstants.TRADE_IN_STORED_QUESTIONS;
        outcome.state = Outcome.State.SUCCESS;
        outcome.setValue("QUESTIONS", questionsToJson(questions));
        OutcomeEvent.storeOutcome(this, outcome);
    }

    public <T> boolean isQuoteListener(T listener) {
        return quoteListeners.containsKey(listener.getClass().getCanonicalName());
    }

    /**
     * Returns the primary estimate string, or "" when there is no record or no value; the cast
     * expects the value to have been stored as a String.
     */
    public String getEstimateValue(){
        Outcome outcome;
        outcome = new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_FEATURE_PRIMARY);
        if(outcome != null && outcome.getValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE) != null) {
            return (String)outcome.getValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE);
        }
        return "";
    }

    /**
     * Returns "" when there is no primary record; otherwise TradeUtils does the formatting.
     */
    public String getPrimaryOutcomeSummary() {
        Outcome outcome = new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_FEATURE_PRIMARY);
        if(outcome != null) {
            return TradeUtils.formatOutcomePrice(outcome);
        }
        return "";
    }

    public Outcome getPrimaryOutcome(){
        return new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_FEATURE_PRIMARY);
    }

    public Outcome getSecondaryOutcome(){
        return new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_FEATURE_SECONDARY);
    }

    /**
     * Legacy record, read by isQuoteTypeSet for migration and by buildValueMessage.
     */
    @Deprecated
    public Outcome getCurrentValueOutcome(){
        return new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_STORED_CURRENT_VALUE);
    }

    @Deprecated
    public Outcome getUpToValueOutcome(){
        return new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_STORED_UP_TO_VALUE);
    }

    @Deprecated
    public <T> boolean isTradeInfoListener(T listener) {
        return tradeInfoListeners.containsKey(listener.getClass().getCanonicalName());
    }

    /**
     * upToOutcome holds the CURRENT_VALUE record and currentOutcome the UP_TO_VALUE record.
     * Returns null if either record or its PRICE is missing or empty. The result is the
     * CURRENT_VALUE price over the UP_TO_VALUE price times 100: 50 and 200 give 25.0. A
     * non-numeric PRICE throws NumberFormatException, and an UP_TO_VALUE price of 0 gives Infinity
     * or NaN.
     */
    public Double getValuePercentage() {
        Outcome upToOutcome = new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_STORED_CURRENT_VALUE);
        Outcome currentOutcome = new OutcomeDao(this).getItem(TradeConstants.TRADE_IN_STORED_UP_TO_VALUE);
        if(upToOutcome == null || currentOutcome == null || currentOutcome.getValue("PRICE") == null || upToOutcome.getValue("PRICE") == null || currentOutcome.getValue("PRICE").equals("") || upToOutcome.getValue("PRICE").equals("")) {
            return null;
        }
        Log.d("PERCENTAGE", currentOutcome.getValue("PRICE")+" : "+upToOutcome.getValue("PRICE"));
        double up = Double.parseDouble((String)currentOutcome.getValue("PRICE"));
        double down = Double.parseDouble((String)upToOutcome.getValue("PRICE"));
        Log.d("PERCENTAGE", up+" : "+down);
        return ((down/up)*100);
    }

    /**
     * Objects that don't implement the interface are ignored without error, as are further objects
     * of an already registered class.
     */
    public <T> void addEstimateListener(T listener) {
        if (listener instanceof EstimateInfoInterface && !isEstimateListener(listener)) {
            estimateListeners.put(listener.getClass().getCanonicalName(), (EstimateInfoInterface) listener);
        }
    }

    public <T> void addQuoteListener(T listener) {
        if (listener instanceof QuoteInfoInterface && !isQuoteListener(listener)) {
            quoteListeners.put(listener.getClass().getCanonicalName(), (QuoteInfoInterface) listener);
        }
    }

    public void buildValueMessage() {
        OutcomeDao outcomeDao = new OutcomeDao(this);
        Outcome outcome = outcomeDao.getItem(TradeConstants.TRADE_IN_STORED_CURRENT_VALUE);
        if(outcome != null) {
            // The formatted message is built but not used
            String message = String.format("Your %1$s is worth up to %2$s with quote ID %3$s", TradeUtils.getProductName(this, outcome), TradeUtils.formatOutcomePrice(outcome), outcome.getValue("QUOTEID"));
        }
    }



    @Deprecated
    public <T> void addTradeInfoListener(T listener) {
        if (listener instanceof TradeInfoInterface && !isTradeInfoListener(listener)) {
            tradeInfoListeners.put(listener.getClass().getCanonicalName(), (TradeInfoInterface) listener);
        }
    }

    /**
     * Removal is by class name, so passing any object of the registered class removes the stored
     * listener.
     */
    public <T> void removeEstimateListener(T listener) {
        if (listener instanceof EstimateInfoInterface && isEstimateListener(listener)) {
            estimateListeners.remove(listener.getClass().getCanonicalName());
        }
    }

    public <T> void removeQuoteListener(T listener) {
        if (listener instanceof QuoteInfoInterface && isQuoteListener(listener)) {
            quoteListeners.remove(listener.getClass().getCanonicalName());
        }
    }

    /**
     * Builds the same answers as collectModifierAnswers. With no stored questions it returns a
     * questionnaire on which setModifierAnswers was never called. Each getStoredQuestions call is
     * a separate storage read and parse.
     */
    public CompletedQuestionnaire buildQuestionnaire() {
        if(getStoredQuestions().isEmpty()) {
            return new CompletedQuestionnaire();
        }
        else {
            Set<CompletedAnswer> answers = new HashSet<>();
            for(Question question : getStoredQuestions()) {
                if (question.getSelectedAnswer() != null) {
                    CompletedAnswer answer = new CompletedAnswer();
                    answer.setQuestionId(question.getQuestionId());
                    answer.setAnswerValue(question.getSelectedAnswer().getAnswerValue());
                    answers.add(answer);
                }
            }
            CompletedQuestionnaire successfulQuestionnaire = new CompletedQuestionnaire();
            successfulQuestionnaire.setModifierAnswers(answers);
            return successfulQuestionnaire;
        }
    }

    @Deprecated
    public <T> void removeTradeInfoListener(T listener) {
        if (listener instanceof TradeInfoInterface && isTradeInfoListener(listener)) {
            tradeInfoListeners.remove(listener.getClass().getCanonicalName());
        }
    }

    /**
     * Parses the JSON that storeQuestions wrote; returns an empty list when no questions record
     * exists.
     */
    public List<Question> getStoredQuestions(){
        OutcomeDao outcomeDao = new OutcomeDao(this);
        Outcome outcome = outcomeDao.getItem(TradeConstants.TRADE_IN_STORED_QUESTIONS);
        if(outcome != null) {
            return GsonUtils.stringToArrayList((String)outcome.getValue("QUESTIONS"), Question[].class);
        }
        return new ArrayList<>();
    }

    /**
     * True only for a SUCCESS primary record that holds a quote value.
     */
    public boolean hasQuote(){
        Outcome outcome = getPrimaryOutcome();
        return (outcome != null && outcome.getValue(TradeConstants.TRADE_IN_VALUE_QUOTE) != null && outcome.state == Outcome.State.SUCCESS);
    }

    /**
     * Returns true only when the primary record's quote-type flag equals "true", ignoring case.
     */
    public boolean isQuoteTypeSet(){
        Outcome outcome = getPrimaryOutcome();
        if(outcome == null){
            // No primary outcome: drop or migrate a legacy stored quote
            Outcome oldOutcome = getCurrentValueOutcome();
            if(oldOutcome == null){
                return false;
            }
            // An expired legacy record is deleted, and so is one that converts successfully.
            // Whenever no primary record exists the result is false, including when conversion
            // fails and the legacy record is kept.
            if (TradeUtils.isExpired(oldOutcome)) {
                deleteOutcome(oldOutcome);
                return false;
            }
            boolean success = UpgradeHelper.convertOldQuote(this, oldOutcome);
            if(success) {
                deleteOutcome(oldOutcome);
                return false;
            }
        }
        return (outcome != null && outcome.getValue(TradeConstants.TRADE_IN_TYPE_QUOTE) != null && ((String)outcome.getValue(TradeConstants.TRADE_IN_TYPE_QUOTE)).equalsIgnoreCase("true"));
    }

    /**
     * True whenever the primary record holds an estimate value, whatever its state.
     */
    public boolean hasEstimate(){
        Outcome outcome = getPrimaryOutcome();
        return (outcome != null && outcome.getValue(TradeConstants.TRADE_IN_VALUE_ESTIMATE) != null);
    }

    /**
     * Receives estimate results and failures; registered through addEstimateListener.
     */
    public interface EstimateInfoInterface {
        void onTradeEstimateReceived(TradeInfo tradeInfo);

        void onTradeEstimationFailed(Throwable tr);
    }

    /**
     * Receives quote results, each wrapped as a single-result TradeInfoResults.
     */
    public interface QuoteInfoInterface {
        public void onTradeQuoteReceived(TradeInfoResults deviceTradeInfo);

        public void onTradeQuoteFailed(Throwable tr);

    }

    @Deprecated
    public interface TradeInfoInterface {
        void onTradeInfoReceived(TradeInfo deviceTradeInfo);

        void onTradeEstimationFailed(Throwable tr);

        void onTradeQuoteFailed(Throwable tr);

    }
}
