package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * An IMEI sent for validation, and the server's verdict on it.
 */
public class ValidateDTO implements Serializable {
    private String imei;
    private boolean valid;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean getValid() {
        return valid;
    }
}
