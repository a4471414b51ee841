/*
 * Checks the magnetometer, the TYPE_MAGNETIC_FIELD sensor, by listening for readings and reporting
 * to TestResultBus: PASSED on the first reading, or FAILED if none has arrived within 10 seconds.
 * The listener and a main-looper timeout share one TestResult, and the timeout checks its state
 * before reporting.
 */
package com.fenvilix.healthchecker.session.evaluation.tests.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.IBackgroundTestItem;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;

public class MagnetometerSensorBackgroundTest implements IBackgroundTestItem {

  private final Context context;

  public MagnetometerSensorBackgroundTest(Context context) {
    this.context = context;
  }

  @Override
  public String getDisplayName() {
    return TestResultType.DEVICE_MAGNETOMETER.getDisplayLabel(context);
  }

  @Override
  public TestResultType getResultType() {
    return TestResultType.DEVICE_MAGNETOMETER;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void runTest() {
    final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // Shared between the listener and the timeout; the state it holds decides whether the timeout
    // reports.
    final TestResult magnetometerResult = new TestResult(TestResultType.DEVICE_MAGNETOMETER);
    Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    sensorManager.registerListener(new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent event) {
        // A single reading passes the test; the listener removes itself so further readings post
        // nothing.
        magnetometerResult.setState("PASSED");
        TestResultBus.onTestResult(magnetometerResult);
        sensorManager.unregisterListener(this);
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
      }
    }, magnetometer, SensorManager.SENSOR_DELAY_GAME);

    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(() -> {
      // Runs 10000 ms after registration and posts FAILED only when the listener has not already
      // set PASSED.
      if (!magnetometerResult.getState().equalsIgnoreCase("PASSED")) {
        magnetometerResult.setState("FAILED");
        TestResultBus.onTestResult(magnetometerResult);
      }
    }, 10000);
  }
}
