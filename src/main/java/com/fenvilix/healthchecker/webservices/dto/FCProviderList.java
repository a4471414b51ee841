package com.fenvilix.healthchecker.webservices.dto;

import java.util.List;

/**
 * Wrapper under which the fault check providers are stored as JSON.
 */
public class FCProviderList {
    private List<FCProviderDto> data;

    public List<FCProviderDto> getData() {
        return data;
    }

    public void setData(List<FCProviderDto> data) {
        this.data = data;
    }
}
