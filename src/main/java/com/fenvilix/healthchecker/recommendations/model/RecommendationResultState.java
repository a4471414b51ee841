package com.fenvilix.healthchecker.recommendations.model;

/**
 * Result of a recommendation: the device follows it, does not, cannot tell, or it only informs.
 */
public enum RecommendationResultState {
    PASSED,
    FAILED,
    INDETERMINATE,
    INFORMATION
}
