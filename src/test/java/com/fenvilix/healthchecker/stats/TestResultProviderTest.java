package com.fenvilix.healthchecker.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvilix.healthchecker.SdkFlowStart;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's insurance check reads the device test results through TestResultProvider and resets
 * them before and after a run: a touch test result published as the touch test screen publishes
 * it is read back, and the reset leaves no result.
 */
@RunWith(RobolectricTestRunner.class)
public class TestResultProviderTest {

    @Test
    public void publishedResultIsReadThenResetClearsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SdkFlowStart.freshSession();
        // as the insurance check does before a run
        new TestResultProvider(app).resetAllTestResults(false);
        DiagnosticsSession.get(app);
        // the touch test screen marks the test run when shown, then publishes its verdict
        new TestStateStorage(app).setTouchTestRan(true);
        TestResult touch = new TestResult(TestResultType.DEVICE_TOUCH);
        touch.setState("PASSED");
        TestResultBus.onTestResult(touch);

        List<TestResult> results = new TestResultProvider(app).testResults();
        assertEquals(results.stream().map(r -> r.getName() + "=" + r.getState()).collect(java.util.stream.Collectors.joining(",")), 1, results.size());
        assertEquals("display-touch", results.get(0).getTestResultType().getTestName());
        assertEquals("PASSED", results.get(0).getState());

        new TestResultProvider(app).resetAllTestResults(false);
        assertTrue(new TestResultProvider(app).testResults().isEmpty());
    }
}
