package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * The error a licence answer carries: its code and message.
 */
public class ErrorDTO implements Serializable {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
