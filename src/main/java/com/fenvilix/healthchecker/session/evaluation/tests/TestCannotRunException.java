package com.fenvilix.healthchecker.session.evaluation.tests;

/**
 * A background test cannot run on this device (hardware missing or switched off).
 */
public class TestCannotRunException extends Exception {
    public TestCannotRunException(String message) {
        super(message);
    }
}
