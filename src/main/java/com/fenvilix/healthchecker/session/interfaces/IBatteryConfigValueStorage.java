package com.fenvilix.healthchecker.session.interfaces;

/**
 * Battery test thresholds: drain test, start levels, temperature and the cut-offs.
 */
public interface IBatteryConfigValueStorage {
    int getDrainDropPercent();

    int getDrainTimeSeconds();

    int getMaxStartLevelPercent();

    int getMinStartLevelPercent();

    int getBatteryTempUpperLimit();

    int getBatteryUptimeCutoff();

    int getBatteryPercentageCutoff();
}
