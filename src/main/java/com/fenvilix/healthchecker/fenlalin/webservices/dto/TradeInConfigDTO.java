/*
 * Trade-in variant of a test entry that adds providers, a nested TestConfigDTO list and a journey
 * id. Those lists can in turn hold base entries, so tests here nest up to two levels deep.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;

import java.util.List;

public class TradeInConfigDTO extends TestConfigDTOBase {

    @SerializedName("Providers")
    private List<ProviderDto> providers;
    /**
     * No setter exists, so this list is filled only by Gson and is null when "Tests" is missing.
     */
    @SerializedName("Tests")
    private List<TestConfigDTO> tests;
    @SerializedName("Journey_id")
    @Expose
    private String journeyId;

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public List<ProviderDto> getProviders() {
        return providers;
    }

    public List<TestConfigDTO> getTests() {
        return tests;
    }
}
