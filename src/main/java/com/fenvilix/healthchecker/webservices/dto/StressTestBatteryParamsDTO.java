package com.fenvilix.healthchecker.webservices.dto;

import java.io.Serializable;

/**
 * The device sent to the battery configuration service, and the battery it answers with.
 */
public class StressTestBatteryParamsDTO implements Serializable {
    private final String manufacturer;
    private final String model;
    private final String release;
    private final String profile;
    private final String imei;
    private String batteryCapacity;
    private String noOfBatteries;

    public StressTestBatteryParamsDTO(String manufacturer, String model, String release, String profile, String imei) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.release = release;
        this.profile = profile;
        this.imei = imei;
    }

    public String getBatteryCapacity() {
        return batteryCapacity;
    }

    public String getNoOfBatteries() {
        return noOfBatteries;
    }
}
