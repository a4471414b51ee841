package com.fenvilix.healthchecker.batteryanalyzer;

/**
 * One row of the battery health history: the health percentage, the text after it (capacity and
 * date) and whether the health passes the wear threshold.
 */
public class BatteryAnalyzerEvaluationItem {
    private String batteryHealthPercentage = "";
    private String date = "";
    private boolean pass;

    public String getBatteryHealthPercentage() {
        return batteryHealthPercentage;
    }

    public void setBatteryHealthPercentage(String batteryHealthPercentage) {
        this.batteryHealthPercentage = batteryHealthPercentage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isPass() {
        return pass;
    }

    public void setIsPass(boolean pass) {
        this.pass = pass;
    }
}
