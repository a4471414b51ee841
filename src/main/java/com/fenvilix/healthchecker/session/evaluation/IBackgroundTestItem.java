package com.fenvilix.healthchecker.session.evaluation;

import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.tests.TestCannotRunException;

/**
 * An automatic test that runs without the user (Wi-Fi, Bluetooth, cellular data, sensors, SIM);
 * it publishes its result on the TestResultBus.
 */
public interface IBackgroundTestItem {
    boolean isEnabled();

    void runTest() throws TestCannotRunException;

    String getDisplayName();

    TestResultType getResultType();
}
