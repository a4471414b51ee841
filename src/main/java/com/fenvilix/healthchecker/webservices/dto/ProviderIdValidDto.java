package com.fenvilix.healthchecker.webservices.dto;

import java.io.Serializable;

/**
 * Whether a trade provider id is valid for the device.
 */
public class ProviderIdValidDto implements Serializable {
    private boolean isValid;

    public boolean isValid() {
        return isValid;
    }
}
