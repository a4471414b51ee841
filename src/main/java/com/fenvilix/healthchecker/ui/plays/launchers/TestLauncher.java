/*
 * Turns a test type into a player Play of one or more screens (Parts) and starts it in
 * PlayerActivity. launchTest checks in SDK builds that the test is enabled, then calls
 * getTestPlay. For TestType.ALL, getTestPlay takes a stored hub scene; for any other type it calls
 * getTest, which switches on the type and builds Parts with PartBuilder, sometimes through the
 * camera and microphone helpers. Both branches first call isConfigured, so nothing is built
 * without an activation tag code. The isSdk resource flag picks each screen title, and a Huawei
 * check picks other camera and microphone screens.
 */
package com.fenvilix.healthchecker.ui.plays.launchers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.imei.ImeiFromSettingsFragment;
import com.fenvilix.framework.imei.ImeiIntroFragment;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PartListBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.ui.fragments.BatteryConditionFragment;
import com.fenvilix.healthchecker.ui.fragments.HoldDeviceInstructionFragment;
import com.fenvilix.healthchecker.ui.fragments.pixeltest.PixelQuestionFragment;
import com.fenvilix.healthchecker.ui.fragments.pixeltest.PixelTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryChargingTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryDrainTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryStatusTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.ButtonTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.CombinedButtonTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.TouchTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.TouchTestResultFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.audio.AudioEarpieceTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.audio.AudioHeadphoneTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.audio.AudioSpeakerTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.audio.MicrophoneHuaweiTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.audio.MicrophoneTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraBackFlashTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraBackTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraFrontFlashTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraFrontTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraHuaweiBackTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraHuaweiFrontTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.CameraManualConfirm;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.ManualCameraTest;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.RearCameraCaptureFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.FiducialMirrorTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.GreenScreenFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.ImagePreviewFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.ImageUploadFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.screen.ScreenTestResultFragment;
import com.fenvilix.healthchecker.ui.plays.Events.LaunchComplete;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jaltaria.fenlalin.AutoTestsFragment;

/**
 * Holds only static methods and keeps no state, so results depend only on the Context's resources,
 * hub settings and device checks at call time.
 */
public class TestLauncher {

    /**
     * Builds the single back-camera screen. The Huawei fragment is used only when the build is not
     * an SDK build and the phone is a Huawei phone, so an SDK build on a Huawei phone still gets
     * CameraBackTestFragment. The screen name is "DeviceTests/" plus the enum name, e.g.
     * DEVICE_CAMERA_BACK gives "DeviceTests/DEVICE_CAMERA_BACK". getTest calls this only after its
     * own isHuaweiPhone check returned false.
     */
    public static Part getBackCameraTest(Context context, TestType testType) {
        Part part;

        // isSdk is read first, so in SDK builds the Huawei check is skipped.
        if (!context.getResources().getBoolean(R.bool.isSdk) && (HuaweiServicesCheck.isHuaweiPhone(context))) {
            part = PartBuilder.Builder()
                    .name("CAMERA_BACK_TEST")
                    .fragment(CameraHuaweiBackTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                    .orientation(Orientation.Default)
                    .title(context.getString(R.string.hub__app_name))
                    .actionBarBack(true)
                    .build();
        } else {
            // Only this branch can show the back-camera title, and only in SDK builds; otherwise
            // the title is the app name.
            part = PartBuilder.Builder()
                    .name("CAMERA_BACK_TEST")
                    .fragment(CameraBackTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                    .orientation(Orientation.Default)
                    .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__back_camera_screen_title : R.string.hub__app_name))
                    .actionBarBack(true)
                    .build();
        }
        return part;
    }

    /**
     * Returns two screens in order: the manual capture, then its confirmation. Both carry
     * cameraType under "KEY_CAMERA_TYPE" so the two fragments work on the same camera; getTest
     * passes 1 for the front camera and 0 for the back. Both are portrait, keep a back stack entry
     * and hide the action-bar back button. The screen names are fixed
     * ("DeviceTests/FallbackCameraTest" and "DeviceTests/confirmFallbackCameraTest") and do not
     * include the test type.
     */
    public static ArrayList<Part> getFallbackCameraTest(Context context, int cameraType) {
        Part manualCameraTest = PartBuilder.Builder()
                .name("ManualCameraTest")
                .title(context.getString(R.string.hub__app_name))
                .fragment(ManualCameraTest.class, "DeviceTests/" + "FallbackCameraTest")
                .param("KEY_CAMERA_TYPE", cameraType)
                .actionBarBack(false)
                .backStack(true)
                .orientation(com.fenvilix.framework.player.enums.Orientation.Portrait)
                .build();

        // Passes the same camera type as the capture screen, boxed explicitly; the value stored is
        // the same int.
        Part ManualCameraTestConfirm = PartBuilder.Builder()
                .name("ManualCameraTestConfirm")
                .title(context.getString(R.string.hub__app_name))
                .fragment(CameraManualConfirm.class, "DeviceTests/" + "confirmFallbackCameraTest")
                .param("KEY_CAMERA_TYPE", Integer.valueOf(cameraType))
                .actionBarBack(false)
                .backStack(true)
                .orientation(Orientation.Portrait)
                .build();

        // The list order is the order the player shows them, because getTest adds the whole list
        // to the part list as it is.
        ArrayList<Part> parts = new ArrayList<>();
        parts.add(manualCameraTest);
        parts.add(ManualCameraTestConfirm);
        return parts;
    }

    /**
     * Front-camera twin of getBackCameraTest, with the same SDK and Huawei gating and the same
     * screen-name rule. The Huawei branch also writes an error-level log line each time it is
     * taken. getTest calls this only when isHuaweiPhone has returned false.
     */
    public static Part getFrontCameraTest(Context context, TestType testType) {
        Part part;
        if (!context.getResources().getBoolean(R.bool.isSdk) && (HuaweiServicesCheck.isHuaweiPhone(context))) {
            Log.e("TestLauncher", "running CameraHuaweiFrontTestFragment");
            part = PartBuilder.Builder()
                    .name("CAMERA_FRONT_TEST")
                    .fragment(CameraHuaweiFrontTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                    .orientation(Orientation.Default)
                    .title(context.getString(R.string.hub__app_name))
                    .actionBarBack(true)
                    .build();
        } else {
            part = PartBuilder.Builder()
                    .name("CAMERA_FRONT_TEST")
                    .fragment(CameraFrontTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                    .orientation(Orientation.Default)
                    .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__front_camera_screen_title : R.string.hub__app_name))
                    .actionBarBack(true)
                    .build();
        }
        return part;
    }

    /**
     * Chooses the microphone screen. Unlike the camera cases, getTest does no Huawei check of its
     * own first, so this condition alone decides. A non-SDK build on a Huawei phone gets
     * MicrophoneHuaweiTestFragment, and every other case gets MicrophoneTestFragment.
     */
    private static Part getMicrophoneTest(Context context, TestType testType) {
        Part part;
        if (!context.getResources().getBoolean(R.bool.isSdk) && (HuaweiServicesCheck.isHuaweiPhone(context))) {
            part = PartBuilder.Builder()
                    .name("MICROPHONE_TEST")
                    .fragment(MicrophoneHuaweiTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                    .orientation(Orientation.Default)
                    .title(context.getString(R.string.hub__app_name))
                    .actionBarBack(true)
                    .build();
        } else {
            part = PartBuilder.Builder()
                    .name("MICROPHONE_TEST")
                    .fragment(MicrophoneTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                    .orientation(Orientation.Default)
                    .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__microphone_screen_title : R.string.hub__app_name))
                    .actionBarBack(true)
                    .build();
        }
        return part;
    }

    /**
     * Builds a Play for one test type. isConfigured runs before anything else, so an unactivated
     * app throws NotAvailableException and builds no parts. Each case adds its screens to
     * partsBuilder in display order. A type with no case, including ALL, falls to default and adds
     * nothing, so the Play is built from an empty part list.
     */
    @SuppressLint("NewApi")
    public static Play getTest(Context context, TestType testType) throws NotAvailableException {
        isConfigured(context);
        PlayBuilder playBuilder = new PlayBuilder();
        Part part;
        PartListBuilder partsBuilder = new PartListBuilder();
        // Read once for most cases; the earlier cases re-read the same resource inline, which
        // gives the same value.
        boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);
        switch (testType) {
            case DEVICE_AUDIO_SPEAKER:
                part = PartBuilder.Builder()
                        .name("AUDIO_SPEAKER_TEST")
                        .fragment(AudioSpeakerTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__loudspeaker_screen_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_AUDIO_EARPIECE:
                part = PartBuilder.Builder()
                        .name("AUDIO_EARPIECE_TEST")
                        .fragment(AudioEarpieceTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__earpiece_screen_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_AUDIO_HEADPHONE:
                part = PartBuilder.Builder()
                        .name("AUDIO_HEADPHONE_TEST")
                        .fragment(AudioHeadphoneTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__headphone_screen_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_MICROPHONE:
                part = getMicrophoneTest(context, testType);
                partsBuilder.add(part);
                break;
            case DEVICE_CAMERA_FRONT:
                // This Huawei check is not gated by isSdk, so Huawei phones get the two-screen
                // manual fallback in SDK and non-SDK builds alike. 1 is the front-camera value
                // that getFallbackCameraTest forwards as KEY_CAMERA_TYPE.
                if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                    ArrayList<Part> testParts = getFallbackCameraTest(context, 1);
                    partsBuilder.add(testParts);
                } else {
                    part = getFrontCameraTest(context, testType);
                    partsBuilder.add(part);
                }
                break;
            case DEVICE_CAMERA_BACK:
                // As for the front camera, but with 0, the back-camera value, passed to the manual
                // fallback.
                if (HuaweiServicesCheck.isHuaweiPhone(context)) {
                    ArrayList<Part> testParts = getFallbackCameraTest(context, 0);
                    partsBuilder.add(testParts);
                } else {
                    part = getBackCameraTest(context, testType);
                    partsBuilder.add(part);
                }
                break;
            case DEVICE_CAMERA_FRONT_FLASH:
                part = PartBuilder.Builder()
                        .name("CAMERA_FRONT_FLASH_TEST")
                        .fragment(CameraFrontFlashTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__front_flash_screen_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_CAMERA_BACK_FLASH:
                part = PartBuilder.Builder()
                        .name("CAMERA_BACK_FLASH_TEST")
                        .fragment(CameraBackFlashTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__back_flash_screen_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            // The pixel test runs as two screens. The full-screen test has no title and no back
            // button. It is followed by a question screen whose screen name adds "/Question", e.g.
            // "DeviceTests/DEVICE_PIXELS/Question".
            case DEVICE_PIXELS:
                part = PartBuilder.Builder()
                        .name("DEAD_PIXEL_TEST")
                        .fragment(PixelTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .build();

                // PartListBuilder.add returns the builder, so the test screen and the question
                // screen are chained in that order.
                partsBuilder
                        .add(part)
                        .add(PartBuilder.Builder()
                                .name("PIXEL_QUESTION_SCREEN")
                                .fragment(PixelQuestionFragment.class, "DeviceTests/" + String.valueOf(testType) + "/Question")
                                .title(context.getString(context.getResources().getBoolean(R.bool.isSdk) ? R.string.health_checker__pixels_screen_title : R.string.hub__app_name))
                                .orientation(Orientation.Default)
                                .actionBarBack(true)
                                .build());
                break;
            // The paint screen is always added and has no title or back button.
            case DEVICE_TOUCH:
                part = PartBuilder.Builder()
                        .name("PAINT_TEST")
                        .fragment(TouchTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .build();

                partsBuilder.add(part);

                // The result screen is added only when TalkBack is on, so without TalkBack the
                // touch test is a single screen.
                if (AccessibilityOverride.isTalkBackEnabled(context)) {
                    part = PartBuilder.Builder()
                            .name("TOUCH_SCREEN_RESULT")
                            .fragment(TouchTestResultFragment.class, "DeviceTests/TOUCH_SCREEN_RESULT")
                            .title(context.getString(isSdk ? R.string.health_checker__touch_screen_test_title : R.string.hub__app_name))
                            .orientation(Orientation.Default)
                            .actionBarBack(true)
                            .build();
                    partsBuilder.add(part);
                }

                break;
            // The screen check is a fixed sequence of up to six screens: optional instructions,
            // mirror capture, thank-you, preview, upload and result. Files left from an earlier
            // run are removed before any screen is built.
            case DEVICE_MIRROR:

                // clean up any previously generated test files
                FileUtils.deleteTestFiles(context);

                // The hold-device instruction screen appears only when the
                // isLibraryTestsFeatureEnabled resource is true. It uses the same name and screen
                // name as the mirror capture that follows, and is portrait with no back stack
                // entry.
                if (context.getResources().getBoolean(R.bool.isLibraryTestsFeatureEnabled)) {
                    part = PartBuilder.Builder()
                            .name("MIRROR_TEST")
                            .fragment(HoldDeviceInstructionFragment.class, "DeviceTests/" + String.valueOf(testType))
                            .title(context.getString(isSdk ? R.string.health_checker__assess_screen_condition : R.string.hub__app_name))
                            .actionBarBack(true)
                            .backStack(false)
                            .orientation(Orientation.Portrait)
                            .build();
                    partsBuilder.add(part);
                }

                // The mirror capture always runs, in portrait with padActionBar(false).
                part = PartBuilder.Builder()
                        .name("MIRROR_TEST")
                        .fragment(FiducialMirrorTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .actionBarBack(true)
                        .padActionBar(false)
                        .title(context.getString(isSdk ? R.string.health_checker__assess_screen_condition : R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .build();
                partsBuilder.add(part);

                // The thank-you, preview and upload screens all set backStack(false).
                part = PartBuilder.Builder()
                        .name("MIRROR_THANK_YOU")
                        .fragment(GreenScreenFragment.class, "DeviceTests/MIRROR_THANK_YOU")
                        .title(context.getString(isSdk ? R.string.health_checker__screen_damage_title : R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .backStack(false)
                        .build();
                partsBuilder.add(part);

                part = PartBuilder.Builder()
                        .name("MIRROR_PREVIEW")
                        .fragment(ImagePreviewFragment.class, "DeviceTests/MIRROR_PREVIEW")
                        .title(context.getString(isSdk ? R.string.health_checker__screen_damage_title : R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .actionBarBack(true)
                        .backStack(false)
                        .build();
                partsBuilder.add(part);

                // The upload screen is the only mirror step that hides the action-bar back button,
                // and it also turns off action-bar padding.
                part = PartBuilder.Builder()
                        .name("MIRROR_UPLOAD")
                        .fragment(ImageUploadFragment.class, "DeviceTests/MIRROR_UPLOAD")
                        .title(context.getString(isSdk ? R.string.health_checker__screen_damage_title : R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .actionBarBack(false)
                        .backStack(false)
                        .padActionBar(false)
                        .build();
                partsBuilder.add(part);
                // The final result screen has the back button and no action-bar padding. It leaves
                // backStack unset, unlike the three screens before it.
                part = PartBuilder.Builder()
                        .name("SCREEN_RESULT")
                        .fragment(ScreenTestResultFragment.class, "DeviceTests/SCREEN_RESULT")
                        .title(context.getString(isSdk ? R.string.health_checker__screen_damage_title  : R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .actionBarBack(true)
                        .padActionBar(false)
                        .build();
                partsBuilder.add(part);
                break;
            // This part sets no name, and its screen name is the fixed "BatteryStatusTestFragment"
            // rather than the "DeviceTests/" prefix form.
            case DEVICE_BATTERY_STATUS:
                part = PartBuilder
                        .Builder()
                        .fragment(BatteryStatusTestFragment.class, "BatteryStatusTestFragment")
                        .title(context.getString(isSdk ? R.string.health_checker__battery_status_screen_title : R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_BATTERY_CHARGING:
                part = PartBuilder
                        .Builder()
                        .name("BATTERY_CHARGING_TEST")
                        .fragment(BatteryChargingTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .title(context.getString(isSdk ? R.string.health_checker__charging_test_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .orientation(Orientation.Default)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_BATTERY_DRAIN:
                part = PartBuilder
                        .Builder()
                        .name("BATTERY_DRAIN_TEST")
                        .fragment(BatteryDrainTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(isSdk ? R.string.health_checker__battery_drain_screen_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            // Battery condition reuses the charging-test title in SDK builds and, unlike the other
            // battery screens, does not enable the action-bar back button.
            case DEVICE_BATTERY_CONDITION:
                part = PartBuilder
                        .Builder()
                        .name("BATTERY_CONDITION_TEST")
                        .fragment(BatteryConditionFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .title(context.getString(isSdk ? R.string.health_checker__charging_test_title : R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .build();
                partsBuilder.add(part);
                break;
            // The power, home and both volume tests all use ButtonTestFragment. They differ only
            // by the "BUTTON_TEST" param ("button-power", "button-home", "button-volume-up",
            // "button-volume-down"), by name and by title. Power and home share one SDK title.
            case DEVICE_BUTTON_POWER:
                part = PartBuilder.Builder()
                        .name("POWER_BUTTON_TEST")
                        .fragment(ButtonTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(isSdk ? R.string.health_checker__button_power_home_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .param("BUTTON_TEST", "button-power")
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_BUTTON_HOME:
                part = PartBuilder.Builder()
                        .name("HOME_BUTTON_TEST")
                        .fragment(ButtonTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(isSdk ? R.string.health_checker__button_power_home_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .param("BUTTON_TEST", "button-home")
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_BUTTON_VOLUME_UP:
                part = PartBuilder.Builder()
                        .name("VOLUME_UP_TEST")
                        .fragment(ButtonTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(isSdk ? R.string.health_checker__button_volume_up_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .param("BUTTON_TEST", "button-volume-up")
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_BUTTON_VOLUME_DOWN:
                part = PartBuilder.Builder()
                        .name("VOLUME_DOWN_TEST")
                        .fragment(ButtonTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .title(context.getString(isSdk ? R.string.health_checker__button_volume_down_title : R.string.hub__app_name))
                        .actionBarBack(true)
                        .param("BUTTON_TEST", "button-volume-down")
                        .orientation(Orientation.Default)
                        .build();
                partsBuilder.add(part);
                break;
            // The all-buttons case uses its own CombinedButtonTestFragment and takes no
            // BUTTON_TEST param.
            case DEVICE_BUTTON_ALL_BUTTONS:
                part = PartBuilder.Builder()
                        .name("COMBINED_BUTTON_TEST")
                        .fragment(CombinedButtonTestFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .orientation(Orientation.Default)
                        .title(context.getString(isSdk ? R.string.health_checker__powerhome_button_test2 : R.string.hub__app_name))
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            // The screen name here uses the "DeviceHealth/" prefix instead of "DeviceTests/".
            case DEVICE_AUTOMATIC_TESTS:
                part = PartBuilder.Builder()
                        .name("AutoTestsFragment")
                        .fragment(AutoTestsFragment.class, "DeviceHealth/AutoTestsFragment")
                        .actionBarBack(true)
                        .title(context.getString(isSdk ? R.string.health_checker__automated_tests_screen_title : R.string.hub__app_name))
                        .orientation(Orientation.Default)
                        .build();
                partsBuilder.add(part);
                break;
            // No name is set, the screen name is the fixed "RearCameraCaptureFragment", and the
            // orientation is portrait.
            case DEVICE_REAR_IMAGE_CAPTURE:
                part = PartBuilder.Builder()
                        .fragment(RearCameraCaptureFragment.class, "RearCameraCaptureFragment")
                        .title(context.getString(isSdk ?  R.string.health_checker__back_of_device_check : R.string.hub__app_name))
                        .orientation(com.fenvilix.framework.player.enums.Orientation.Portrait)
                        .actionBarBack(true)
                        .build();
                partsBuilder.add(part);
                break;
            // Both IMEI cases always use the app-name title whatever isSdk is, set an explicit
            // screenName equal to the part name, and use PagerTransition.None. Each is a single
            // portrait screen that keeps a back stack entry.
            case DEVICE_IMEI_COPY_AND_PAST_CAPTURE:
                part = PartBuilder.Builder()
                        .fragment(ImeiFromSettingsFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .title(context.getString(R.string.hub__app_name))
                        .actionBarBack(true)
                        .backStack(true)
                        .name("SettingsPart")
                        .screenName("SettingsPart")
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .build();
                partsBuilder.add(part);
                break;
            case DEVICE_IMEI_WORK_PROFILE_CAPTURE:
                part = PartBuilder.Builder()
                        .fragment(ImeiIntroFragment.class, "DeviceTests/" + String.valueOf(testType))
                        .title(context.getString(R.string.hub__app_name))
                        .actionBarBack(true)
                        .backStack(true)
                        .name("ImeiIntroPart")
                        .screenName("ImeiIntroPart")
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .build();
                partsBuilder.add(part);
                break;
            // Unhandled types add no parts, so launchTest will not start the player for them.
            default:
                break;
        }

        // Wraps the collected parts, possibly none, in a new Play; nothing else is set here, and
        // getTestPlay adds the colour and the completion event.
        return playBuilder.addParts(partsBuilder.build()).build();
    }

    /**
     * Returns the Play that launchTest runs. For ALL it skips getTest and takes a stored hub
     * scene, so it calls isConfigured itself to keep the same activation rule. For any other type,
     * getTest does that check. In both cases the result is wrapped in a new Play with the
     * diagnostics background colour and the whenComplete event class.
     */
    public static Play getTestPlay(Context context, TestType testType, Class<? extends ICompleteEvent> whenComplete) throws NotAvailableException {
        Play play;
        if (testType == TestType.ALL) {
            isConfigured(context);
            boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);
            // In the "DeviceTests" scene group, SDK builds take "CONFIGURED_TESTS" and other
            // builds take "ALLTESTS".
            play = Hub.getInstance(context).getScene("DeviceTests", isSdk ? "CONFIGURED_TESTS" : "ALLTESTS");

        } else {
            play = TestLauncher.getTest(context, testType);
        }

        // The wrapping is applied to both branches, so a hub scene and a built test end with the
        // same background and completion event.
        return new PlayBuilder().play(play).backgroundColor(R.color.diagnostics_action_background).addEvent(whenComplete).build();
    }

    /**
     * Acts as a guard and returns nothing. It throws NotAvailableException("Please activate") when
     * the hub settings' tag code is null or empty (TextUtils.isEmpty treats both as empty) and
     * returns normally otherwise.
     */
    public static void isConfigured(Context context) throws NotAvailableException {
        if (TextUtils.isEmpty(Hub.getSettings(context).getTagCode())) {
            throw new NotAvailableException("Please activate");
        }
    }

    /**
     * Convenience overload that uses LaunchComplete as the completion event.
     */
    public static void launchTest(Context context,
                                  TestType testType) throws NotAvailableException {
        launchTest(context, testType, LaunchComplete.class);
    }

    /**
     * Validates, builds and shows a test. In SDK builds the test type must be among the enabled
     * SDK tests, or it throws with the enum name, e.g. "Test not enabled: DEVICE_TOUCH". Non-SDK
     * builds skip that check. NotAvailableException from isConfigured passes through unchanged.
     */
    public static void launchTest(Context context,
                                  TestType testType,
                                  Class<? extends ICompleteEvent> launchComplete) throws NotAvailableException {
        if (context.getResources().getBoolean(R.bool.isSdk)) {
            // The enabled-test lookup takes a list, so the single type is wrapped in a one-element
            // list, and an empty result means it is not enabled.
            List<TestType> types = Collections.singletonList(testType);
            if (new SdkTestSettings(context).getEnabledSdkTests(context, types).size() == 0) {
                throw new NotAvailableException("Test not enabled: " + testType.name());
            }
        }

        Play play = TestLauncher.getTestPlay(context, testType, launchComplete);
        // A Play with no parts, as from getTest's default case, returns quietly without starting
        // PlayerActivity.
        if (play.hasParts()) {
            PlayerActivity.run(context, play);
        }
    }
}
