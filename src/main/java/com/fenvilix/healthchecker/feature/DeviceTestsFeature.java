/*
 * Registers the single device-test scenes with the feature framework and starts the right one when
 * launched. initialise creates a low-importance notification channel on Android O and later, and
 * binds each tag constant to a scene instance. launch maps its first argument to one of these: the
 * full test sequence (no arguments), an SDK test-config download, the trade flow, a sequence
 * rebuilt from saved recommendations, or a single scene found by its upper-cased tag. Scenes must
 * be registered by initialise before launch can find them through getScene. Plays run in
 * PlayerActivity, while the SDK branch only stores fetched configs in SdkTestSettings and starts
 * no play.
 */
package com.fenvilix.healthchecker.feature;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.framework.hub.FeatureBase;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTOBase;
import com.fenvilix.healthchecker.sdk.state.SdkTestSettings;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.plays.GenericSummaryScene;
import com.fenvilix.healthchecker.ui.plays.ImeiCapturePlay;
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay;
import com.fenvilix.healthchecker.ui.plays.TradeFlow;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.scenes.AudioEarpieceTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.AudioHeadphoneTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.AudioSpeakerTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.BatteryChargingScene;
import com.fenvilix.healthchecker.ui.plays.scenes.BatteryDrainScene;
import com.fenvilix.healthchecker.ui.plays.scenes.BatteryStatusScene;
import com.fenvilix.healthchecker.ui.plays.scenes.ButtonTestsScene;
import com.fenvilix.healthchecker.ui.plays.scenes.CameraBackFlashTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.CameraBackTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.CameraFrontFlashTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.CameraFrontTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.GlassTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.MicrophoneTestScene;
import com.fenvilix.healthchecker.ui.plays.scenes.QRCodeScene;
import com.fenvilix.healthchecker.ui.plays.scenes.TouchTestScene;
import com.fenvilix.healthchecker.utils.GsonUtils;
import com.fenvilix.healthchecker.webservices.LibraryAllTestsWS;

import recommendations.RecommendationPointFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.diagnostics.DiagnosticsTestSessionManager;

public class DeviceTestsFeature extends FeatureBase {

    public static final String TAG = "DeviceTestsFeature";
    /**
     * Hub id of this feature; AutoCaptureFeature hands its tag argument to the feature with this
     * id.
     */
    public static final String ID = "DeviceTests";
    /**
     * Tags under which initialise registers scenes. launch upper-cases its argument with
     * Locale.ROOT, so "touchtestonly" finds TOUCH_TEST_ONLY_SCENE.
     */
    public static final String ALL_TESTS_SCENE = "ALLTESTS";
    public static final String GLASS_TEST_ONLY_SCENE = "GLASSTESTONLY";
    public static final String QR_CODE_SCENE = "QRCODEONLY";
    public static final String TOUCH_TEST_ONLY_SCENE = "TOUCHTESTONLY";
    public static final String BUTTON_TESTS_SCENE = "BUTTONTESTSONLY";
    public static final String GENERIC_RESULTS_SCENE = "RESULTS";
    public static final String BATTERY_STATUS_TEST_SCENE = "BATTERYSTATUSTESTONLY";
    public static final String MICROPHONE_TEST_SCENE = "MICROPHONETESTONLY";
    public static final String AUDIO_SPEAKER_TEST_SCENE = "AUDIOSPEAKERONLY";
    public static final String AUDIO_EARPIECE_TEST_SCENE = "AUDIOEARPIECETESTONLY";
    public static final String AUDIO_HEADPHONE_TEST_SCENE = "AUDIOHEADPHONETESTONLY";
    public static final String CAMERA_FRONT_TEST_SCENE = "CAMERAFRONTTESTONLY";
    public static final String CAMERA_BACK_TEST_SCENE = "CAMERABACKTESTONLY";
    public static final String CAMERA_FRONT_FLASH_TEST_SCENE = "CAMERAFRONTFLASHTESTONLY";
    public static final String CAMERA_BACK_FLASH_TEST_SCENE = "CAMERABACKFLASHTESTONLY";
    public static final String BATTERY_DRAIN_TEST_SCENE = "BATTERYDRAINTESTONLY";
    public static final String BATTERY_CHARGING_TEST_SCENE = "BATTERYCHARGINGTESTONLY";
    /**
     * Not registered in initialise; each CONFIGURED_TESTS launch registers it anew, because its
     * test list comes from saved preferences.
     */
    public static final String CONFIGURED_TESTS_SCENE = "CONFIGURED_TESTS";
    public static final String IMEI_CAPTURE_SCENE = "IMEICAPTURE";

    /**
     * Id of the channel that createNotificationChannel creates.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "Device Tests";


    public DeviceTestsFeature(Context context) {
        super(context);
    }


    @Override
    public String getFeatureId() {
        return ID;
    }

    @Override
    public void initialise() {

        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        DiagnosticsSession.get(context);
        // Each tag is bound to a fresh scene object, which launch later retrieves with getScene.
        setSceneIfNotPresent(ALL_TESTS_SCENE, new TestSequencePlay());
        setSceneIfNotPresent(GLASS_TEST_ONLY_SCENE, new GlassTestScene());
        setSceneIfNotPresent(QR_CODE_SCENE, new QRCodeScene());
        setSceneIfNotPresent(TOUCH_TEST_ONLY_SCENE, new TouchTestScene());
        setSceneIfNotPresent(BUTTON_TESTS_SCENE, new ButtonTestsScene());
        setSceneIfNotPresent(GENERIC_RESULTS_SCENE, new GenericSummaryScene());
        setSceneIfNotPresent(BATTERY_STATUS_TEST_SCENE, new BatteryStatusScene());
        setSceneIfNotPresent(MICROPHONE_TEST_SCENE, new MicrophoneTestScene());
        setSceneIfNotPresent(AUDIO_SPEAKER_TEST_SCENE, new AudioSpeakerTestScene());
        setSceneIfNotPresent(AUDIO_EARPIECE_TEST_SCENE, new AudioEarpieceTestScene());
        setSceneIfNotPresent(AUDIO_HEADPHONE_TEST_SCENE, new AudioHeadphoneTestScene());
        setSceneIfNotPresent(CAMERA_FRONT_TEST_SCENE, new CameraFrontTestScene());
        setSceneIfNotPresent(CAMERA_BACK_TEST_SCENE, new CameraBackTestScene());
        setSceneIfNotPresent(CAMERA_FRONT_FLASH_TEST_SCENE, new CameraFrontFlashTestScene());
        setSceneIfNotPresent(CAMERA_BACK_FLASH_TEST_SCENE, new CameraBackFlashTestScene());
        setSceneIfNotPresent(BATTERY_STATUS_TEST_SCENE, new BatteryStatusScene());
        setSceneIfNotPresent(BATTERY_DRAIN_TEST_SCENE, new BatteryDrainScene());
        setSceneIfNotPresent(BATTERY_CHARGING_TEST_SCENE, new BatteryChargingScene());
        setSceneIfNotPresent(IMEI_CAPTURE_SCENE, new ImeiCapturePlay());
    }


    /**
     * Create a Notification channel for the app when running on Android O
     */
    private void createNotificationChannel() {
        // Uses the application context's NotificationManager; if that is null, the channel is not
        // created.
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Low importance, with lights, vibration and badge turned off, keeps this channel's
        // notifications quiet.
        NotificationChannel notificationChannel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.common__notif_channel_description),
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    @Override
    public void shutDown() {

    }


    @Override
    public boolean launch(String... args) {
        PlayBuilder builder = new PlayBuilder();

        // Branch order matters. With no args the full sequence runs. After that, an isSdk build
        // sends every argument to getSdkTests, so the trade, configured and tag branches are
        // reached only when isSdk is false.
        if (args == null || args.length == 0) {
            builder.play(getScene(ALL_TESTS_SCENE));
        } else if (context.getResources().getBoolean(R.bool.isSdk)
                || (args.length > 0 && args[0].equalsIgnoreCase("SDK_CONFIGURED_TESTS"))) {
            // getSdkTests only fetches and stores configs, so launch reports true even though no
            // play starts here.
            Log.d(TAG, "launch() -> getSdkTests()");
            getSdkTests();
            return true;
        } else if (args[0] != null && args.length > 0 && args[0].equalsIgnoreCase("RUN_TRADE_FLOW")) {
            // The trade flow gets a TradeTestManager on the shared session, then its play is run
            // directly rather than through the builder.
            DiagnosticsSession.get(context).setTestSessionManager(new TradeTestManager(context));
            PlayerActivity.run(context, new TradeFlow().getPlay(context));
            return true;
        } else if (args.length > 0 && args[0].equalsIgnoreCase("CONFIGURED_TESTS")) {
            // The scene is removed and registered again, so each launch builds its
            // TestSequencePlay from the recommendations saved at that moment.
            removeScene(CONFIGURED_TESTS_SCENE);
            setSceneIfNotPresent(CONFIGURED_TESTS_SCENE, new TestSequencePlay(getTestsFromSharedPrefs()));
            builder.play(getScene(CONFIGURED_TESTS_SCENE));

        } else {
            // For example "glasstestonly" becomes "GLASSTESTONLY". An unknown tag leaves the
            // builder empty and launch returns false.
            final String tag = args[0].toUpperCase(Locale.ROOT);

            if (getScene(tag) != null) {
                builder.play(getScene(tag));

            }
        }

        // Returns true only when a play was actually started.
        if (builder.hasParts()) {
            Play play = builder.build();
            PlayerActivity.run(context, play);
            return true;

        } else {
            return false;
        }
    }

    private void getSdkTests() {
        final SdkTestSettings sdkTestSettings = new SdkTestSettings(context);

        // The request is made only while hasTestConfigsRetrieved reports false; once a response
        // has been stored, later calls do nothing.
        if (!sdkTestSettings.hasTestConfigsRetrieved()) {

            // Requests the library test list for the hub settings' tag code. The callback runs
            // asynchronously, after launch has returned.
            new LibraryAllTestsWS(context).getLibraryTests(Hub.getSettings(context).getTagCode())
                    .enqueue(new Callback<List<TestConfigDTO>>() {
                        @Override
                        public void onFailure(Call<List<TestConfigDTO>> call, Throwable t) {
                            // A failed call only logs, leaving the retrieved flag unset, so a
                            // later call tries again.
                            Log.e(TAG, "Sdk tests response failed");
                        }

                        @Override
                        public void onResponse(Call<List<TestConfigDTO>> call, Response<List<TestConfigDTO>> response) {
                            if (response.isSuccessful()) {
                                try {

                                    assert response.body() != null;
                                    List<TestConfigDTO> data = response.body();
                                    // On success the session switches to a
                                    // DiagnosticsTestSessionManager, then the retrieved flag is
                                    // set and the list stored. Any exception in these steps is
                                    // printed and swallowed.
                                    DiagnosticsSession session = DiagnosticsSession.get(context);
                                    session.setTestSessionManager(new DiagnosticsTestSessionManager(context));
                                    sdkTestSettings.setTestConfigsRetrieved(true);
                                    sdkTestSettings.storeSdkTestsConfig(data);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e(TAG, "Sdk tests response not successful");
                            }
                        }
                    });
        }
    }

    private List<TestType> getTestsFromSharedPrefs() {
        // Both the preferences file name and the key inside it are taken from
        // RecommendationPointFragment.
        RecommendationPointFragment fragment = new RecommendationPointFragment(context);
        String preferencesName = fragment.getPreferencesName();
        String savedRecommendations = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(fragment.getPreferencesKey(preferencesName), "");
        // Nothing saved yields an empty test list, which launch passes on to TestSequencePlay as
        // it is.
        if (TextUtils.isEmpty(savedRecommendations)) {
            return new ArrayList<>();
        }

        // The saved JSON array is read as TestConfigDTOBase entries, and TestConfigParser turns
        // them into the TestType list for the sequence.
        List<TestConfigDTOBase> testsConfigDto = GsonUtils.stringToArrayList(savedRecommendations, TestConfigDTOBase[].class);

        TestConfigParser parser = new TestConfigParser();
        return parser.parseConfig(context, testsConfigDto);
    }

}
