/*
 * Turns a list of device test types into a Play, which is an ordered list of parts (intro screens,
 * test fragments and sub-scenes) that PlayerActivity runs. runSequence may first filter the list
 * through the SDK test settings. getPlay then either reorders the caller's list with
 * buildSortedPlay or builds the resource-defined default order with getDefaultPlay. Both paths end
 * in buildPlay, which drops duplicates and maps each type to its parts, each gated by
 * TestConfigParser. getPlay then attaches a completion event, by default
 * AllTestsSceneCompleteEvent, which either broadcasts that the tests finished or cancels the
 * player.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PartListBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.fragments.tests.BatteryStatusTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.ButtonTestFragment;
import com.fenvilix.healthchecker.ui.fragments.tests.camera.RearCameraCaptureFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncherChecker;
import com.fenvilix.healthchecker.ui.plays.scenes.ButtonTestsScene;

import app.prefs.FenlaLinPrefs;
import jaltaria.fenlalin.AutoTestsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class TestSequencePlay implements IPlay {

    /**
     * Log tag for AllTestsSceneCompleteEvent. The static log helper below uses its own "Sequencer"
     * tag instead.
     */
    private static String TAG = "TestSequencePlay";
    /**
     * Intent action of the broadcast that AllTestsSceneCompleteEvent sends when the player reports
     * success. Receivers must register for exactly this string.
     */
    public static final String TEST_COMPLETED_BROADCAST_RECEIVER = "com.fenvilix.healthchecker.TESTS_COMPLETE";
    private static final long serialVersionUID = 4087955165773499944L;

    /**
     * Tests chosen by the caller. When this is null or empty, getPlay builds the default sequence
     * from R.array.testOrder instead.
     */
    private List<TestType> testTypeList;
    /**
     * Event class attached to the built Play. When this is null, getPlay sets it to
     * AllTestsSceneCompleteEvent on first use.
     */
    private Class<? extends ICompleteEvent> completeEvent;

    /**
     * Leaves both fields null, so getPlay yields the default test order and the default completion
     * event.
     */
    public TestSequencePlay() {
    }

    public TestSequencePlay(List<TestType> testTypeList) {
        this.testTypeList = testTypeList;
    }

    public TestSequencePlay(List<TestType> testTypeList, Class<? extends ICompleteEvent> completeEvent) {
        this.testTypeList = testTypeList;
        this.completeEvent = completeEvent;
    }

    /**
     * Builds a JSON string with the tag code and the number of enabled SDK tests. Any exception
     * from either lookup is stored under "Exception" instead of being thrown. Keys put before the
     * failure stay. For example, if the SDK settings lookup throws, the result holds tagCode and
     * Exception but no sdkTestConfigSize.
     */
    public static String getLicenseInformation(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("tagCode", new SettingsAdapter(context).getTagCode());
            info.put("sdkTestConfigSize", new SdkTestSettings(context).getEnabledSdkTests(context).size());
        } catch (Exception e) {
            // A failure while recording the exception is swallowed, so this method always returns
            // at least "{}".
            try {
                info.put("Exception", e.toString());
            } catch (Exception ex) {
            }
        }
        return info.toString();
    }

    /**
     * Writes at error level under the "Sequencer" tag whatever the message means, so these trace
     * lines show in filtered logs.
     */
    private static void log(String message) {
        Log.e("Sequencer", message);
    }

    /**
     * Runs the given tests in PlayerActivity and returns whether anything was started. In SDK
     * builds the list is first cut down to the tests enabled in SdkTestSettings. An empty result
     * then returns false before any Play is built. Outside SDK builds the list goes to getPlay
     * unchanged.
     */
    public static boolean runSequence(Context context, List<TestType> tests) {
        log("RunSequence A");
        if (context.getResources().getBoolean(R.bool.isSdk)) {
            log("RunSequence B");
            // The position of the all-buttons test is recorded before filtering, because the
            // filtered list may no longer contain it or may be shorter.
            int index = 0;
            boolean isButtonAllTestsEnabled = false;
            TestType buttonAllEnabled = TestType.DEVICE_BUTTON_ALL_BUTTONS;
            if (tests.contains(buttonAllEnabled)) {
                index = tests.indexOf(buttonAllEnabled);
                isButtonAllTestsEnabled = true;
            }
            // From here on, tests refers to the list returned by the SDK settings, not the
            // caller's list. The add below works on that returned list.
            tests = new SdkTestSettings(context).getEnabledSdkTests(
                    context,
                    tests
            );
            // The all-buttons test goes back at its old index, or at the end when the filtered
            // list is shorter, whatever the SDK settings say. If
            // the filter also kept it, it now appears twice, and buildPlay keeps only the first.
            if (isButtonAllTestsEnabled) {
                // Example: tests [A, ALL_BUTTONS, B] with only A enabled. The index is 1 and the
                // filtered list is [A], so the test is inserted at min(1, 1) = 1, giving [A,
                // ALL_BUTTONS].
                tests.add(Math.min(index, tests.size()), buttonAllEnabled);
            }
            if (tests.size() == 0) {
                return false;
            }
        }
        // An empty list here would make getPlay fall back to the default sequence. The SDK branch
        // returns false before that can happen.
        TestSequencePlay play = new TestSequencePlay(tests);
        Play sequence = play.getPlay(context);
        // A Play with no parts is not launched. This happens when every test was disabled by
        // config or had no intro, and the method then returns false.
        if (sequence != null && sequence.hasParts()) {
            PlayerActivity.run(context, sequence);
            return true;
        }
        return false;
    }

    /**
     * Same launch as runSequence but without the SDK filtering and without the all-buttons
     * reinsertion. It still returns false when the built Play has no parts.
     */
    public static boolean runSequenceAnyway(Context context, List<TestType> tests) {
        TestSequencePlay play = new TestSequencePlay(tests);
        Play sequence = play.getPlay(context);
        if (sequence != null && sequence.hasParts()) {
            PlayerActivity.run(context, sequence);
            return true;
        }
        return false;
    }

    @Override
    public Play getPlay(Context context) {
        // Builds the outer Play. Its parts come from the factory, and its event is set here,
        // because the Play returned by buildPlay carries no event.
        PlayBuilder playBuilder = new PlayBuilder();
        //get default play when no test type list passed in
        if (testTypeList != null && !testTypeList.isEmpty()) {
            // A caller-supplied list is reordered by buildSortedPlay. The list is copied there, so
            // this field is never changed.
            playBuilder.addParts(new PlaySequenceFactory().buildSortedPlay(context, testTypeList));
        } else {
            playBuilder.addParts(new PlaySequenceFactory().getDefaultPlay(context));
        }
        // The default is written back into the field, so later calls on this instance reuse it
        // rather than re-checking.
        if (completeEvent == null) {
            completeEvent = AllTestsSceneCompleteEvent.class;
        }
        playBuilder.addEvent(completeEvent);
        return playBuilder.build();
    }

    /**
     * Passed to Player as the IComplete event. On success sends the tests-complete broadcast
     * and completes the Player; otherwise cancels the Player.
     */
    public static class AllTestsSceneCompleteEvent implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean success) {
            Log.d(TAG, "onEvent()");
            if (success) {
                Log.d(TAG, "onEvent() success");
                // The broadcast carries only the action and no extras. It is sent through the
                // application context before the player is completed.
                Intent intent = new Intent();
                intent.setAction(TEST_COMPLETED_BROADCAST_RECEIVER);
                context.getApplicationContext().sendBroadcast(intent);
                player.nav().complete();
            } else {
                Log.d(TAG, "onEvent() failure");
                player.nav().cancel();
            }
        }
    }

    /**
     * Build the List of TestType Parts as fragments from IntroLauncher and TestName string arrays.
     * The Parts are the intro and then the test.
     */
    public static class PlaySequenceFactory {

        /**
         * Get Play with all tests
         */
        public Play getDefaultPlay(Context context) {
            // Each entry is matched against TestType constants ignoring case. Entries that match
            // neither a constant nor one of the alias names below are dropped without notice.
            String[] tests = context.getResources().getStringArray(R.array.testOrder);
            List<TestType> testTypeList = new ArrayList<>();
            // loop through all tests based on array defined in the strings.xml

            for (String test : tests) {

                // loops through the tests array list TestType, compare it with the current test name and adds the current test to the list
                for (TestType testType : TestType.values()) {
                    // This compares with toString() of the constant, while buildSortedPlay
                    // compares with name(). The two agree unless TestType overrides toString().
                    if (test.equalsIgnoreCase(testType.toString())) {
                        testTypeList.add(testType);
                        // if matched break the loop and continue to the next array
                        break;
                    }
                }

                // --------------------------------------------------- NOTE ---------------------------------------------------
                // If the string array contains different name for the test, it should follows by the code below
                if (test.equalsIgnoreCase("TouchTest")) {
                    testTypeList.add(TestType.DEVICE_TOUCH);
                }
                if (test.equalsIgnoreCase("ButtonTest")) {
                    testTypeList.add(TestType.DEVICE_BUTTON_ALL_BUTTONS);
                }
                if (test.equalsIgnoreCase("GlassTest")) {
                    testTypeList.add(TestType.DEVICE_MIRROR);
                }
                if (test.equalsIgnoreCase("RearImageTest")) {
                    testTypeList.add(TestType.DEVICE_REAR_IMAGE_CAPTURE);
                }
                if (test.equalsIgnoreCase("EarpieceTest")) {
                    testTypeList.add(TestType.DEVICE_AUDIO_EARPIECE);
                }
                if (test.equalsIgnoreCase("MicrophoneTest")) {
                    testTypeList.add(TestType.DEVICE_MICROPHONE);
                }
                if (test.equalsIgnoreCase("HeadphoneTest")) {
                    testTypeList.add(TestType.DEVICE_AUDIO_HEADPHONE);
                }
                if (test.equalsIgnoreCase("LoudSpeakerTest")) {
                    testTypeList.add(TestType.DEVICE_AUDIO_SPEAKER);
                }
                if (test.equalsIgnoreCase("FrontCameraTest")) {
                    testTypeList.add(TestType.DEVICE_CAMERA_FRONT);
                }
                if (test.equalsIgnoreCase("RearCameraTest")) {
                    testTypeList.add(TestType.DEVICE_CAMERA_BACK);
                }
                if (test.equalsIgnoreCase("BatteryChargingTest")) {
                    testTypeList.add(TestType.DEVICE_BATTERY_CHARGING);
                }
            }
            // The list goes straight to buildPlay without the touch and mirror reordering that
            // buildSortedPlay applies.
            return buildPlay(context, testTypeList);
        }

        /**
         * Maps each distinct test type, in first-seen order, to zero or more parts. Most cases
         * need both an available intro and the matching TestConfigParser key to be enabled. Types
         * with no case in the switch add nothing. When nothing qualifies, the result is a Play
         * with no parts.
         */
        public Play buildPlay(Context context, List<TestType> testTypes) {
            // use set to eliminate duplicate items in the list in case duplicate tests were selected
            Set<TestType> set = new LinkedHashSet<TestType>(testTypes);

            PartListBuilder partListBuilder = new PartListBuilder();
            Part childPart;
            Part intro;
            // One parser instance is created here and used for all of the isTestEnabled checks in
            // this call.
            TestConfigParser configParser = new TestConfigParser();
            // Read once here and used in every title. SDK builds show a test-specific title, and
            // other builds show the app name.
            boolean isSdk = context.getResources().getBoolean(R.bool.isSdk);
            for (TestType testType : set) {
                switch (testType) {
                    case DEVICE_TOUCH:
                        // Reset before each lookup, so a failed lookup cannot reuse the intro from
                        // an earlier case.
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_TOUCH);
                        } catch (final NotAvailableException ex) {
                            // When the intro is not available, the failure is only printed and the
                            // test is skipped by the null check below.
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "display-touch")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__touch_screen_test_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_MIRROR:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_MIRROR);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "display-crack")) {
                            // Unlike the other intro parts, this one also sets padActionBar.
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__screen_damage_title : R.string.hub__app_name)).actionBarBack(true).padActionBar(Boolean.TRUE);
                            partListBuilder.add(childPart);
                        }
                        break;
                    // This case checks no TestConfigParser key. Whether it adds parts depends only
                    // on the retail flag and on which scene or intro is found.
                    case DEVICE_BUTTON_ALL_BUTTONS:
                        Play buttonPlay = null;
                        // In the retail trade flow, the button tests come from the Hub scene
                        // "BUTTONTESTSONLY" in "DeviceTests". Otherwise an intro-led Play is built
                        // here.
                        if (context.getResources().getBoolean(R.bool.isRetailTradeFlow)) {
                            buttonPlay = Hub.getInstance(context).getScene(
                                    "DeviceTests",
                                    "BUTTONTESTSONLY"
                            );
                        } else {
                            PlayBuilder buttonPlayBuilder = new PlayBuilder();
                            Log.d("ButtonTestScene", "ButtonTestWithIntroScene used");
                            try {
                                // When the intro is not available, buttonPlay is still built, with
                                // no parts but with the event, so nothing is added below.
                                buttonPlayBuilder.addPart(IntroLauncher.getIntro(context, IntroType.DEVICE_BUTTON_ALL).actionBarBack(true));
                            } catch (final NotAvailableException ex) {
                                ex.printStackTrace();
                            }
                            buttonPlayBuilder.addEvent(ButtonTestsScene.ButtonTestsCompleteEvent.class);
                            buttonPlay = buttonPlayBuilder.build();
                        }
                        if (buttonPlay != null) {
                            // Only the parts of the button Play are added to the outer list.
                            partListBuilder.add(buttonPlay.getParts());
                        }
                        break;
                    case DEVICE_BUTTON_HOME:
                        if (configParser.isTestEnabled(context, "button-home")) {
                            // The home button test needs both the config key and
                            // TestLauncherChecker's support check to pass.
                            if (TestLauncherChecker.isHomeButtonTestSupported(context))
                                partListBuilder.add(PartBuilder.Builder()
                                        .name("HOME_BUTTON_TEST")
                                        .fragment(
                                                ButtonTestFragment.class,
                                                "DeviceTests/" + TestType.DEVICE_BUTTON_HOME
                                        )
                                        .orientation(Orientation.Default)
                                        .title(context.getString(isSdk ? R.string.health_checker__powerhome_button_test2 : R.string.hub__app_name))
                                        .actionBarBack(true)
                                        .param("BUTTON_TEST", "button-home")
                                        .build());
                        }
                        break;
                    case DEVICE_BUTTON_POWER:
                        if (configParser.isTestEnabled(context, "button-power")) {
                            partListBuilder.add(PartBuilder.Builder()
                                    .name("POWER_BUTTON_TEST")
                                    .fragment(
                                            ButtonTestFragment.class,
                                            "DeviceTests/" + TestType.DEVICE_BUTTON_POWER
                                    )
                                    .orientation(Orientation.Default)
                                    .title(context.getString(isSdk ? R.string.health_checker__powerhome_button_test : R.string.hub__app_name))
                                    .actionBarBack(true)
                                    .param("BUTTON_TEST", "button-power")
                                    .build());
                        }
                        break;
                    case DEVICE_BUTTON_VOLUME_UP:
                        if (configParser.isTestEnabled(context, "button-volume-up")) {
                            partListBuilder.add(PartBuilder.Builder()
                                    .name("VOLUME_UP_TEST")
                                    .fragment(
                                            ButtonTestFragment.class,
                                            "DeviceTests/" + TestType.DEVICE_BUTTON_VOLUME_UP
                                    )
                                    .orientation(Orientation.Default)
                                    .title(context.getString(isSdk ? R.string.health_checker__button_volume_up_title : R.string.hub__app_name))
                                    .actionBarBack(true)
                                    .param("BUTTON_TEST", "button-volume-up")
                                    .build());
                        }
                        break;
                    case DEVICE_BUTTON_VOLUME_DOWN:
                        // The same pattern as the other single-button parts, with orientation set
                        // after the params.
                        if (configParser.isTestEnabled(context, "button-volume-down")) {
                            partListBuilder.add(PartBuilder.Builder()
                                    .name("VOLUME_DOWN_TEST")
                                    .fragment(
                                            ButtonTestFragment.class,
                                            "DeviceTests/" + TestType.DEVICE_BUTTON_VOLUME_DOWN
                                    )
                                    .title(context.getString(isSdk ? R.string.health_checker__button_volume_down_title : R.string.hub__app_name))
                                    .actionBarBack(true)
                                    .param("BUTTON_TEST", "button-volume-down")
                                    .orientation(Orientation.Default)
                                    .build());
                        }
                        break;
                    case DEVICE_MICROPHONE:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_AUDIO_MICROPHONE);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "audio-microphone")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__microphone_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_AUDIO_SPEAKER:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_AUDIO_SPEAKER);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "audio-speaker")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__loudspeaker_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_AUDIO_EARPIECE:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_AUDIO_EARPIECE);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "audio-earpiece")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__earpiece_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_AUDIO_HEADPHONE:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_AUDIO_HEADPHONE);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "audio-headphone")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__headphone_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_CAMERA_FRONT:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_CAMERA_FRONT);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "camera-front")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__front_camera_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_CAMERA_BACK:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_CAMERA_BACK);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "camera-back")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__back_camera_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    // The camera and flash cases all follow the intro pattern, each with its own
                    // config key and SDK title.
                    case DEVICE_CAMERA_FRONT_FLASH:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_CAMERA_FRONT_FLASH);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "camera-front-flash")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__front_flash_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_CAMERA_BACK_FLASH:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_CAMERA_BACK_FLASH);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "camera-back-flash")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__back_flash_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_AUTOMATIC_TESTS:
                        // shown when enabled in preferences or by resource flag, and only once
                        boolean showAutotest = (new FenlaLinPrefs(context)).isShowAutomatedTestsScreen() || (context.getResources().getBoolean(R.bool.showAutomaticTests));
                        // When neither the preference nor the resource flag is set, nothing is
                        // added for automatic tests.
                        if (!showAutotest) {
                            break;
                        }
                        PlayBuilder aTestPlayBuilder = new PlayBuilder();
                        PartBuilder autoTestsPartBuilder = PartBuilder.Builder()
                                .fragment(AutoTestsFragment.class, "AutomaticTests")
                                .title(context.getString(isSdk ? R.string.health_checker__automated_tests_screen_title : R.string.hub__app_name))
                                .param("FEATURE_TYPE", "DIAGNOSTICS")
                                .actionBarBack(true)
                                .orientation(Orientation.Default);
                        aTestPlayBuilder.addPart(autoTestsPartBuilder.build());
                        // The set already limits this case to one visit per buildPlay call. The
                        // lookup also skips the add when the list already holds a part found under
                        // the name "AutoTestsFragment".
                        if (partListBuilder.get("AutoTestsFragment") == null) {
                            partListBuilder.add(aTestPlayBuilder.build());
                        }
                        break;
                    case DEVICE_BATTERY_CHARGING:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_CHARGING);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "battery-charge")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__charging_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_BATTERY_STATUS:
                        // The battery status part is added directly, without an intro, when
                        // "battery-health" is enabled.
                        if (configParser.isTestEnabled(context, "battery-health")) {
                            partListBuilder.add(PartBuilder.Builder()
                                    .fragment(
                                            BatteryStatusTestFragment.class, "BatteryStatusTestFragment"
                                    )
                                    .title(context.getResources().getString(isSdk ? R.string.health_checker__battery_status_screen_title : R.string.hub__app_name))
                                    .orientation(Orientation.Default)
                                    .actionBarBack(true)
                                    .build());
                        }
                        break;
                    case DEVICE_BATTERY_DRAIN:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_BATTERY_DRAIN);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "battery-drain")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__battery_drain_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;
                    case DEVICE_PIXELS:
                        intro = null;
                        try {
                            intro = IntroLauncher.getIntro(context, IntroType.DEVICE_PIXELS);
                        } catch (final NotAvailableException ex) {
                            ex.printStackTrace();
                        }
                        if (intro != null && configParser.isTestEnabled(context, "display-pixel")) {
                            childPart = intro.title(context.getString(isSdk ? R.string.health_checker__pixels_screen_title : R.string.hub__app_name)).actionBarBack(true);
                            partListBuilder.add(childPart);
                        }
                        break;

                    case DEVICE_REAR_IMAGE_CAPTURE:
                        // The rear image part always uses the app name as its title, even in SDK
                        // builds, and is fixed to portrait orientation.
                        if (configParser.isTestEnabled(context, "enclosure-back")) {
                            partListBuilder.add(PartBuilder.Builder()
                                    .fragment(
                                            RearCameraCaptureFragment.class,
                                            "DeviceRearImageTestFragment"
                                    )
                                    .title(context.getString(R.string.hub__app_name))
                                    .orientation(Orientation.Portrait)
                                    .actionBarBack(true)
                                    .build());
                        }
                        break;

                }
            }
            // The returned Play has parts but no event. getPlay adds the completion event
            // afterwards.
            return new PlayBuilder().addParts(partListBuilder.build()).build();
        }

        /**
         * With sortByConfigXML set, tests follow R.array.testOrder and the rest keep their
         * relative order at the end. Otherwise only the touch and mirror entries may trade places.
         * Both modes work on a copy, so the caller's list (the host app's may be immutable) stays
         * as it was.
         */
        public Play buildSortedPlay(Context context, List<TestType> testTypeList) {
            // The copy lets the removals and the swap below happen without touching the caller's
            // list.
            testTypeList = new ArrayList<>(testTypeList);
            if (context.getResources().getBoolean(R.bool.sortByConfigXML)) {
                // sort by the Autotests order from config XML
                List<TestType> orderList = new ArrayList<>();
                // Entries are compared with name() ignoring case. Alias spellings such as
                // "TouchTest", which getDefaultPlay maps by hand, only match here if a constant
                // has that exact name.
                List<String> testOrderList = Arrays.asList(context.getResources().getStringArray(R.array.testOrder));

                // Example: tests [CAMERA_BACK, TOUCH, MIRROR] with order entries for touch and
                // then back camera give orderList [TOUCH, CAMERA_BACK]. The leftover [MIRROR] is
                // then appended, giving [TOUCH, CAMERA_BACK, MIRROR].
                for (int i = 0; i < testOrderList.size(); i++) {
                    for (int j = 0; j < testTypeList.size(); j++) {
                        if (testTypeList.get(j).name().equalsIgnoreCase(testOrderList.get(i))) {
                            orderList.add(testTypeList.get(j));
                            // Removing the match keeps it from being appended again below. After
                            // the loop the copy holds only the unmatched tests.
                            testTypeList.remove(j);
                            // The inner loop stops after one match, so each order entry moves at
                            // most one copy of a type. Extra copies stay in the leftover list and
                            // are removed later by buildPlay.
                            break;
                        }
                    }
                }
                orderList.addAll(testTypeList);
                return buildPlay(
                        context,
                        orderList
                );
            } else {
                // sort only touch and mirror
                int touch = -1;
                int mirror = -1;
                // Tracks the latest indices of touch and mirror and swaps the first time touch
                // sits after mirror. For example, [MIRROR, X, TOUCH] becomes [TOUCH, X, MIRROR].
                // [TOUCH, MIRROR] is left as it is, because the check keeps failing.
                for (int i = 0; i < testTypeList.size(); i++) {
                    if (testTypeList.get(i).equals(TestType.DEVICE_TOUCH)) {
                        touch = i;
                    } else if (testTypeList.get(i).equals(TestType.DEVICE_MIRROR)) {
                        mirror = i;
                    }
                    // Both indices must have been seen before any comparison is made. Until then
                    // the loop only records positions.
                    if (touch != -1 && mirror != -1) {
                        if (touch > mirror) {   // moving mirror before touch
                            Collections.swap(testTypeList, touch, mirror);
                            break;
                        }
                    }
                }
                // Both branches hand their list to buildPlay, which removes any duplicates.
                return buildPlay(context, testTypeList);
            }
        }

    }

}
