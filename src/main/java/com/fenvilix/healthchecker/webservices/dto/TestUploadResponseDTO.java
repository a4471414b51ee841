package com.fenvilix.healthchecker.webservices.dto;

import java.io.Serializable;

/**
 * Answer of a results upload: the test session the results were stored under.
 */
public class TestUploadResponseDTO implements Serializable {
    private long testSessionId;

    public long getTestSessionId() {
        return testSessionId;
    }
}
