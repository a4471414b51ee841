package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * The quoted price of a trade-in quote: value, currency and the date the quote expires.
 */
public class Price implements Serializable {
    private String currencyCode;
    private Date expiryDate;
    private String quotedValue;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getQuotedValue() {
        return quotedValue;
    }

    public void setQuotedValue(String quotedValue) {
        this.quotedValue = quotedValue;
    }
}
