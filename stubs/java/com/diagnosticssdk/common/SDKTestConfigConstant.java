// Stand-in for com.diagnosticssdk.common.SDKTestConfigConstant (vendor diagnostics SDK, no public
// artifact): the JsonPath of each setting in the SDK configuration (see
// DiagnosticsSDK.getDefaultConfiguration); the app uses the same paths as keys of the config map
// it hands to startTest.
package com.diagnosticssdk.common;

public class SDKTestConfigConstant {

    private static String testPath(int testId, String setting) {
        return "$.tests[?(@.testId==" + testId + ")].config." + setting;
    }

    public String getBatteryTemperatureTestThreshold(int testId) {
        return testPath(testId, "batteryTemperatureThreshold");
    }

    public String getPerformanceTestCpuThresholdConfigurationPath(int testId) {
        return testPath(testId, "cpuThreshold");
    }

    public String getPerformanceTestRamThresholdConfigurationPath(int testId) {
        return testPath(testId, "ramThreshold");
    }

    public String getPerformanceTestDiskThresholdConfigurationPath(int testId) {
        return testPath(testId, "diskThreshold");
    }

    public String getChildTestIndex(int testId, int childTestId) {
        return testPath(testId, "childTests.t" + childTestId);
    }

    public String getStressBatteryCapacityConfigurationPath(int testId) {
        return testPath(testId, "batteryCapacity");
    }

    public String getStressBatteryThresholdValueConfigurationPath(int testId) {
        return testPath(testId, "batteryThreshold");
    }

    public String getStressNumberOfBatteryConfigurationPath(int testId) {
        return testPath(testId, "numberOfBatteries");
    }

    public String getStressRamThresholdValueConfigurationPath(int level) {
        return testPath(9001, "ramThreshold.level" + level);
    }

    public String getStressTestBatteryDrainTestPath(int testId) {
        return testPath(testId, "batteryDrainTest");
    }

    public String getStressTestPerformanceTestPath(int testId) {
        return testPath(testId, "performanceTest");
    }

    public String getTestTimeOutConfigurationPath(int testId) {
        return testPath(testId, "timeout");
    }

    private static String loadingFactorPath(int testId, String band, String condition) {
        return testPath(testId, "loadingFactor." + band + "." + condition);
    }

    public String getStressTestLoadingFactorPath_BHRH(int testId, String condition) {
        return loadingFactorPath(testId, "BHRH", condition);
    }

    public String getStressTestLoadingFactorPath_BHRM(int testId, String condition) {
        return loadingFactorPath(testId, "BHRM", condition);
    }

    public String getStressTestLoadingFactorPath_BHRL(int testId, String condition) {
        return loadingFactorPath(testId, "BHRL", condition);
    }

    public String getStressTestLoadingFactorPath_BMRH(int testId, String condition) {
        return loadingFactorPath(testId, "BMRH", condition);
    }

    public String getStressTestLoadingFactorPath_BMRM(int testId, String condition) {
        return loadingFactorPath(testId, "BMRM", condition);
    }

    public String getStressTestLoadingFactorPath_BMRL(int testId, String condition) {
        return loadingFactorPath(testId, "BMRL", condition);
    }

    public String getStressTestLoadingFactorPath_BLRH(int testId, String condition) {
        return loadingFactorPath(testId, "BLRH", condition);
    }

    public String getStressTestLoadingFactorPath_BLRM(int testId, String condition) {
        return loadingFactorPath(testId, "BLRM", condition);
    }

    public String getStressTestLoadingFactorPath_BLRL(int testId, String condition) {
        return loadingFactorPath(testId, "BLRL", condition);
    }
}
