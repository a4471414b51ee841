package com.fenvilix.framework.webservices.retrofit.exceptions;

import java.io.IOException;

/**
 * A request needs the user's keys and the user is not signed in (or the keys expired).
 */
public class SignInRequiredException extends IOException {
    public SignInRequiredException(String message) {
        super(message);
    }
}
