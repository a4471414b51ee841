package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import java.io.Serializable;

/**
 * The result of a fault report: whether a fault was found, and the return reference code with its
 * expiry time (milliseconds).
 */
public class ReturnInfoDTO implements Serializable {
    private boolean faultFound;
    private String referenceCode;
    private long referenceCodeExpiry;

    public boolean getFaultFound() {
        return faultFound;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public long getReferenceCodeExpiry() {
        return referenceCodeExpiry;
    }

    public void setReferenceCodeExpiry(long referenceCodeExpiry) {
        this.referenceCodeExpiry = referenceCodeExpiry;
    }
}
