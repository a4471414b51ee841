package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * Answer of the API key's server config: the server and brand the key belongs to, or an error.
 */
public class SubscriptionCodeGlobalDTO implements Serializable {
    private String serverUrl;
    private String brandId;
    private ErrorDTO error;

    public String getServerUrl() {
        return serverUrl;
    }

    public String getBrandId() {
        return brandId;
    }

    public ErrorDTO getError() {
        return error;
    }
}
