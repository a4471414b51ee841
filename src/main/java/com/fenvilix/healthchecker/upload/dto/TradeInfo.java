package com.fenvilix.healthchecker.upload.dto;

import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A trade-in estimate or quote for the device: its value, where it sits in the flow and the
 * condition questions that come with it.
 */
public class TradeInfo implements Serializable {
    public String eligible;
    public String quoteId;
    private int flowPosition;
    private String value;
    private String currencyCode;
    private Date expiryDate;
    private String flowType;
    private String punchOutType;
    private String punchOut;
    private String storeLocator;
    public String promotionText;
    private List<Question> questions;
    private List<ChannelDto> channelDto;

    public List<ChannelDto> getChannelDto() {
        return channelDto;
    }

    public void setChannelDto(List<ChannelDto> channelDto) {
        this.channelDto = channelDto;
    }

    public int getFlowPosition() {
        return flowPosition;
    }

    public String getValue() {
        return value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setFlowPosition(int flowPosition) {
        this.flowPosition = flowPosition;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getPunchOutType() {
        return punchOutType;
    }

    public String getPunchOut() {
        return punchOut;
    }

    public String getStoreLocator() {
        return storeLocator;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public boolean containsQuestions() {
        return questions != null && !questions.isEmpty();
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Price price;

    public Price getPrice() {
        return price;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPunchOut(String punchOut) {
        this.punchOut = punchOut;
    }

    public void setPunchOutType(String punchOutType) {
        this.punchOutType = punchOutType;
    }

    public void setStoreLocator(String storeLocator) {
        this.storeLocator = storeLocator;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }
}
