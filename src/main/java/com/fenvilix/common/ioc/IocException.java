package com.fenvilix.common.ioc;

/**
 * A registered type could not be resolved or created.
 */
public class IocException extends RuntimeException {
    public IocException(String message) {
        super(message);
    }

    public IocException(String message, Throwable cause) {
        super(message, cause);
    }
}
