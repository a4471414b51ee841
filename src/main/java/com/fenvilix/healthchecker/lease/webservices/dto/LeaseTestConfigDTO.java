/*
 * Lease-specific test configuration mapped from JSON. It declares its own journey id and test list
 * and overrides the parent's getters and journey-id setter, so reads and writes go to these fields
 * rather than the parent's. It also carries provider, store-locator and IMEI punch-out strings.
 */
package com.fenvilix.healthchecker.lease.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTOBase;

import java.util.List;

public class LeaseTestConfigDTO extends TestConfigDTO {

    @Expose
    @SerializedName("Journey_id")
    private String journeyId;

    /**
     * Null when the JSON has no "Tests" key.
     */
    @SerializedName("Tests")
    private List<TestConfigDTOBase> tests;

    @SerializedName("Provider")
    private String provider;

    @SerializedName("StoreLocator")
    private String storeLocator;

    @SerializedName("ImeiPunchout")
    private String imeiPunchout;


    @Override
    public String getJourneyId() {
        return journeyId;
    }

    @Override
    public List<TestConfigDTOBase> getTests() {
        return tests;
    }

    public String getProvider() {
        return provider;
    }

    public String getStoreLocator() {
        return storeLocator;
    }

    public String getImeiPunchout() {
        return imeiPunchout;
    }

    /**
     * Writes only this class's field, which getJourneyId reads back.
     */
    @Override
    public void setJourneyId(String journyId) {
        this.journeyId = journyId;
    }
}
