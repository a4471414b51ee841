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

    private String region;
    private boolean displayTradeId;
    private boolean allowTradeForLocksAndroid;
    private boolean colourRequired;
    private ExtraStrings extraStrings;

    public String getRegion() {
        return region;
    }

    public boolean getDisplayTradeId() {
        return displayTradeId;
    }

    public boolean isAllowTradeForLocksAndroid() {
        return allowTradeForLocksAndroid;
    }

    public boolean isColourRequired() {
        return colourRequired;
    }

    public ExtraStrings getExtraStrings() {
        return extraStrings;
    }

    /**
     * Provider-specific texts shown in the trade flow.
     */
    public static class ExtraStrings implements Serializable {
        private String wifiOnlyText;

        public String getWifiOnlyText() {
            return wifiOnlyText;
        }
    }
}
