package com.fenvilix.framework.webservices.core.dto.device;

import java.io.Serializable;

/**
 * The device's own key and secret its later requests are signed with.
 */
public class AccessTokenDTO implements Serializable {
    private String key;
    private String secret;

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
