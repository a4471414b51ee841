package com.fenvilix.healthchecker.webservices.dto;

import java.io.Serializable;

/**
 * One return channel of a fault check provider: its name, flow type, store locator and phone.
 */
public class FCChannelDto implements Serializable {
    private String name;
    private String type;
    private String storeLocatorUrl;
    private String phone;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getStoreLocatorUrl() {
        return storeLocatorUrl;
    }

    public String getPhone() {
        return phone;
    }
}
