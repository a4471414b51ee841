package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;

/**
 * The device's state sent with a trade quote request: the test outcomes, the condition answers,
 * the IMEI, the chosen colour and provider.
 */
public class DeviceTradeInfo implements Serializable {
    public String imei;
    public CompletedQuestionnaire completedQuestionnaire;
    public String screenCracked;
    public String lcdBroken;
    public String wifiBroken;
    public String cellDataBroken;
    public String batteryChargeBroken;
    public String batteryHoldingCharge;
    public String batteryHoldingCharge_Override;
    public Boolean accelerometer;
    public Boolean gyroscope;
    public Boolean magnetometer;
    public String volumeUpButton;
    public String volumeDownButton;
    public String muteButton;
    public String powerButton;
    public String homeButton;
    private String deviceColour;
    private String providerId;

    public void setDeviceColour(String deviceColour) {
        this.deviceColour = deviceColour;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
