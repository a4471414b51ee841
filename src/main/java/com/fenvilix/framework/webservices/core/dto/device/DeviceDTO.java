package com.fenvilix.framework.webservices.core.dto.device;

import com.fenvilix.framework.webservices.core.dto.ModelDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The device as it is created and updated on the server.
 */
public class DeviceDTO implements Serializable {
    private String tagCode;
    @SerializedName("imei")
    private String IMEI;
    @SerializedName("imei2")
    private String IMEI2;
    @SerializedName("meid")
    private String MEID;
    private String serialNum;
    @SerializedName("ram")
    private String RAM;
    private String productCode;
    private String customer;
    private String country;
    private String language;
    private String timezone;
    private String name;
    private String osVersion;
    private ModelDTO model;
    private boolean wifiOnly;
    private String appVersion;
    private String appName;
    private Date birthDate;
    private Date lastSeen;
    private int messageProtocolVersion;
    private boolean marketingConsent;
    private boolean locationAgreed;
    private String imeiGatheringMethod;
    private String pinGatheringMethod;
    private String colour;
    private String fenlaLinProviderId;

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setIMEI2(String IMEI2) {
        this.IMEI2 = IMEI2;
    }

    public void setMEID(String MEID) {
        this.MEID = MEID;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setRAM(String RAM) {
        this.RAM = RAM;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(ModelDTO model) {
        this.model = model;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setMessageProtocolVersion(int messageProtocolVersion) {
        this.messageProtocolVersion = messageProtocolVersion;
    }

    public void setMarketingConsent(boolean marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    public void setLocationAgreed(boolean locationAgreed) {
        this.locationAgreed = locationAgreed;
    }

    public void setImeiGatheringMethod(String imeiGatheringMethod) {
        this.imeiGatheringMethod = imeiGatheringMethod;
    }

    public void setPinGatheringMethod(String pinGatheringMethod) {
        this.pinGatheringMethod = pinGatheringMethod;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setFenlaLinProviderId(String fenlaLinProviderId) {
        this.fenlaLinProviderId = fenlaLinProviderId;
    }
}
