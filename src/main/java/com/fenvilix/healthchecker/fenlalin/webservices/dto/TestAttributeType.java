package com.fenvilix.healthchecker.fenlalin.webservices.dto;

/**
 * The test attributes the SDK reads, by their names in the test config.
 */
public enum TestAttributeType {
    FRAUD_ENABLED("FraudEnabled"),
    ABANDON_FRAUD_ENABLED("AbandonFraudEnabled"),
    THRESHOLD_DRAIN_DROP_PERCENT("ThresholdDrainDropPercent"),
    THRESHOLD_DRAIN_TIME_SECONDS("ThresholdDrainTimeSeconds"),
    THRESHOLD_MAX_START_LEVEL_PERCENT("ThresholdMaxStartLevelPercent"),
    THRESHOLD_MIN_START_LEVEL_PERCENT("ThresholdMinStartLevelPercent"),
    THRESHOLD_MAX_TEMPERATURE_CELCIUS("ThresholdMaxTemperatureCelcius");

    private final String testAttributeName;

    TestAttributeType(String testAttributeName) {
        this.testAttributeName = testAttributeName;
    }

    public String getTestAttributeName() {
        return testAttributeName;
    }
}
