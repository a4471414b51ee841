/*
 * Drives the next-steps screen of a lease flow inside a player. The submit handler checks, in
 * order, for a required but invalid licence key, then the is_assessment_complete flag on the
 * player's scratch pad, then the audit flow type. Depending on the result it asks for a PIN, moves
 * on to phone permission and device ID capture, or fetches questions and starts the device tests.
 * The tests run either through Hub or through DiagnosticsSDK, and a TESTS_COMPLETE broadcast then
 * opens the assessment scene. The static testsLaunched flag keeps tests from being launched twice,
 * and onResume clears it along with the receivers registered for the launch.
 */
package jaltaria.lease;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.healthcheck.QuestionStorage;
import toggle.FeatureToggle;
import app.util.DialogHelper;
import app.util.LeasePrefs;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.common.RegistrationListener;
import com.diagnosticssdk.common.ResultListener;
import com.diagnosticssdk.common.SDKTestConfigConstant;
import com.diagnosticssdk.communicator.TestSuite;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.features.license.LicensePinFragment;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.imei.DeviceIDCaptureScene;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.scenes.LeaseAssessmentScene;
import com.fenvilix.healthchecker.lease.scenes.LeaseIneligibleScene;
import com.fenvilix.healthchecker.sdk.SdkUtils;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.upload.dto.Question;

import jaltaria.api.LeaseService;
import jaltaria.api.QuestionService;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with DiagnosticsSDK as both its registration listener and its test result listener,
 * but only when the isUsdkEnabled flag is set.
 */
public class StepsLeaseFragment extends PlayerBaseFragment implements RegistrationListener,
        ResultListener {

    private static final String TAG = "StepsLeaseFragment";

    /**
     * Created in onCreateView and read by onSubmitClicked, so a click cannot come before the view
     * exists.
     */
    public SettingsAdapter settingsAdapter;
    /**
     * Starts false and nothing here changes it.
     */
    public boolean pending = false;
    public TextView nextStepsOne;
    public Button nextButton;
    /**
     * Registered when tests are launched; it opens the assessment scene once the tests report
     * completion.
     */
    public BroadcastReceiver testsCompleteReceiver;
    /**
     * Held while device ID capture runs; it is released by its own onReceive, by onResume, or when
     * a new one replaces it.
     */
    public BroadcastReceiver imeiReceiver;

    /**
     * Static, so one launch guard is shared by every instance of this fragment.
     * launchAllTestsPlay sets it; onResume clears it, as does a failed SDK test start.
     */
    public static volatile boolean testsLaunched = false;

    public final boolean disabledFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_next_steps_lease, container, false);
        // Kept in a field because onSubmitClicked needs it later; the permission paths build their
        // own fresh SettingsAdapter instead.
        settingsAdapter = new SettingsAdapter(context);

        nextStepsOne = view.findViewById(R.id.next_steps_one);

        nextButton = view.findViewById(R.id.submitButton);
        nextButton.setOnClickListener(this::onSubmitClicked);

        LinearLayout imeiProgress = view.findViewById(R.id.view2);
        // The capture progress row is shown only on Android 10 (Q) and later when no device
        // identifier has been saved yet. A null or empty identifier both count as missing.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
            imeiProgress.setVisibility(View.VISIBLE);
        } else {
            imeiProgress.setVisibility(View.GONE);
        }

        if (LeasePrefs.getFlag(context, "isUsdkEnabled")) {
            // Both listeners are set before register is called, so this fragment receives the
            // callbacks for the registration that follows.
            DiagnosticsSDK.getInstance().setRegistrationListener(this);
            DiagnosticsSDK.getInstance().setTestResultListener(this);
            // The saved device identifier is passed as the tag and may still be empty at this
            // point.
            String tag = DeviceUtils.getSavedDeviceIdentifier(context);
            DiagnosticsSDK.getInstance().register(getActivity(), "YOUR_DIAGNOSTICS_SDK_LICENSE_KEY", "HHH", tag, getResources().getString(R.string.common__server_url));

            TestConfigParser parser = new TestConfigParser();
            // The stress battery parameters are requested only when the long-stress test is
            // enabled in the test config.
            if (parser.isTestEnabled(context, "long-stress")) {
                SdkUtils sdkUtils = new SdkUtils(context);
                sdkUtils.getStressTestBatteryParams();
            }
        }

        return view;
    }

    /**
     * Opens this app's details page in system settings, where a permission that was denied
     * permanently can be granted by hand. The next button is enabled again so the user can retry
     * after returning.
     */
    private void onAppSettingsClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        enableButton(nextButton);
    }

    /**
     * Branches are tried in order, so the licence key check wins over everything else. For
     * example, with a valid key, no assessment flag and flow type audit, eligibility is checked
     * first, and only an eligible result reaches requestDeviceTests.
     */
    private void onSubmitClicked(View view) {
        if (context.getResources().getBoolean(R.bool.showLicenceKeyScreen) && !settingsAdapter.isLicenceKeyValid()) {
            showPinRequiredDialog(context.getString(R.string.common__pin_required), getString(R.string.common__enter_pin));
        } else {
            // The null check is needed because the flag is absent until AssessmentCompleteEvent
            // stores it, and unboxing a null would throw.
            if (getPlayer().getScratchPad().get("is_assessment_complete") != null && (boolean) getPlayer().getScratchPad().get("is_assessment_complete")) {
                proceedAfterAssessment();
            } else if (settingsAdapter.getLeaseFlowType().equalsIgnoreCase("audit")) {
                checkLeaseEligibility();
            } else {
                requestDeviceTests();
            }
        }
    }

    /**
     * The Cancel choice in the permission-denied dialog ends the whole player, not just the
     * dialog.
     */
    private void shutDownPlayer(DialogInterface dialog, int which) {
        getPlayer().nav().shutDown();
    }

    private void openLicensePin(DialogInterface dialogInterface, int i) {
        // The dialog is closed before the PIN play starts; LeasePinCompleteEvent handles the
        // outcome of that play.
        dialogInterface.dismiss();
        PlayBuilder b = new PlayBuilder();
        b.addPart(PartBuilder.Builder()
                        .fragment(LicensePinFragment.class, "/LibraryCodeVerifyScreen")
                        .title(getString(R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .backStack(false)
                        .build())
                .addEvent(LeasePinCompleteEvent.class).build();
        PlayerActivity.run(context, b.build());
    }

    /**
     * Only a successful response whose body is exactly Boolean.TRUE counts as eligible. An error
     * code or a null or false body opens the ineligible scene, while a transport failure only
     * shows an error dialog.
     */
    public final void checkLeaseEligibility() {
        LeaseService leaseService = new LeaseService(context);
        leaseService.isEligible().enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Log.d(TAG, "response.body(): " + response.body());
                if (response.isSuccessful() && Boolean.TRUE.equals(response.body())) {
                    // eligible
                    requestDeviceTests();
                } else {
                    // not eligible
                    PlayerActivity.run(context, LeaseIneligibleScene.get().getPlay(context));
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Log.e(TAG, "requestEligibility()  ERROR " + t.getMessage());

                String msg = ErrorUtils.getErrorMessage(context, t);
                DialogHelper.showErrorDialog(
                        getActivity(),
                        "",
                        msg);
            }
        });
    }

    public final void showPermissionDeniedDialog(String permission) {
        // Not cancelable, so the user has to pick either the app settings or shutting down the
        // player. The permission name is formatted into the message.
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(String.format(context.getString(R.string.common__permission_always_denied), permission))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__ok_upper), this::onAppSettingsClicked)
                .setNegativeButton(context.getString(R.string.common__cancel), this::shutDownPlayer).create();
        alertDialog.show();
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    public final void showPinRequiredDialog(String title, String msg) {
        // The positive button carries the cancel label and only dismisses the dialog; the neutral
        // button opens the PIN screen.
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(context.getText(R.string.common__cancel), (dialog, which) -> dialog.dismiss())
                .setNeutralButton(context.getText(R.string.common__enter_pin), this::openLicensePin).create();
        alertDialog.show();
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    public final void requestDeviceTests() {

        // The modal is added before the request is sent and removed in both callbacks.
        ProgressModalDialog.add(context.getResources().getString(R.string.common__please_wait), requireActivity().getSupportFragmentManager());

        QuestionService qs = new QuestionService(context);
        String tagCode = Hub.getSettings(context).getTagCode();
        qs.fetchQuestions(tagCode).enqueue(new Callback<List<Question>>() {

            @Override
            public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {

                // getActivity is checked because the response may arrive after the fragment has
                // been detached.
                if (getActivity() != null) {
                    ProgressModalDialog.remove(getActivity().getSupportFragmentManager());
                }

                if (!response.isSuccessful()) {
                    String msg = ErrorUtils.getFailureMessage(context, response);
                    DialogHelper.showErrorDialog(
                            getActivity(),
                            "",
                            msg);
                    return;
                }

                assert response.body() != null;
                List<Question> questionList = response.body();
                // Questions are stored before any test starts, so the tests can read them.
                QuestionStorage.getInstance(context).saveQuestions(questionList);

                new FeatureToggle(context).setEnabled(true);

                Log.d(TAG, "onResponse: NUMBER OF QUESTIONS : " + questionList.size());

                // In both flows the tests start only after the questions are saved.
                launchAllTestsPlay();

            }

            @Override
            public void onFailure(Call<List<Question>> call, Throwable t) {
                Log.e(TAG, "requestDeviceTests  ERROR " + t.getMessage());

                if (getActivity() != null) {
                    ProgressModalDialog.remove(getActivity().getSupportFragmentManager());
                }

                String msg = ErrorUtils.getErrorMessage(context, t);
                DialogHelper.showErrorDialog(
                        getActivity(),
                        "",
                        msg);
            }
        });
    }

    /**
     * The lock is on this instance, while testsLaunched is static, so the flag is the part shared
     * across instances. A call made while the flag is set returns without doing anything.
     */
    public final synchronized void launchAllTestsPlay() {

        if (testsLaunched) {
            return;
        }
        // Set before anything else runs, so a second call returns early. Both flows call this
        // from the questions response.
        testsLaunched = true;
        registerTestsCompleteReceiver();
        // The session's test manager is installed before either test path starts.
        DiagnosticsSession.get(context).setTestSessionManager(new LeaseTestManager(context));

        // Without the SDK flag, the configured tests are launched through Hub; otherwise the
        // enabled SDK test ids are run as a TestSuite.
        if (!LeasePrefs.getFlag(context, "isUsdkEnabled")) {
            Hub.getInstance(context).launch("DeviceTests", "CONFIGURED_TESTS");
        } else {
            Log.d(TAG, "launchAllTestsPlay() -> start usdk tests");
            SdkUtils sdkUtils = new SdkUtils(context);
            List<Integer> enabledTests = sdkUtils.getEnabledUsdkTests(false);
            // When no SDK tests are enabled, the player moves on directly. testsLaunched stays
            // true and the receiver stays registered until onResume clears them.
            if (enabledTests.isEmpty()) {
                getPlayer().nav().goNext();
                return;
            }
            TestSuite testSuite = new TestSuite();
            testSuite.setTestIdList(enabledTests);
            HashMap<String, Object> sdkConfig = new HashMap<>();

            SDKTestConfigConstant testConfigConstant = new SDKTestConfigConstant();
            // When test id 4010 is in the list, its CPU, RAM and disk thresholds are each set to
            // 80 under the paths SDKTestConfigConstant builds for that id.
            if (enabledTests.contains(4010)) {
                sdkConfig.put(testConfigConstant.getPerformanceTestCpuThresholdConfigurationPath(4010), 80);
                sdkConfig.put(testConfigConstant.getPerformanceTestRamThresholdConfigurationPath(4010), 80);
                sdkConfig.put(testConfigConstant.getPerformanceTestDiskThresholdConfigurationPath(4010), 80);
            }
            if (enabledTests.contains(9001)) {
                // The stress config is built from the map as it stands so far. With putAll, any
                // key it shares with the map is overwritten by its value.
                HashMap<String, Object> config = new SdkUtils(context).stressTestConfig(sdkConfig, testConfigConstant);
                sdkConfig.putAll(config);
            }
            // Child test settings are merged last, so they override earlier entries that use the
            // same key.
            HashMap<String, Object> childTestConfig = new SdkUtils(context).getChildTestsConfig(sdkConfig, enabledTests);
            sdkConfig.putAll(childTestConfig);
            try {
                // An empty map selects the startTest overload that takes no config.
                if (sdkConfig.isEmpty()) {
                    DiagnosticsSDK.getInstance().startTest(getActivity(), testSuite);
                } else {
                    DiagnosticsSDK.getInstance().startTest(getActivity(), testSuite, sdkConfig);
                }
                testsLaunched = true;
            } catch (Exception e) {
                e.printStackTrace();
                testsLaunched = false;
                if (testsCompleteReceiver != null) {
                    context.unregisterReceiver(testsCompleteReceiver);
                    testsCompleteReceiver = null;
                }
                DialogHelper.showErrorDialog(getActivity(), "", ErrorUtils.getGenericErrorString(context));
            }
        }
    }

    /**
     * Uses primary_color by default and switches to the configured primary colour when
     * FirebaseColor reports that colours are customisable.
     */
    public final void enableButton(Button button) {
        button.setEnabled(true);
        int color = context.getResources().getColor(R.color.primary_color);
        if (FirebaseColor.isCustomisable(context)) {
            color = FirebaseColor.configValues.getPrimaryColor();
        }
        FirebaseColor.detectButton(button, color);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays are ignored, and only the first permission in the result is examined.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        String permission = permissions[0];
        if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableButton(nextButton);
                SettingsAdapter settingsAdapter = new SettingsAdapter(context);
                // Device ID capture runs only on Android 10 (Q) or later, when gathering is not
                // set to skip_imei_gathering and no identifier is saved. In every other case the
                // final lease part replaces this one directly.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !settingsAdapter.gatherImeiType().equalsIgnoreCase("skip_imei_gathering") && TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                    // The receiver is registered before the capture scene launches, so its
                    // completion broadcast leads to the final part.
                    registerImeiReceiver();
                    getPlayer().nav().launch(DeviceIDCaptureScene.get().getPlay(context));
                } else {
                    getPlayer().nav().backStack(false).replace(LeaseAssessmentScene.getLeaseFinalPart(context));
                }
            } else {

                boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.
                        permission.READ_PHONE_STATE);

                // While the system still allows a rationale, the request is made again. Once it
                // does not, the denial is recorded as permanent and the user is pointed to app
                // settings.
                if (shouldProvideRationale) {
                    requestPhonePermission();
                } else {
                    Hub.getSettings(context).setAttribute("DENIED_SETTINGS_PERMANENTLY", "true");
                    showPermissionDeniedDialog(context.getString(R.string.common__phone_permission));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If tests were launched, returning here means that flow is over, so the launch receivers
        // are released and the guard is cleared, which allows another launch.
        if (testsLaunched) {
            if (testsCompleteReceiver != null) {
                context.unregisterReceiver(this.testsCompleteReceiver);
            }
            if (imeiReceiver != null) {
                context.unregisterReceiver(this.imeiReceiver);
                imeiReceiver = null;
            }
            DialogHelper.dismissDialog();
            testsLaunched = false;
        }

        // The button is enabled again on every resume. A completed assessment shows a green tick
        // and the continue label.
        enableButton(nextButton);
        if (getPlayer().getScratchPad().get("is_assessment_complete") != null && (boolean) getPlayer().getScratchPad().get("is_assessment_complete")) {
            nextStepsOne.setBackgroundResource(R.drawable.ic_tick_circle_green);
            nextButton.setText(getString(R.string.common__continue));
        } else {
            nextStepsOne.setBackgroundResource(R.drawable.next_steps_bullet);
        }
    }

    public final void requestPhonePermission() {

        // Phone and coarse location are asked for together through a snackbar.
        PermissionHelper.permissionSnackBar(requireActivity(),
                context.getString(R.string.health_checker__phone_permission),
                new UserPermission[]{UserPermission.PHONE, UserPermission.COARSE_LOCATION});
    }

    /**
     * INITIALIZES REGISTER RECEIVER FOR IMEI CAPTURE
     */
    public final void registerImeiReceiver() {
        IntentFilter filterStatus = new IntentFilter("com.fenvilix.framework.imei.FETCH_COMPLETE");
        // Any earlier receiver is unregistered before it is replaced, so repeated calls leave only
        // one registered.
        if (imeiReceiver != null) {
            context.unregisterReceiver(imeiReceiver);
        }
        imeiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Released once the capture has reported: this step is gone while the capture
                // runs, so it cannot wait for a resume or a destroy to release it.
                StepsLeaseFragment.this.context.unregisterReceiver(this);
                imeiReceiver = null;
                getPlayer().nav().backStack(false).replace(LeaseAssessmentScene.getLeaseFinalPart(context));
            }
        };
        // Not exported, so broadcasts from other apps cannot trigger it.
        ContextCompat.registerReceiver(context, imeiReceiver, filterStatus, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void registerTestsCompleteReceiver() {
        IntentFilter filterStatus = new IntentFilter("com.fenvilix.healthchecker.TESTS_COMPLETE");
        // Each call creates a new receiver. Only the failed-start path and onResume unregister it.
        testsCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getPlayer().nav().launch(LeaseAssessmentScene.get().getPlay(context));
            }
        };
        ContextCompat.registerReceiver(context, testsCompleteReceiver, filterStatus, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * when assessment is already completed
     */
    public void proceedAfterAssessment() {
        context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone permission this asks for it, and the rest continues in
        // onRequestPermissionsResult when the result is granted.
        if (!PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
            requestPhonePermission();
        } else {
            SettingsAdapter settingsAdapter = new SettingsAdapter(context);
            // Same rule as in onRequestPermissionsResult. As there, the receiver is registered
            // first, so the capture's FETCH_COMPLETE broadcast leads to the final part.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !settingsAdapter.gatherImeiType().equalsIgnoreCase("skip_imei_gathering") && TextUtils.isEmpty(DeviceUtils.getSavedDeviceIdentifier(context))) {
                registerImeiReceiver();
                getPlayer().nav().launch(DeviceIDCaptureScene.get().getPlay(context));
            } else {
                getPlayer().nav().backStack(false).replace(LeaseAssessmentScene.getLeaseFinalPart(context));
            }
        }
    }

    /**
     * Marks the assessment as done on the player's scratch pad, under the key that onResume and
     * onSubmitClicked read, and then completes the player.
     */
    public static class AssessmentCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean data) {
            player.getScratchPad().put("is_assessment_complete", Boolean.TRUE);
            player.nav().complete();
        }
    }

    /**
     * Acts only when the PIN play reports success. If the key is still invalid it goes home;
     * otherwise it cancels the PIN play. A false result does nothing.
     */
    public static class LeasePinCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean data) {
            if (data) {
                Log.d(TAG, "pin verify complete");
                SettingsAdapter settingsAdapter = new SettingsAdapter(context);
                if (!settingsAdapter.isLicenceKeyValid()) {
                    Hub.getInstance(context).goHome();
                } else {
                    player.nav().cancel();
                }
            }
        }
    }
}
