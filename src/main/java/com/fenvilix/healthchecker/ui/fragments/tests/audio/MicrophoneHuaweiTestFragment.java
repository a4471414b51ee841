/*
 * Runs a record-then-playback microphone check. It gets audio-recording permission, records about
 * five seconds from the microphone into a file, plays that file back at full music volume, then
 * asks the user whether they heard the recording. Selecting the fragment leads through
 * doPermissionsCheck to startTest and startRecording, where a one-second record tick runs. When
 * the tick count reaches COUNTER_TIME, recording stops and playback starts with its own one-second
 * tick. When the player finishes, onCompletion tears down both streams and shows the pass, fail
 * and repeat buttons. A verdict, or an exception caught along the way, posts a TestResult to
 * TestResultBus and moves on after a delay.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import analytics.AnalyticsLogger;

public class MicrophoneHuaweiTestFragment extends TestBaseFragment implements MediaPlayer.OnCompletionListener {

    /**
     * Request code sent with the RECORD_AUDIO request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int PERMISSION_RECORD_AUDIO = 101;
    private static final int MICROPHONE_TEST = 100;
    public static final String PREFIX = "mic_audio";
    public static final String EXTENSION = ".mp3";
    /**
     * Milliseconds between ticks of both the record and the playback runnable, so COUNTER_TIME
     * ticks span about five seconds.
     */
    public static final int DELAY = 1000;
    private static final String TAG = "MPHTF";

    private final boolean isParallel = false;
    /**
     * Set to 1 by startTest and to 2 by closeTestStreams; playRunnable skips its end-of-playback
     * call once it is 2.
     */
    private int isTestStarted;
    /**
     * Set true when the recorder starts. stopRecording does not clear it, so it stays true after a
     * run until beginTest or closeTestStreams, and startTest will not record while it is true.
     */
    private boolean isRecording = false;
    /**
     * Number of one-second ticks used for both recording and playback.
     */
    public int COUNTER_TIME = 5;
    /**
     * Counts record ticks already run, starting at 0; the remaining seconds shown to the user are
     * COUNTER_TIME minus this value.
     */
    public int recordTimerRemainingSeconds = 0;
    /**
     * Counts playback ticks the same way as the record counter.
     */
    public int playTimerRemainingSeconds = 0;
    public boolean connectedFlag = false, disconnectFlag = false;
    public boolean recordingFlag = false;
    /**
     * Recording target, set by startRecording and read by startPlaying; while it is null, playback
     * only logs.
     */
    public File file = null;

    private Handler recordHandler;
    private Handler playHandler;

    private int count = 0;
    private TextView statusText;
    private TextView microphone_intro_text;
    private AppCompatImageView statusImage;
    private TextView microphone_description_text;
    private Button positiveButton;
    private Button negativeButton;
    private TextView repeatButton;

    private MediaPlayer player;
    private MediaRecorder recorder;
    private LottieAnimationView lottieAnimationView;
    private AppCompatButton skipButton;
    /**
     * Part name passed to goPart when the permission is denied.
     */
    private final String settingsPart = "SettingsPart";
    private ImageView imageViewRecording;
    private TextView textViewRecording;
    private AudioManager audioManager;
    private final int COUNT_DOWN_LENGTH = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches each view the test touches later and wires the buttons. Status views start
        // invisible and the verdict buttons hidden, so only the animation shows until a run ends.
        View view = inflater.inflate(R.layout.fragment_microphone_fallbacktest, container, false);
        imageViewRecording = view.findViewById(R.id.imageViewRecording);
        textViewRecording = view.findViewById(R.id.textViewRecording);

        skipButton = view.findViewById(R.id.button_test_skip_button);
        microphone_intro_text = view.findViewById(R.id.microphone_intro_text);
        positiveButton = view.findViewById(R.id.positiveBtn);
        negativeButton = view.findViewById(R.id.negativeBtn);
        repeatButton = view.findViewById(R.id.repeatButton);
        microphone_description_text = view.findViewById(R.id.microphone_description_text);
        // Repeat button restarts the test via beginTest()
        repeatButton.setOnClickListener(v -> {
            // Kept disabled while beginTest runs synchronously up to starting the recorder, then
            // enabled again.
            repeatButton.setEnabled(false);
            showConfirmLayout(false);
            beginTest();
            repeatButton.setEnabled(true);
        });

        //positive button false(i.e Fail) click
        positiveButton.setOnClickListener(v -> showPassFail("FAILED"));
        //negative button true (i.e Pass) click
        negativeButton.setOnClickListener(v -> showPassFail("PASSED"));

        lottieAnimationView = view.findViewById(R.id.test_animation);
        // The animation loops until showConfirmLayout(true) hides it.
        lottieAnimationView.loop(true);
        statusImage = view.findViewById(R.id.statusImage);
        statusText = view.findViewById(R.id.statusTextView);
        statusImage.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        showConfirmLayout(false);
        return view;
    }

    /**
     * Zeroes the tick counters and isRecording before startTest. After a run both counters stand
     * at 6, because each runnable increments once more after its final branch. Without the reset,
     * the first record tick would stop recording at once, and startTest would refuse to record
     * because isRecording is still true.
     */
    private void beginTest() {
        count = 0;
        isRecording = false;
        recordTimerRemainingSeconds = 0;
        playTimerRemainingSeconds = 0;
        startTest();
    }

    @Override
    public void goNextWithDelay(View skipButton, View statusText) {
        // Both view arguments are ignored; a single goNext is posted two seconds later on a
        // Handler for the calling thread's looper, so the verdict stays visible briefly.
        new Handler().postDelayed(() -> getPlayer().nav().goNext(), 2000);
    }

    public void initialise() {
        // Caches the AudioManager that startPlaying uses, then sets the music stream to 90% of its
        // maximum.
        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        setApplicationVolumeLevel(90);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // MediaPlayer calls this when playback ends. closeTestStreams sets isTestStarted to 2 and
        // releases the player, then the texts switch to the question screen and the verdict
        // buttons appear.
        closeTestStreams();
        microphone_description_text.setText(getContext().getResources().getString(R.string.sdk__front_microphone_test_statusscreen_primaryinfo));
        microphone_intro_text.setText(getContext().getResources().getString(R.string.sdk__microphone_recording_test_title));
        showConfirmLayout(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_RECORD_AUDIO) {
            // getUserPermissions asks only for RECORD_AUDIO, so a single result decides between
            // going to the settings part and starting the test.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    getPlayer().nav().goPart(settingsPart);
                } else {
                    startTest();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early when this test is not the current one. Recording is not started here; that
        // happens through doPermissionsCheck in selected.
        if (!isSelected()) return;

        if (skipButton != null) {
            skipButton.setEnabled(true);
            skipButton.setVisibility(View.VISIBLE);
        }
        runTest();
    }

    @Override
    @SuppressLint("NewApi")
    public void selected() {
        // selected calls onResume directly, so the skip button and the ran flag are applied even
        // without a lifecycle resume. The permission check that follows is what starts the test.
        super.selected();
        skipButton.setEnabled(true);
        statusImage.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        repeatButton.setVisibility(View.INVISIBLE);
        onResume();
        doPermissionsCheck();
    }

    private void doPermissionsCheck() {
        // Check Permissions
        if (!PermissionHelper.hasPermission(context, UserPermission.RECORD_AUDIO)) {
            PermissionHelper.requestPermissions(getActivity(), getUserPermissions(), PERMISSION_RECORD_AUDIO);
        } else {
            startTest();
        }
    }

    private UserPermission[] getUserPermissions() {
        return UserPermission.builder()
                .add(UserPermission.RECORD_AUDIO).build();
    }

    public void setApplicationVolumeLevel(int level) {
        try {
            AudioManager mgr = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
            int maxVol = mgr != null ? mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
            // Level is a percentage of the stream maximum, and integer division truncates: a
            // maximum of 15 at level 90 gives 15*90/100 = 13. A null manager leaves the volume
            // unchanged, and exceptions are only printed.
            int volPercent = maxVol * level / 100;
            if (mgr != null) {
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, volPercent, 0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Hands the recorded file's descriptor to a new MediaPlayer, prepares synchronously and starts
     * playback. It then posts playRunnable immediately to begin the one-second countdown; any
     * exception fails the test.
     */
    public void startPlaying() {
        if (null != file) {
            FileInputStream inputStream = null;
            FileDescriptor afd;
            try {
                player = new MediaPlayer();
                inputStream = new FileInputStream(file.getAbsoluteFile());

                afd = inputStream.getFD();
                player.setDataSource(afd);

                if (null != player) {
                    player.prepare();
                    player.start();
                    player.setOnCompletionListener(this);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    // Playback is forced to the stream maximum, overriding the 90% set in
                    // initialise.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    playHandler = new Handler();
                    playHandler.post(playRunnable);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                setTestResultFail();
            } finally {
                // The input stream is closed whether or not player setup succeeded.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        } else {
            log("audio file to play is null");
        }
    }

    public void stopPlaying() {
        // Stops only a playing player, but always resets, releases and nulls it. Afterwards
        // isPlaying() returns false and a second call does nothing.
        if (null != player) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
    }

    private void startRecording() {
        try {
            connectedFlag = false;
            recorder = new MediaRecorder();
            String strModel = Build.MODEL;
            // Device models named in these checks get the voice-communication source and/or a
            // fixed 44100 Hz sample rate; all other models use MIC at the default rate.
            if (strModel.equalsIgnoreCase("YOGA Tablet 2-830LC")) {
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            } else {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (strModel.equalsIgnoreCase("Cloud Glory 4G") || strModel.equalsIgnoreCase("YOGA Tablet 2-830LC")
                    || strModel.equalsIgnoreCase("XT1706")) {
                recorder.setAudioSamplingRate(44100);
            }
            // The file has a fixed name in the parent of the app's external files directory. It is
            // deleted first, so each run overwrites the previous audio. A null directory throws
            // here, and the catch below turns that into a fail.
            File parentDir = requireContext().getExternalFilesDir(null).getParentFile();
            File sampleDir = new File(parentDir, PREFIX + EXTENSION);
            if (sampleDir.exists()) {
                sampleDir.delete();
            }
            sampleDir.createNewFile();
            file = sampleDir;
            recorder.setOutputFile(sampleDir.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            isRecording = true;
            // The first record tick is posted immediately.
            startRecordTask();
        } catch (Exception e2) {
            e2.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            setTestResultFail();
        }
    }

    public void stopRecording() {
        // Requires both a recorder and isRecording. The recorder is nulled, so a repeated call
        // does nothing.
        if (null != recorder && isRecording) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * While the counter is below COUNTER_TIME, each tick shows the remaining seconds and reposts
     * itself after DELAY. At the limit it stops the recorder, removes pending ticks and starts
     * playback. Counter values 0 to 4 show 5 down to 1, and value 5 stops the recorder, giving
     * about five seconds of audio.
     */
    private final Runnable recordRunnable = new Runnable() {
        private void showRecordingProgress() {
            imageViewRecording.setImageResource(R.drawable.sdk_recording_audio_icon);
            String oldRecordSecond = context.getResources().getString(R.string.health_checker__micrecsec);
            // The string resource takes one integer, the seconds left.
            String newRecordSecond = String.format(oldRecordSecond, COUNTER_TIME - recordTimerRemainingSeconds);
            textViewRecording.setText(newRecordSecond);
        }

        @Override
        public void run() {
            try {
                if (recordTimerRemainingSeconds >= COUNTER_TIME) {
                    recordingFlag = false;
                    stopRecording();
                    cancelRecordTimer();
                    startPlayTask();
                } else {
                    // requireActivity throws if the fragment is detached; that lands in the catch
                    // and fails the test.
                    requireActivity().runOnUiThread(() -> {
                        showRecordingProgress();
                    });
                    recordHandler.postDelayed(recordRunnable, DELAY);
                }
                recordTimerRemainingSeconds++;
            } catch (Exception e2) {
                e2.printStackTrace();
                setTestResultFail();
            }
        }
    };

    private void updateMicrophone() {
        // Shows the playback icon with COUNTER_TIME minus the play counter; at counter 5 it
        // displays 0.
        requireActivity().runOnUiThread(() -> {
            // show a playback icon
            imageViewRecording.setImageResource(R.drawable.playbutton);
            int timerSeconds = COUNTER_TIME - playTimerRemainingSeconds;
            String playbackSecond = String.format(context.getResources().getString(R.string.health_checker__micplaysec), timerSeconds);
            textViewRecording.setText(playbackSecond);
        });
    }

    private void cancelPlayTimer() {
        // Removing pending posts keeps any tick from firing after the streams are torn down.
        if (null != playHandler && null != playRunnable) {
            playHandler.removeCallbacks(playRunnable);
        }
    }

    /**
     * Mirrors the record tick by reposting every DELAY until the counter reaches COUNTER_TIME,
     * then it stops reposting. The verdict screen itself comes from onCompletion, when the player
     * reports the end.
     */
    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateMicrophone();
                if (playTimerRemainingSeconds >= COUNTER_TIME) {
                    if (isTestStarted != 2) {
                        screenAskUserResponse();
                    }
                } else {
                    updateMicrophone();
                    playHandler.postDelayed(playRunnable, DELAY);
                }
                playTimerRemainingSeconds++;
            } catch (Exception e2) {
                e2.printStackTrace();
                setTestResultFail();
            }
        }
    };

    /**
     * Hides the verdict buttons and shows the status area. Matching is case-insensitive, and any
     * other string only hides the buttons.
     */
    private void showPassFail(String result) {
        positiveButton.setVisibility(Button.GONE);
        negativeButton.setVisibility(Button.GONE);
        repeatButton.setVisibility(View.GONE);
        statusImage.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        if (result.equalsIgnoreCase("FAILED")) {
            setTestResultFail();
        }
        if (result.equalsIgnoreCase("PASSED")) {
            setResultOk();
        }
    }

    private void cancelRecordTimer() {
        // Removing pending posts stops the record tick from rescheduling itself.
        if (null != recordHandler && null != recordRunnable) {
            recordHandler.removeCallbacks(recordRunnable);
        }
    }

    private void closeTestStreams() {
        // Marks the run closed and cancels both timers before stopping the recorder and player, so
        // a queued tick does not run against a released object.
        isRecording = false;
        isTestStarted = 2;
        cancelRecordTimer();
        cancelPlayTimer();
        stopRecording();
        stopPlaying();
    }

    private void markTestAsRun() {
        // Persists in TestStateStorage that the microphone test has been run.
        new TestStateStorage(context).setMicrophoneTestRan(true);
    }

    private void log(String message) {
        Log.e("MHTF", message);
    }


    private void runTest() {
        // Exits when the fragment is not attached, since markTestAsRun needs a context.
        if (!isAdded()) return;
        markTestAsRun();
    }

    /**
     * Shows the green tick, posts PASSED to TestResultBus, disables skip and schedules the move to
     * the next test.
     */
    private void setResultOk() {
        sendTestCompleteEvent();
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.ic_tick_green);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextColor(context.getResources().getColor(R.color.pass_text_color));
        statusText.setText(context.getString(R.string.health_checker__nice_work));
        skipButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);

        TestResult testResult = new TestResult(TestResultType.DEVICE_MICROPHONE_TEST);
        testResult.setState("PASSED");
        TestResultBus.onTestResult(testResult);
        skipButton.setEnabled(false);
        goNextWithDelay(skipButton, statusText);
    }

    /**
     * Same as setResultOk but shows the inconclusive text and posts FAILED. Skip is hidden but not
     * disabled. Exceptions in recording, playback or either tick end here, as does the fail
     * button.
     */
    private void setTestResultFail() {
        sendTestCompleteEvent();
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.ic_x_red);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextColor(context.getResources().getColor(R.color.fail_icon_color));
        statusText.setText(context.getString(R.string.health_checker__inconclusive_result));
        skipButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);

        TestResult testResult = new TestResult(TestResultType.DEVICE_MICROPHONE_TEST);
        testResult.setState("FAILED");
        TestResultBus.onTestResult(testResult);
        goNextWithDelay(skipButton, statusText);
    }

    private void showErrorDialog(String msg) {
        if (getActivity() == null) return;

        // The dialog cannot be cancelled, so the user must choose. Retry calls startTest directly.
        // Skip stores the skip result, logs the skip event, dismisses and advances.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(getString(R.string.common__error))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__retry),
                        (dialog, id) -> startTest())
                .setNegativeButton(getString(R.string.health_checker__skip_test),
                        (dialog, which) -> {
                            TestBaseFragment.setResultStateOnSkip(context, TestResultType.DEVICE_MICROPHONE_TEST);
                            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_SKIP);
                            dialog.dismiss();
                            getPlayer().nav().goNext();
                        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
        // Colours are applied after show, since an AlertDialog's buttons exist only once it is
        // shown.
        FirebaseColor.applyColorToAlertButtons(alertDialog1);
    }


    /**
     * true switches to verdict mode. false hides the buttons and shows the animation but leaves
     * the recording views as they are; startTest makes those visible again. Exceptions, for
     * example before the views are bound, are only logged.
     */
    private void showConfirmLayout(boolean isVisible) {
        try {
            if (isVisible) {
                positiveButton.setVisibility(Button.VISIBLE);
                negativeButton.setVisibility(Button.VISIBLE);
                repeatButton.setVisibility(TextView.VISIBLE);
                imageViewRecording.setVisibility(ImageView.GONE);
                textViewRecording.setVisibility(TextView.GONE);
                lottieAnimationView.setVisibility(View.INVISIBLE);
            } else {
                positiveButton.setVisibility(Button.GONE);
                negativeButton.setVisibility(Button.GONE);
                repeatButton.setVisibility(TextView.GONE);
                lottieAnimationView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            log("showConfirmLayout() " + e2);
        }
    }


    private void startRecordTask() {
        count = 2;
        isRecording = true;
        recordHandler = new Handler();
        // The first tick runs immediately; each later one follows DELAY after the previous.
        recordHandler.post(recordRunnable);

    }

    private void startPlayTask() {
        count = 3;
        startPlaying();
    }

    /**
     * Resets the screen to recording mode, disables skip, marks the run started, sets the volume
     * and clears flags. Recording starts only if neither the player nor isRecording shows an
     * active stream; isRecording left over from an earlier run counts as active.
     */
    private void startTest() {
        sendTestStartedEvent();
        showConfirmLayout(false);
        imageViewRecording.setImageResource(R.drawable.sdk_recording_audio_icon);
        try {
            microphone_description_text.setText(context.getResources().getString(R.string.sdk__front_microphone_test_instructionscreen_primaryinfo));
            microphone_intro_text.setText(context.getResources().getString(R.string.health_checker__microphone_test));
            imageViewRecording.setVisibility(ImageView.VISIBLE);
            textViewRecording.setVisibility(TextView.VISIBLE);
            skipButton.setEnabled(false);
            isTestStarted = 1;
            initialise();
            connectedFlag = false;
            disconnectFlag = false;
            recordingFlag = false;

            // only start recording when no playback or recording is in progress
            if (!isPlaying() && !isRecording) {
                startRecording();
            } else {
                log("Could not restart recording since stream failed");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            setTestResultFail();
        }
    }


    private void sendTestStartedEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_STARTED);
    }

    private void sendTestCompleteEvent() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MICROPHONE_TEST_COMPLETE);
    }


    private boolean isPlaying() {
        // False when no player exists.
        if (null != player) {
            return player.isPlaying();
        }
        return false;
    }

    private void screenAskUserResponse() {
    }
}
