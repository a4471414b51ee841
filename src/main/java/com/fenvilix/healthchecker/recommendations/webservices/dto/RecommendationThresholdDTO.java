package com.fenvilix.healthchecker.recommendations.webservices.dto;

/**
 * One recommendation threshold, e.g. "screen-timeout-seconds" = 30.
 */
public class RecommendationThresholdDTO {
    private String name;
    private float value;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
