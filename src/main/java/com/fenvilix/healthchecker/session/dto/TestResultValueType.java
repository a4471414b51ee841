package com.fenvilix.healthchecker.session.dto;

/**
 * Named values a test result can carry besides its state.
 */
public enum TestResultValueType {
    BATTERY_DRAIN_START_LEVEL_PERCENT,
    BATTERY_DRAIN_END_LEVEL_PERCENT,
    BATTERY_DRAIN_TIME_ELAPSED_SECONDS
}
