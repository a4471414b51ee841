/*
 * Collects device, user and consent details and serializes them into a Registration XML string.
 * Values come from one of two paths. The ISettings constructor fills platform, pin, time zone,
 * locale, connection flag, consent, brand, tag code and auth code. The minimal constructor sets
 * only the locale and leaves the rest to the setters. getXml reads the fields directly, so all
 * setters must run before it is called.
 */
package com.fenvilix.common.InhanceHttpV2.dto;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.utils.DeviceUtils;

import java.util.Locale;
import java.util.TimeZone;

public class Device {

    /**
     * Unset strings stay null. getXml omits the optional ones but writes the always-present
     * platform, pin and brand as the text "null".
     */
    String pin, tagCode, email, phone, agentID, authCode, password, serial, imei, platform, macAddress, name, manufacturer, model, os, brandId,
            invoiceNo, networkOperator, networkOperatorType, storage ;
    /**
     * Must be non-null before getXml, which calls getID on it; the minimal constructor leaves it
     * null, so setTimeZone is required on that path.
     */
    TimeZone timeZone;
    private Context context;

    Locale locale;
    /**
     * These primitives default to false, so a Device built with the minimal constructor reports no
     * Wi-Fi-only setting, no consent and no location agreement unless they are set.
     */
    boolean wifiOnly, marketingConsent, locationAgreed;

    /**
     * Captures only the locale; every other field needs a setter.
     */
    public Device(Context context){
        this.context = context;
        locale = Locale.getDefault();
    }

    /**
     * Copies the settings' values at construction time, so later changes to the settings are not
     * reflected in this object.
     */
    public Device(Context context, ISettings i){
        this.context = context;
        platform = i.getDeviceType();
        pin = i.getPin();
        timeZone = DeviceUtils.getDeviceTimeZone(context);
        locale = Locale.getDefault();
        wifiOnly = DeviceUtils.getDeviceConnection(context);
        locationAgreed = i.getLocationAgreed();
        marketingConsent = i.getMarketingConsent();
        brandId = i.getBrandId();
        tagCode = i.getTagCode();
        authCode = i.getAuthCode();
    }

    public String getPlatform() {
        return platform;
    }

    public String getNetworkOperatorType() {
        return networkOperatorType;
    }

    /**
     * Returns the wifiOnly flag boxed; the result is never null because the field is a primitive.
     */
    public Boolean getDeviceConnectivity() {
        return wifiOnly;
    }

    public String getOs() {
        return os;
    }

    public String getStorage() {
        return storage;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    public void setBrandId(String value) {
        this.brandId = value;
    }
    public void setEmail(String value) {
        this.email = value;
    }
    public void setMarketingConsent(boolean value)  {
        this.marketingConsent = value;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setInvoiceNo(String value) {
        this.invoiceNo = value;
    }
    public void setLocationAgreed(boolean value){
        this.locationAgreed = value;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setNetworkOperator(String value) {
        this.networkOperator = value;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setPin(String pin) {
        this.pin = pin;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public void setSerial(String serial) {
        this.serial = serial;
    }
    public void setTagCode(String tagCode) {
        this.tagCode= tagCode;
    }
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
    public void setWifiOnly(boolean wifi) {
        this.wifiOnly = wifi;
    }
    public void setName(String value) {
        this.name = value;
    }
    public void setNetworkOperatorType(String networkOperatorType) {
        this.networkOperatorType = networkOperatorType;
    }
    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * The first eight elements are always written, in a fixed order; for example platform
     * "android" and pin "1234" start the output as
     * <Registration><Platform>android</Platform><Pin>1234</Pin>.
     */
    public String getXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<Registration>");
        sb.append("<Platform>" + platform + "</Platform>");
        sb.append("<Pin>" + pin + "</Pin>");
        sb.append("<TimeZone>" + timeZone.getID() + "</TimeZone>");
        sb.append("<LocationAgreed>" + locationAgreed + "</LocationAgreed>");
        sb.append("<WifiOnly>" + wifiOnly + "</WifiOnly>");

        sb.append("<Brand>" + brandId + "</Brand>");
        // Locale.toString gives forms such as en_GB.
        sb.append("<Locale>" + locale.toString() + "</Locale>");
        sb.append("<MarketingConsent>" + marketingConsent + "</MarketingConsent>");

        // Each optional element is written only when its value is neither null nor empty. Tag
        // code, email, phone, auth code, password, agent id, invoice number and device name pass
        // through htmlEncode, so "a&b" becomes "a&amp;b"; the remaining fields are appended as
        // they are.
        if (!TextUtils.isEmpty(tagCode))
            sb.append("<TagCode>" + TextUtils.htmlEncode(tagCode) + "</TagCode>");

        if (!TextUtils.isEmpty(email))
            sb.append("<EmailAddress>" + TextUtils.htmlEncode(email) + "</EmailAddress>");

        if (!TextUtils.isEmpty(phone))
            sb.append("<PhoneNumber>" + TextUtils.htmlEncode(phone) + "</PhoneNumber>");

        if (!TextUtils.isEmpty(authCode))
            sb.append("<AuthorisationCode>" + TextUtils.htmlEncode(authCode) + "</AuthorisationCode>");

        if (!TextUtils.isEmpty(password))
            sb.append("<Password>" + TextUtils.htmlEncode(password) + "</Password>");

        if (!TextUtils.isEmpty(agentID))
            sb.append("<AgentID>" + TextUtils.htmlEncode(agentID) + "</AgentID>");

        if (!TextUtils.isEmpty(invoiceNo))
            sb.append("<InvoiceNumber>" + TextUtils.htmlEncode(invoiceNo) + "</InvoiceNumber>");

        if (!TextUtils.isEmpty(imei))
            sb.append("<Imei>" + imei + "</Imei>");

        if (!TextUtils.isEmpty(serial))
            sb.append("<Serial>" + serial + "</Serial>");

        if (!TextUtils.isEmpty(macAddress))
            sb.append("<MacAddress>" + macAddress + "</MacAddress>");

        if (!TextUtils.isEmpty(name))
            sb.append("<DeviceName>" + TextUtils.htmlEncode(name) + "</DeviceName>");

        if (!TextUtils.isEmpty(manufacturer))
            sb.append("<Manufacturer>" + manufacturer + "</Manufacturer>");

        if (!TextUtils.isEmpty(model))
            sb.append("<Model>" + model + "</Model>");

        if (!TextUtils.isEmpty(os))
            sb.append("<OsVersion>" + os + "</OsVersion>");

        if (!TextUtils.isEmpty(storage))
            sb.append("<Storage>" + storage + "</Storage>");

        if (!TextUtils.isEmpty(networkOperator))
            sb.append("<NetworkOperator>" + networkOperator + "</NetworkOperator>");

        if (!TextUtils.isEmpty(networkOperatorType))
            sb.append("<NetworkOperatorType>" + networkOperatorType +"</NetworkOperatorType>");

        sb.append("</Registration>");
        return sb.toString();
    }



}
