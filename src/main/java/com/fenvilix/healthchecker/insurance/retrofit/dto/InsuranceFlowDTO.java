/*
 * Holds the flow-type reply that Gson fills from the JSON keys FlowType and PolicyNumber. Since it
 * is Serializable, it can be put in a Bundle or Intent extra.
 */
package com.fenvilix.healthchecker.insurance.retrofit.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceFlowDTO implements Serializable {
    /**
     * The annotations bind the fields to the JSON keys. Renaming a field keeps the mapping, but
     * changing an annotation string breaks it.
     */
    @SerializedName("FlowType")
    String flowType;

    @SerializedName("PolicyNumber")
    String policyNum;

    public String getFlowType() {
        return flowType;
    }

    public String getPolicyNum() {
        return policyNum;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public void setPolicyNum(String policyNum) {
        this.policyNum = policyNum;
    }
}
