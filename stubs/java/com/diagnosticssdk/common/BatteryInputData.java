// Stand-in for com.diagnosticssdk.common.BatteryInputData (vendor diagnostics SDK, no public
// artifact): the thresholds a battery wear measurement runs with.
package com.diagnosticssdk.common;

public class BatteryInputData {
    int batteryDifferenceThreshold;
    int sessionThreshold;
    int designedCapacity;
    int durationDifference;

    public void setBatteryDifferenceThreshold(int batteryDifferenceThreshold) {
        this.batteryDifferenceThreshold = batteryDifferenceThreshold;
    }

    public void setSessionThreshold(int sessionThreshold) {
        this.sessionThreshold = sessionThreshold;
    }

    public void setDesignedCapacity(int designedCapacity) {
        this.designedCapacity = designedCapacity;
    }

    public void setDurationDifference(int durationDifference) {
        this.durationDifference = durationDifference;
    }
}
