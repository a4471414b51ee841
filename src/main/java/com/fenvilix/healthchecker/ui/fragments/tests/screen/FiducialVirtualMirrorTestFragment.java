/*
 * Configures a mirror-based screen damage test by overriding the settings that
 * DefaultScreenDamageTest reads. These settings are the layout, twist and lean limits stored as
 * float resources, the fiducial size, a pixel diameter and the distance ranges derived from it,
 * the expected fiducial and tag codes, and the analytics events for each test stage. Several
 * overridden hooks have empty bodies or fixed return values. The diameter is computed on the first
 * call and cached, and both distance ranges are built from it. QR detection starts enabled and can
 * be switched with setQrCodeEnabled.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;

public class FiducialVirtualMirrorTestFragment extends DefaultScreenDamageTest {
    /**
     * Returned as the correct code by getCorrectFiducialCode.
     */
    private int CORRECT_FIDUCIAL_CODE = 643;
    /**
     * -1 means the diameter has not been computed yet; getDiameter replaces it on its first call
     * and reuses it afterwards.
     */
    private int mirrorTestDiameter = -1;
    /**
     * Starts as true, is read by isQrCodeEnabled and is changed only through setQrCodeEnabled.
     */
    private boolean isQRCodeEnabled = true;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_fiducial_mirror_test;
    }

    @Override
    public float getLowerTwistLimit() {
        // The limit is stored as a float value resource, so it is read through TypedValue with
        // resolveRefs true and getFloat; the other three limits follow the same pattern.
        TypedValue val = new TypedValue();
        getResources().getValue(R.dimen.mirrorTestLowerTwistLimit, val, true);
        return val.getFloat();
    }

    @Override
    public float getUpperTwistLimit() {
        TypedValue val = new TypedValue();
        getResources().getValue(R.dimen.mirrorTestUpperTwistLimit, val, true);
        return val.getFloat();
    }

    @Override
    public float getLowerLeanLimit() {
        TypedValue val = new TypedValue();
        getResources().getValue(R.dimen.mirrorTestLowerLeanLimit, val, true);
        return val.getFloat();
    }

    @Override
    public float getUpperLeanLimit() {
        TypedValue val = new TypedValue();
        getResources().getValue(R.dimen.mirrorTestUpperLeanLimit, val, true);
        return val.getFloat();
    }

    @Override
    public int getFiducialWidthDP() {
        // The value is read as an integer resource and returned in dp, with no pixel conversion
        // here.
        return getContext().getResources().getInteger(R.integer.fiducialImageSize);
    }

    @Override
    public boolean isUsingMirror() {
        return true;
    }

    @Override
    public int getDiameter() {
        // The dp value from the mirrorTestDiameter resource is scaled by the real display density
        // and truncated; for example, 100 dp at density 2.75 gives 275 px.
        if (mirrorTestDiameter == -1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            mirrorTestDiameter = (int) (getContext().getResources().getInteger(R.integer.mirrorTestDiameter) * displayMetrics.density);
        }
        return mirrorTestDiameter;
    }

    @Override
    public double getInnerDistanceRange() {
        // Both ranges scale the cached diameter: 275 px gives 206.25 inner and about 302.5 outer.
        return (getDiameter() * 0.75);
    }

    @Override
    public double getOuterDistanceRange() {
        return (getDiameter() * 1.1);
    }

    @Override
    public String getTargetDeviceTagCode() {
        // The tag code comes from the Hub settings for the base class context.
        return Hub.getSettings(context).getTagCode();
    }

    @Override
    public int getCorrectFiducialCode() {
        return CORRECT_FIDUCIAL_CODE;
    }

    @Override
    public int getCameraType() {
        return 1;
    }

    /**
     * For this test the shutter, skip confirmation, before-start, fraud-config, overlay-dialog and
     * QR-error hooks do nothing.
     */
    @Override
    public void onShutter() {

    }

    @Override
    public void confirmSkipDialog() {

    }

    @Override
    public void confirmSkipDialog(boolean isAdmin) {

    }

    @Override
    public void beforeStart() {

    }

    @Override
    public void checkFraudConfig() {

    }

    @Override
    public void showAskOverlayDialog() {

    }

    @Override
    public void showQRErrorAlert() {

    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras, so no default creation extras reach view models created for this
        // fragment.
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_SweetSpotDetected() {
        // Each event getter maps a generic screen-test stage to its mirror-specific analytics
        // event.
        return HealthAnalyticsEvent.MIRROR_SWEET_SPOT_DETECTED;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_SweetSpotMaintained() {
        return HealthAnalyticsEvent.MIRROR_SWEET_SPOT_MAINTAINED;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_PhotoTaken() {
        return HealthAnalyticsEvent.MIRROR_PHOTO_TAKEN;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_Skip() {
        return HealthAnalyticsEvent.MIRROR_SKIP;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_TimeOutDialogDisplayed() {
        return HealthAnalyticsEvent.MIRROR_TIMEOUT_DIALOG_DISPLAYED;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_TestStarted() {
        return HealthAnalyticsEvent.MIRROR_TEST_STARTED;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_TargetLocated() {
        return HealthAnalyticsEvent.MIRROR_TARGET_LOCATED;
    }

    @Override
    public HealthAnalyticsEvent getScreenTestEvent_TimeExtend() {
        return HealthAnalyticsEvent.MIRROR_TIME_EXTEND;
    }

    @Override
    public boolean isQrCodeAbandoned() {
        // QR detection is never reported as abandoned, and the abort hook below has an empty body.
        return false;
    }

    @Override
    public void sendCameraParamsAndAbortQrDetection() {

    }

    @Override
    public boolean isQrCodeEnabled() {
        return isQRCodeEnabled;
    }

    public void setQrCodeEnabled(boolean enabled) {
        isQRCodeEnabled = enabled;
    }
}
