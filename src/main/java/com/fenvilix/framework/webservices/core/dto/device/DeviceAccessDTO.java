package com.fenvilix.framework.webservices.core.dto.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of device creation: the tag code, the marketing name and the device's access token.
 */
public class DeviceAccessDTO implements Serializable {
    private String tagCode;
    private String marketingName;
    @SerializedName("accessToken")
    private AccessTokenDTO accessTokenDTO;

    public String getTagCode() {
        return tagCode;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public AccessTokenDTO getAccessTokenDTO() {
        return accessTokenDTO;
    }
}
