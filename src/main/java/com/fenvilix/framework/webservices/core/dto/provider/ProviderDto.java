package com.fenvilix.framework.webservices.core.dto.provider;

import java.io.Serializable;
import java.util.List;

/**
 * A trade provider and its channels.
 */
public class ProviderDto implements Serializable {
    private String name;
    private List<ChannelDto> channels;
    private String channelName;

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getName() {
        return name;
    }

    public List<ChannelDto> getChannels() {
        return channels;
    }
}
