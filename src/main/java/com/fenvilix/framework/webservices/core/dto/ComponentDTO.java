package com.fenvilix.framework.webservices.core.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One component of the device config (a feature id such as TradeIn), its state and features.
 */
public class ComponentDTO implements Serializable {
    private String name;
    private String state;
    @SerializedName("features")
    private List<FeatureDTO> featureDTOs;

    public String getName() {
        return name;
    }

    /**
     * ENABLED, AVAILABLE or DISABLED.
     */
    public String getState() {
        return state;
    }

    public List<FeatureDTO> getFeatureDTOs() {
        return featureDTOs;
    }
}
