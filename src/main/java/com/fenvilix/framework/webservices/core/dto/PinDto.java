package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * The answer of the store PIN check.
 */
public class PinDto implements Serializable {
    private boolean pinValid;

    public boolean isPinValid() {
        return pinValid;
    }
}
