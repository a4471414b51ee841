package com.fenvilix.framework.webservices.core.dto;

import com.fenvilix.features.location.v5.UploadLocationWS;
import com.fenvilix.features.metrics.events.IData;

import java.util.Date;

/**
 * One location fix of the device, raised as an upload event and sent by UploadLocationWS.
 */
public class LocationDTO implements IData {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String cmdType;
    private Date timestamp;
    private String timeZoneId;
    private String type;
    private Integer batteryLevel;

    @Override
    public String getWebService() {
        return UploadLocationWS.class.getName();
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
