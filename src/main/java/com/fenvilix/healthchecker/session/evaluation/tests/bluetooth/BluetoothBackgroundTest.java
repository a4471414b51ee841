/*
 * Checks Bluetooth by running a discovery scan and reporting PASSED to TestResultBus as soon as
 * one nearby device is found, or INDETERMINATE when the scan cannot run or finds nothing. runTest
 * checks location permission, then adapter presence, then whether the adapter is on, in that
 * order; the permission and adapter-off checks throw TestCannotRunException after posting their
 * result. A broadcast receiver and a delayed handler task race on the shared devicesFound flag,
 * and whichever acts first unregisters the receiver and cancels discovery.
 */
package com.fenvilix.healthchecker.session.evaluation.tests.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.IBackgroundTestItem;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.evaluation.tests.TestCannotRunException;

public class BluetoothBackgroundTest implements IBackgroundTestItem {

  /**
   * Scan window in milliseconds, 10 seconds, after which the handler task decides whether to
   * report INDETERMINATE.
   */
  private static final int BT_SCAN_TIMEOUT = 10000;
  private static final String BLUETOOTH_NOT_ENABLED = "Bluetooth needs to be enabled for this test";
  private static final String LOCATION_PERMISSION_MISSING = "This test needs the LOCATION permission.";
  private final Context context;
  /**
   * Set by the receiver on the first found device; the timeout task reads it to decide whether it
   * still has to report.
   */
  private boolean devicesFound;

  public BluetoothBackgroundTest(Context context) {
    this.context = context;
  }

  /**
   * Every outcome of this test is posted through here, with the state string PASSED or
   * INDETERMINATE.
   */
  private void sendTestResult(String state) {
    TestResult bluetoothTestResult = new TestResult(TestResultType.DEVICE_BLUETOOTH);
    bluetoothTestResult.setState(state);
    TestResultBus.onTestResult(bluetoothTestResult);
  }

  @Override
  public String getDisplayName() {
    return TestResultType.DEVICE_BLUETOOTH.getDisplayLabel(context);
  }

  @Override
  public TestResultType getResultType() {
    return TestResultType.DEVICE_BLUETOOTH;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void runTest() throws TestCannotRunException {
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

    final BroadcastReceiver receiver = new BroadcastReceiver() {

      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
          devicesFound = true;

          // Unregistering from inside onReceive makes the first ACTION_FOUND the only one that
          // reports; later broadcasts are no longer delivered to this receiver.
          context.unregisterReceiver(this);
          btAdapter.cancelDiscovery();

          sendTestResult("PASSED");
        }
      }
    };

    if (!PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
      sendTestResult("INDETERMINATE");
      throw new TestCannotRunException(LOCATION_PERMISSION_MISSING);
    } else if (btAdapter == null) {
      sendTestResult("INDETERMINATE");
    } else if (!btAdapter.isEnabled()) {
      sendTestResult("INDETERMINATE");
      throw new TestCannotRunException(BLUETOOTH_NOT_ENABLED);
    } else {
      IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
      context.registerReceiver(receiver, filter);

      // Any discovery already running is stopped before a new one starts, so the 10-second window
      // covers this scan.
      btAdapter.cancelDiscovery();
      btAdapter.startDiscovery();

      // The timeout runs on the calling thread's looper, so runTest must be called from a thread
      // that has one.
      Handler handler = new Handler(Looper.myLooper());
      handler.postDelayed(() -> {
        // Only when no device arrived within the window does this undo the scan and report;
        // otherwise the receiver has already cleaned up.
        if (!devicesFound) {
          btAdapter.cancelDiscovery();
          context.unregisterReceiver(receiver);
          sendTestResult("INDETERMINATE");
        }
      }, BT_SCAN_TIMEOUT);
    }
  }
}
