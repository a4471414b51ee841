/*
 * Checks mobile data, reporting PASSED to TestResultBus when a cellular connection with internet
 * is present and INDETERMINATE otherwise. runTest first checks the active network; if that is not
 * mobile, requestMobileNetwork scans every known network and, failing that, requests a cellular
 * internet network while a 4-second timer runs. The timer, the network callbacks and the catch
 * block all end in sendTestResult, and a callback ends the wait early by cancelling the timer and
 * calling its onFinish directly. cellDataConnected is written by the scan and the callbacks and
 * read when the result is sent.
 */
package com.fenvilix.healthchecker.session.evaluation.tests.celldata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.CountDownTimer;

import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.IBackgroundTestItem;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;

public class CellDataBackgroundTest implements IBackgroundTestItem {

  private final ConnectivityManager connectivityManager;

  private final Context context;

  private CountDownTimer timer;
  /**
   * Last known cellular state; its value at the moment sendTestResult runs decides between PASSED
   * and INDETERMINATE.
   */
  private boolean cellDataConnected;
  /**
   * Kept in a field so onFinish can unregister the same callback that requestNetwork was given.
   */
  private NetworkCallback networkCallback;

  public CellDataBackgroundTest(Context context) {
    this.cellDataConnected = false;
    this.context = context;
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Uses the legacy NetworkInfo API: true only when an active network exists, has the given type
   * and is connected.
   */
  private boolean isNetworkConnected(int networkType) {
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    return activeNetwork != null
        && activeNetwork.getType() == networkType
        && activeNetwork.isConnected();
  }

  private void requestMobileNetwork() {
    try {
      if (connectivityManager != null) {
        Network[] networks = connectivityManager.getAllNetworks();
        // The first cellular network with internet posts a PASSED result and ends the scan. A
        // non-matching network only clears the flag.
        for (Network net : networks) {
          NetworkCapabilities nwc = connectivityManager.getNetworkCapabilities(net);
          if (nwc != null &&
              nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
              nwc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            this.cellDataConnected = true;
            sendTestResult(true);
            break;
          } else {
            this.cellDataConnected = false;
          }
        }
      }

      // Because a match breaks out of the loop, the flag is true here only when a matching network
      // was found; with no networks at all it keeps its earlier value.
      if (!this.cellDataConnected) {
        // Four seconds in total with one-second ticks; onTick does nothing, so only onFinish
        // matters.
        timer = new CountDownTimer(4000, 1000) {

          @Override
          public void onTick(long millisUntilFinished) {

          }

          @Override
          public void onFinish() {
            try {
              if (connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            sendTestResult(cellDataConnected);
          }
        };
        timer.start();
        NetworkRequest request = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build();
        networkCallback = new NetworkCallback() {
          @Override
          public void onAvailable(Network network) {
            super.onAvailable(network);
            cellDataConnected = true;
            // Cancelling stops the countdown, and calling onFinish by hand unregisters the
            // callback and reports at once, e.g. PASSED one second in rather than after four.
            timer.cancel();
            timer.onFinish();
          }

          @Override
          public void onLost(Network network) {
            super.onLost(network);
            cellDataConnected = false;
            // Same early finish as onAvailable, but with the flag cleared, so the result is
            // INDETERMINATE.
            timer.cancel();
            timer.onFinish();
          }

          @Override
          public void onUnavailable() {
            super.onUnavailable();
            cellDataConnected = false;
            timer.cancel();
            timer.onFinish();
          }
        };
        connectivityManager.requestNetwork(request, networkCallback);
      }
    } catch (Exception e) {
      e.printStackTrace();
      sendTestResult(cellDataConnected);
    }
  }

  /**
   * Maps true to PASSED and false to INDETERMINATE; this test never posts a FAILED state.
   */
  private void sendTestResult(boolean success) {
    TestResult testResult = new TestResult(TestResultType.DEVICE_CELL_DATA);
    testResult.setState(
        success ? "PASSED" : "INDETERMINATE");
    TestResultBus.onTestResult(testResult);
  }

  @Override
  public String getDisplayName() {
    return TestResultType.DEVICE_CELL_DATA.getDisplayLabel(context);
  }

  @Override
  public TestResultType getResultType() {
    return TestResultType.DEVICE_CELL_DATA;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void runTest() {
    if (isNetworkConnected(ConnectivityManager.TYPE_MOBILE)) {
      sendTestResult(true);
    } else {
      requestMobileNetwork();
    }
  }
}
