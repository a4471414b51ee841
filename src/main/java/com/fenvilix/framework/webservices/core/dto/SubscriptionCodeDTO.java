package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * Answer of a licence PIN or API key check: the PIN granted (null when refused), how long the
 * licence lasts, the brand, or an error.
 */
public class SubscriptionCodeDTO implements Serializable {
    private String pin;
    private Integer maxAge;
    private String brandId;
    private ErrorDTO error;

    public String getPin() {
        return pin;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public String getBrandId() {
        return brandId;
    }

    public ErrorDTO getError() {
        return error;
    }
}
