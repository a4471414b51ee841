package com.fenvilix.healthchecker.ui.plays.Exceptions;

/**
 * A test or intro cannot be offered (not configured, not activated, not supported).
 */
public class NotAvailableException extends Exception {
    public NotAvailableException(String message) {
        super(message);
    }
}
