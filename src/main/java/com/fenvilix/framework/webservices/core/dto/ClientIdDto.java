package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * Answer of the client id check for a tag and auth code.
 */
public class ClientIdDto implements Serializable {
    private String brandId;
    private Integer maxAge;

    public String getBrandId() {
        return brandId;
    }

    public Integer getMaxAge() {
        return maxAge;
    }
}
