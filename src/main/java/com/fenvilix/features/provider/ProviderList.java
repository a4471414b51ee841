package com.fenvilix.features.provider;

import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;

import java.util.List;

/**
 * The stored list of trade providers.
 */
public class ProviderList {
    private List<ProviderDto> data;

    public List<ProviderDto> getData() {
        return data;
    }

    public void setData(List<ProviderDto> data) {
        this.data = data;
    }
}
