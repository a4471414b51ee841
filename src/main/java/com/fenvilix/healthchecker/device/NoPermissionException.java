package com.fenvilix.healthchecker.device;

/**
 * Thrown when a device identifier is asked for without the permission to read it.
 */
public class NoPermissionException extends Exception {
    public NoPermissionException(String message) {
        super(message);
    }
}
