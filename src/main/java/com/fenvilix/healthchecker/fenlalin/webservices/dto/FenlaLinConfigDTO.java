/*
 * Gson-mapped configuration payload that carries fault codes, a journey id, providers and test
 * entries, each under the JSON key named in its annotation. The setters let code build or adjust a
 * configuration before it is passed on. Being Serializable, it can travel through Java
 * serialization, provided its list elements can too.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;

import java.io.Serializable;
import java.util.List;

public class FenlaLinConfigDTO implements Serializable {
    /**
     * Expose only takes effect when Gson is built to exclude fields that lack the annotation;
     * otherwise SerializedName alone drives the mapping.
     */
    @SerializedName("FaultCodes")
    @Expose
    private List<FaultCodeDTO> faultCodes;
    @SerializedName("Journey_id")
    @Expose
    private String journeyId;
    @SerializedName("Providers")
    @Expose
    private List<FCProviderDto> providers;
    @SerializedName("Tests")
    @Expose
    private List<TestConfigDTO> tests;

    public List<FaultCodeDTO> getFaultCodes() {
        return faultCodes;
    }

    public void setFaultCodes(List<FaultCodeDTO> faultCodes) {
        this.faultCodes = faultCodes;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public List<FCProviderDto> getProviders() {
        return providers;
    }

    public void setProviders(List<FCProviderDto> providers) {
        this.providers = providers;
    }

    public List<TestConfigDTO> getTests() {
        return tests;
    }

    public void setTests(List<TestConfigDTO> tests) {
        this.tests = tests;
    }

}
