package com.fenvilix.framework.webservices.core.dto.provider;

import java.io.Serializable;

/**
 * One trade channel of a provider: its place in the trade flow and its flow type.
 */
public class ChannelDto implements Serializable {
    private int position;
    private String type;
    private String name;

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    private String storeLocatorUrl;
    private String punchOutUrl;

    public String getStoreLocatorUrl() {
        return storeLocatorUrl;
    }

    public String getPunchOutUrl() {
        return punchOutUrl;
    }
}
