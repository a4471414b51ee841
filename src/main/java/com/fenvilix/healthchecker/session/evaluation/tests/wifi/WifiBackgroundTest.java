/*
 * Runs a background WiFi check that passes when a scan finds at least one access point. runTest
 * first requires the location permission and an enabled location provider. It turns WiFi on when
 * background scanning is unavailable, then either reports cached scan results at once or starts a
 * scan and polls once a second. Every outcome goes through storeWifiResults, which posts PASSED or
 * INDETERMINATE after a 10-second delay and restores the WiFi enabled state recorded at the start.
 */
package com.fenvilix.healthchecker.session.evaluation.tests.wifi;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.IBackgroundTestItem;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.evaluation.tests.TestCannotRunException;

public class WifiBackgroundTest implements IBackgroundTestItem {
    private static final String LOCATION_PERMISSION_EXCEPTION_MESSAGE = "The WiFi test needs the LOCATION permission.";
    private static final String LOCATION_SERVICES_EXCEPTION_MESSAGE = "The WiFi test requires that LOCATION SERVICES are ON.";

    /**
     * Upper bound on one-second polls, so a scan that never yields results is reported as empty
     * after about 20 seconds.
     */
    private static final int WIFI_SCAN_TIMEOUT_SECONDS = 20;

    private final Context context;

    private WifiManager mWifiMgr;
	/**
	 * WiFi enabled state captured before runTest changes it; null means nothing was captured, and
	 * revertWifiState then does nothing.
	 */
	private Boolean mWifiInitiallyConnected = null;
    /**
     * A Handler built without an explicit Looper binds to the looper of the thread that constructs
     * this test, so that thread needs one.
     */
    private android.os.Handler wifiPollingHandler = new android.os.Handler();

    /**
     * Each run polls getScanResults once and reschedules itself while the list stays empty.
     * pollCount belongs to the runnable instance, so it keeps its value across runs. Example: with
     * no results, polls 1 to 20 each reschedule, and the 21st run, at about 21 seconds, reports 0.
     */
    private Runnable wifiPollingRunnable = new Runnable() {
        public int pollCount = 0;
        public int lastScanResultCount = 0;

        @Override
        public void run() {
            if (pollCount < WIFI_SCAN_TIMEOUT_SECONDS) {
                pollCount++;
                lastScanResultCount = mWifiMgr.getScanResults().size();
                if (lastScanResultCount > 0) {
                    storeWifiResults(lastScanResultCount);
                } else {
                    wifiPollingHandler.postDelayed(this, 1000);
                }
            } else {
                storeWifiResults(0);
            }
        }
    };

    public WifiBackgroundTest(Context ctx) {
        context = ctx;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void runTest() throws TestCannotRunException {
        // Cleared first, so the early return below cannot restore a state captured by an earlier
        // run.
        mWifiInitiallyConnected =  null;
        mWifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiMgr == null) {
            // A missing WiFi service goes through the same path as an empty scan, giving
            // INDETERMINATE rather than an exception.
            storeWifiResults(0);
            return;
        }

        // Both location checks run before any WiFi state changes, so throwing here leaves nothing
        // to revert.
        if (!PermissionHelper.hasPermission(context, UserPermission.LOCATION)) {
            throw new TestCannotRunException(LOCATION_PERMISSION_EXCEPTION_MESSAGE);
        }

        if (!locationServicesAreEnabled()) {
            throw new TestCannotRunException(LOCATION_SERVICES_EXCEPTION_MESSAGE);
        }

		mWifiInitiallyConnected = mWifiMgr.isWifiEnabled();
		// WiFi is switched on only when it is off and always-available scanning is also off, since
		// a scan needs one of the two.
		if (!mWifiMgr.isScanAlwaysAvailable() && !mWifiInitiallyConnected) {
			mWifiMgr.setWifiEnabled(true);
		}

        // Results the system already has count at once; only an empty list starts a new scan and
        // the polling loop.
        int scanResultCount = mWifiMgr.getScanResults().size();

        if (scanResultCount == 0) {
            mWifiMgr.startScan();
            wifiPollingHandler.postDelayed(wifiPollingRunnable, 1000);
        } else {
            storeWifiResults(scanResultCount);
        }
    }

    /**
     * True when either the GPS or the network provider is enabled. A missing LocationManager, or a
     * NullPointerException from a query, counts as that provider being off.
     */
    private boolean locationServicesAreEnabled() {
        boolean locationOk = true;

        LocationManager locationMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        if (locationMgr != null) {
            try {
                gpsEnabled = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (NullPointerException ex) {
                gpsEnabled = false;
            }
        }

        boolean networkEnabled = false;
        if (locationMgr != null) {
            try {
                networkEnabled = locationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (NullPointerException ex) {
                networkEnabled = false;
            }
        }

        if (!gpsEnabled && !networkEnabled) {
            locationOk = false;
        }

        return locationOk;
    }

	private void revertWifiState() {
		if (mWifiInitiallyConnected !=  null)
			mWifiMgr.setWifiEnabled(mWifiInitiallyConnected);
	}

    /**
     * The result is posted to the main looper 10 seconds later, while the WiFi state is restored
     * right away on the calling thread.
     */
    private void storeWifiResults(final int resultCount) {
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (resultCount > 0) {
                TestResult result = new TestResult(TestResultType.DEVICE_WIFI);
                result.setState("PASSED");
                TestResultBus.onTestResult(result);
            } else {
                TestResult result = new TestResult(TestResultType.DEVICE_WIFI);
                result.setState("INDETERMINATE");
                TestResultBus.onTestResult(result);
            }
        }, 10000);
		revertWifiState();
    }
    
    public TestResultType getResultType() {
        return TestResultType.DEVICE_WIFI;
    }

    @Override
    public String getDisplayName() {
        return TestResultType.DEVICE_WIFI.getDisplayLabel(context);
    }
}
