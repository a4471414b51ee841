/*
 * Collects the string keys and values used for trade-in data. Keys built from TRADE_IN_FEATURE
 * share its value as a prefix, followed by a suffix such as "_QUOTE", while plain keys such as
 * PRICE and EXPIRY carry no prefix. The flow and step constants are value strings rather than
 * keys. All members are static, so the class holds no instance state.
 */
package com.fenvilix.healthchecker.trade.outcome;

import com.fenvilix.healthchecker.feature.DiagnosticsFeature;

import java.io.Serializable;

public class TradeConstants implements Serializable {
    /**
     * Every prefixed key below is derived from this value when the class loads, so changing
     * DiagnosticsFeature.ID renames all of them together.
     */
    public static final String TRADE_IN_FEATURE = DiagnosticsFeature.ID;
    public static final String TRADE_IN_STORED_CURRENT_VALUE = TRADE_IN_FEATURE + "_CURRENTVALUE";
    public static final String TRADE_IN_STORED_UP_TO_VALUE = TRADE_IN_FEATURE + "_UPTO";
    public static final String TRADE_IN_STORED_QUESTIONS = TRADE_IN_FEATURE + "_QUESTIONS";

    public static final String TRADE_IN_VALUE_QUOTEID = "QUOTEID";

    public static final String TRADE_IN_VALUE_CURRENCY_CODE = "CURRENCY_CODE";
    public static final String TRADE_IN_VALUE_PRICE = "PRICE";
    public static final String TRADE_IN_VALUE_PRODUCT_NAME = "PRODUCT_NAME";
    public static final String TRADE_IN_VALUE_EXPIRY = "EXPIRY";
    public static final String TRADE_IN_FEATURE_PRIMARY = TRADE_IN_FEATURE + "_PRIMARY";
    public static final String TRADE_IN_FEATURE_SECONDARY = TRADE_IN_FEATURE + "_SECONDARY";

    public static final String TRADE_IN_VALUE_QUOTE = TRADE_IN_FEATURE + "_QUOTE";
    public static final String TRADE_IN_VALUE_ESTIMATE = TRADE_IN_FEATURE + "_ESTIMATE";

    public static final String TRADE_IN_FLOW_TYPE = TRADE_IN_FEATURE + "_FLOWTYPE";

    /**
     * This is a different string from TRADE_IN_STORED_QUESTIONS, which carries the feature prefix,
     * so the two cannot stand in for each other.
     */
    public static final String TRADE_IN_VALUE_QUESTIONS_AS_JSON = "QUESTIONS";

    public static final String TRADE_IN_PUNCH_OUT = TRADE_IN_FEATURE + "_PUNCH_OUT";
    public static final String TRADE_IN_PUNCH_OUT_TYPE = TRADE_IN_FEATURE + "_PUNCH_OUT_TYPE";
    public static final String TRADE_IN_STORE_LOCATOR = TRADE_IN_FEATURE + "_STORE_LOCATOR";

    public static final String TRADE_IN_OUTCOME_IS_IN_SYNCH = TRADE_IN_FEATURE + "_OUTCOME_IN_SYNCH";
    public static final String TRADE_IN_TYPE_QUOTE = TRADE_IN_FEATURE + "_TYPE_QUOTE";
    public static final String TRADE_IN_PROMOTION_TEXT = TRADE_IN_FEATURE + "_PROMOTION_TEXT";
    public static final String IS_USDK_ENABLED = "IS_USDK_ENABLED";
    public static final String TRADE_IN_FLOW_ONLINE = "ONLINE";
    public static final String TRADE_IN_FLOW_RETAIL = "RETAIL";

    /**
     * TRADE_IN_STEP_QUOTE is the bare "QUOTE", not the prefixed TRADE_IN_VALUE_QUOTE, so the two
     * are distinct values.
     */
    public static final String TRADE_IN_STEP_EXPIRED = "EXPIRED";
    public static final String TRADE_IN_STEP_ESTIMATE = "ESTIMATE";
    public static final String TRADE_IN_STEP_QUOTE = "QUOTE";


}
