package com.fenvilix.healthchecker.recommendations.webservices.dto;

/**
 * The newest Android version the server knows for this device.
 */
public class RecommendationMaxOSVersionDTO {
    private String maxVersion;

    public String getMaxVersion() {
        return maxVersion;
    }
}
