/*
 * Builds a Config XML document of lock, location and communication settings. Each setting lives in
 * a field that starts as null, and getXml writes an element only for fields a setter has filled,
 * so the output lists just what the caller chose to send.
 */
package com.fenvilix.common.InhanceHttpV2.dto;

import android.text.TextUtils;

public class DeviceConfig {
    String pin, internationalLock;
    /**
     * With this empty separator, an enabled setting is written as an empty element and a disabled
     * one as "off": true gives <SimLock></SimLock> and false gives <SimLock>off</SimLock>.
     */
    private static final String separator = "";
    Boolean roamingLock, simLock, location, offlineLock, autoLock, marketing, transactional;
    Integer interval;
    public void setPin(String pin){
        this.pin = pin;
    }
    public void setInternationalLock(String value) {
        this.internationalLock = value;
    }
    public void setRoamingLock(boolean value){
        roamingLock = value;
    }
    public void setTransactional(boolean value) {
        this.transactional = value;
    }
    /**
     * Sets the flag and its interval together, so interval is always set whenever autoLock is.
     */
    public void setAutoLock(boolean value, int interval){
        autoLock = value;
        this.interval = interval;
    }
    /**
     * Takes a Boolean, so passing null removes Location from the output again; setSimLock behaves
     * the same way.
     */
    public void setLocation(Boolean value){ location = value; }
    public void setOfflineLock(boolean value){
        offlineLock = value;
    }
    public void setSimLock(Boolean value){ simLock = value; }
    public void setMarketing(boolean value){
        marketing = value;
    }
    public String getXml(){
        StringBuilder sb = new StringBuilder();
        sb.append("<Config>");

        // The outer Settings element is always written, giving <Settings></Settings> when nothing
        // is set.
        sb.append("<Settings>");
        if (!TextUtils.isEmpty(pin)) {
            sb.append("<Pin>" + pin + "</Pin>");
        }

        if (roamingLock != null) {
            sb.append("<RoamingLock>" + ((roamingLock) ? separator : "off") + "</RoamingLock>");
        }

        if (simLock != null) {
            sb.append("<SimLock>" + ((simLock) ? separator : "off") + "</SimLock>");
        }

        if (offlineLock != null) {
            sb.append("<OfflineLock>" + ((offlineLock) ? separator : "off") + "</OfflineLock>");
        }

        if (autoLock != null) {
            sb.append("<Autolock Interval = \"" + interval + "\">" + ((autoLock) ? separator : "off") + "</Autolock>");
        }

        if (internationalLock != null) {
            sb.append("<CountryPrefix>");
            String[] prefixes = internationalLock.split(separator);
            for (String prefix : prefixes) {
                sb.append("<Prefix>" + prefix + "</Prefix>");
            }
            sb.append("</CountryPrefix>");
        }

        if (location != null) {
            sb.append("<Location>" + ((location) ? separator : "off") + "</Location>");
        }
        sb.append("</Settings>");

        // The Communication block appears only when at least one of its two flags is set.
        if (transactional != null || marketing != null) {
            sb.append("<Communication>");
            sb.append("<Settings>");
            if (transactional != null) {
                sb.append("<Transactional>" + ((transactional) ? separator : "off") + "</Transactional>");
            }
            if (marketing != null) {
                sb.append("<Marketing>" + ((marketing) ? separator : "off") + "</Marketing>");
            }
            sb.append("</Settings>");
            sb.append("</Communication>");
        }

        sb.append("</Config>");
        return sb.toString();
    }


}
