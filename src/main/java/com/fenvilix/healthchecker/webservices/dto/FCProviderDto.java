package com.fenvilix.healthchecker.webservices.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A fault check provider of a region, with its return channels.
 */
public class FCProviderDto implements Serializable {
    private String providerId;
    private String name;
    private String region;
    private boolean testSelectionEnabled;
    private String channelName;
    private List<FCChannelDto> channels;

    public String getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public boolean isTestSelectionEnabled() {
        return testSelectionEnabled;
    }

    public List<FCChannelDto> getChannels() {
        return channels;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
