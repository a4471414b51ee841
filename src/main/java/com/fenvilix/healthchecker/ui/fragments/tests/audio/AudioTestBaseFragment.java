/*
 * Runs a three-sound listening test for an audio output: it picks three different clips out of
 * four, plays them in order through a SoundPool, then asks the user to tap the matching answer
 * buttons in the same order. selected() resets the status view, disables the answers and, after
 * getPrePlayPauseDuration(), calls playSoundIfEligible(), which plays only if
 * AudioEligibilityCheck allows it and otherwise shows an error dialog offering skip or retry. Each
 * tap goes through validateAnswerSelection and validateTest, which walk the three expected sounds
 * and end in setTestResultOk or setTestResultFail; both publish a TestResult on TestResultBus and
 * move on to the next test. Subclasses supply the title, output stream, volume scale, headphone
 * rule and events, while playback, button enabling and auto-advance are timed by Handler posts.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RawRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.security.SecureRandom;

public abstract class AudioTestBaseFragment extends TestBaseFragment implements View.OnClickListener {

  /**
   * Shared handler for the load timeout, the three timed plays and the pool release, so one
   * handler owns every playback callback.
   */
  private final Handler showButtonsHandler = new Handler();
  /**
   * Fallback that enables the answer buttons; posted for soundPlayTimeout and removed once the
   * first sound finishes loading.
   */
  private final Runnable showButtonsRunnable = () -> updateButtons(false);
  /**
   * Exactly one of the three check flags is true at a time, marking which position in the sound
   * sequence the next tap is checked against; they start at position one.
   */
  private boolean validateTestCheck = true;
  private boolean validateTestCheck2 = false;
  private boolean validateTestCheck3 = false;
  /**
   * Stream type paired with the usage and content type chosen in playSound; the volume change
   * there uses getAudioOutputMode() instead.
   */
  public int deprecatedAudio;
  public int usage;
  public int audioContent;
  private SoundPool soundPool;
  /**
   * Indices 0 to 3 into the four test clips, in play order; -1 means nothing has been picked yet,
   * which forces a fresh pick.
   */
  public int desiredSound = -1;
  public int desiredSound2 = -1;
  public int desiredSound3 = -1;
  /**
   * Sample ids returned by SoundPool.load for the current pool, used once all three loads
   * complete.
   */
  private int sound1;
  private int sound2;
  private int sound3;
  /**
   * Number of load-complete callbacks for the current pool; reset to 0 before each set of loads so
   * playback starts on the third.
   */
  private int loadedSoundCount;
  private AppCompatButton retryButton;
  private AppCompatButton skipButton;
  private View view;
  private ConstraintLayout testStatusLayout;
  private AppCompatImageView statusImage;
  private TextView statusText;
  private TextView testInstructions;
  private TextView titleText;
  /**
   * One flag per answer button, set when that button has been tapped, so onResume can keep chosen
   * buttons disabled.
   */
  private boolean[] isSelected;
  /**
   * Count of validated taps; 0, 1 and 2 select the transition in validateTest, and retry resets it
   * to 0.
   */
  private int validationStep = 0;
  private AppCompatButton buttonChoice0;
  private AppCompatButton buttonChoice1;
  private AppCompatButton buttonChoice2;
  private AppCompatButton buttonChoice3;
  /**
   * Checks eligibility again on every tap, so an output unplugged between playback and answering
   * leads to the error dialog instead of a scored answer.
   */
  public View.OnClickListener answerClickedListener = view -> {
    AudioEligibilityCheck audioEligibilityCheck = new AudioEligibilityCheck(context, getAreHeadphonesRequired());
    AudioEligibilityCheck.AudioEligibilityResult result = audioEligibilityCheck.getEligibilityResult();
    if (result.isEligible()) {
      validateAnswerSelection(view.getId());
    } else {
      showErrorDialog(result);
    }
  };
  /**
   * Kept so onResume can re-show the skip or error dialog after colors are reapplied.
   */
  private AlertDialog currentDialog;
  private boolean isDialogShowing;
  /**
   * Milliseconds after playSound starts before the answer buttons are enabled even if no load
   * callback arrives.
   */
  private static final long soundPlayTimeout = 6000L;

  /**
   * Delay before the next test opens after a result when TalkBack is off.
   */
  private static final int autoAdvanceMillis = 2000;

  /**
   * A new SecureRandom per call; the result indexes soundList in playSound.
   */
  private int getRandomSoundNumber() {
    SecureRandom secureRandom = new SecureRandom();
    return secureRandom.nextInt(4); // 0 to 3: one of the 4 sounds
  }

  /**
   * Key handling is delegated entirely to AccessibilityOverride; its return value decides whether
   * the key is consumed.
   */
  private boolean handleKeyEvent(View view, int key, KeyEvent keyEvent) {
    return AccessibilityOverride.setAccessibilityKeyListeners(key,keyEvent);
  }

  /**
   * Plays the sample only if the pool is still the current one, so a play posted for a pool
   * released by stopSoundPool or replaced by a retry does nothing.
   */
  private void playLoadedSound(SoundPool pool, int soundId, long delayMillis) {
    showButtonsHandler.postDelayed(() -> {
      if (soundPool == pool) {
        pool.play(soundId, 1, 1, 0, 0, 1);
      }
    }, delayMillis);
  }


  /**
   * Playback is scheduled on a handler once all three sounds have loaded, and spans about 5000 ms
   * (500 + 3 × 1500).
   */
  private void playSound() throws InterruptedException {
    // Picks three different sounds and plays them one after another.
    if (!isSelected() || !isAdded()) {
      // Nothing plays when this test is not the selected page or the fragment is detached, which
      // matters because playSound runs from delayed handler posts.
      return;
    }

    // Earpiece and headset tests both show the earpiece caption here, while wireViews gives
    // headset its own caption before playback.
    if (getTestTitle().contentEquals("Earpiece") || getTestTitle().contentEquals("Headset")) {
      testInstructions.setText(context.getResources().getString(R.string.health_checker__earpiece_intro_caption));
    } else {
      testInstructions.setText(context.getResources().getString(R.string.health_checker__select_sounds));
    }

    // Enable the buttons if the sounds have not loaded before the timeout
    showButtonsHandler.postDelayed(showButtonsRunnable, soundPlayTimeout);

    // A new pick is made only when none exists or the current three repeat a value, so a retry
    // replays the same sequence. The loop redraws all three until they differ; 24 of the 64
    // possible triples are distinct, so it takes about 2.7 rounds on average.
    if (desiredSound == -1 || desiredSound == desiredSound2 || desiredSound == desiredSound3 || desiredSound2 == desiredSound3) {
      while (true) {
        desiredSound = getRandomSoundNumber();
        desiredSound2 = getRandomSoundNumber();
        desiredSound3 = getRandomSoundNumber();
        if (desiredSound != desiredSound2 && desiredSound != desiredSound3 && desiredSound2 != desiredSound3) {
          break;
        }
      }
    }

    // Clip resources in answer order: index 0 matches buttonDay0 and so on up to buttonDay3.
    int[] soundList = new int[] {
        R.raw.audio_test_0,
        R.raw.audio_test_1,
        R.raw.audio_test_2,
        R.raw.audio_test_3
    };

    //run test (play sounds)
    if (desiredSound < 4) {
      // Releases any earlier pool before building a new one, so leftover posted plays see a
      // different pool and skip.
      stopSoundPool();

      try {
        @RawRes int desiredRawSound = soundList[desiredSound];
        @RawRes int desiredRawSound2 = soundList[desiredSound2];
        @RawRes int desiredRawSound3 = soundList[desiredSound3];

        // Only the title matching the earpiece test string routes audio as a voice call; every
        // other test uses media routing.
        if (getTestTitle().contentEquals(context.getResources().getString(R.string.health_checker__earpiece_test))) {
          usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
          audioContent = AudioAttributes.CONTENT_TYPE_SPEECH;
          deprecatedAudio = AudioManager.STREAM_VOICE_CALL;
        } else {
          usage = AudioAttributes.USAGE_MEDIA;
          audioContent = AudioAttributes.CONTENT_TYPE_MUSIC;
          deprecatedAudio = AudioManager.STREAM_MUSIC;
        }

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(usage)
                .setContentType(audioContent)
                .build();

        // One stream at a time, so each of the three plays stops whatever is still sounding.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();

        loadedSoundCount = 0;
        sound1 = soundPool.load(this.context, desiredRawSound, 1);
        sound2 = soundPool.load(this.context, desiredRawSound2, 1);
        sound3 = soundPool.load(this.context, desiredRawSound3, 1);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
          int maxVolume = audioManager.getStreamMaxVolume(getAudioOutputMode());
          // Sets the chosen stream to a fraction of its maximum, rounded; for example a maximum of
          // 15 and a scale of 0.8 give 12.
          int targetVolume = Math.round(maxVolume * getVolumeScale());
          int flags = 8;
          audioManager.setStreamVolume(getAudioOutputMode(), targetVolume, flags);
        }

      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }

      // Runs once per loaded sample. The first callback cancels the timeout and enables the
      // answers; every callback repeats the eligibility check.
      soundPool.setOnLoadCompleteListener((loadedPool, loadedSoundId, status) -> {
        showButtonsHandler.removeCallbacks(showButtonsRunnable);
        updateButtons(false);

        AudioEligibilityCheck audioEligibilityCheck = new AudioEligibilityCheck(context, getAreHeadphonesRequired());
        AudioEligibilityCheck.AudioEligibilityResult result = audioEligibilityCheck.getEligibilityResult();
        if (!result.isEligible()) {
          showErrorDialog(result);
        }

        // Playback waits for all three loads. Starting 500 ms later, the sounds play 1500 ms apart
        // (500, 2000, 3500 ms) and the pool is released at 5000 ms, unless it has already been
        // replaced.
        if (++loadedSoundCount == 3) {
          // Short pause before the first sound is played
          long millis = 500L;
          playLoadedSound(loadedPool, sound1, millis);
          playLoadedSound(loadedPool, sound2, millis + 1500);
          playLoadedSound(loadedPool, sound3, millis + 3000);
          showButtonsHandler.postDelayed(() -> {
            if (soundPool == loadedPool) {
              stopSoundPool();
            }
          }, millis + 4500);
        }
      });
    }
  }

  /**
   * Does nothing while detached; otherwise lets the subclass record that the test has run.
   */
  private void runTest() {
    //check if we're ready...
    if (!isAdded()) {
      return;
    }
    markTestAsRun();
  }

  /**
   * Styles a tapped answer. The background uses the primary color (the remote value when
   * customisable) only if its contrast with white is above 4.5; otherwise it falls back to the
   * text color, black or, for the brand id check, grey. For that brand, a text color at or below
   * 4.5 against white becomes black; all other cases use answer_selected_text_color.
   */
  private void selectAnswer(View view) {
    Button selectedButton = (Button) view;
    // The tag reads "selected" only while applyCustomStyle runs below, and is set back to
    // "multichoicebutton" afterwards.
    selectedButton.setTag("selected");

    String brandId = context.getResources().getString(R.string.common__brand_id);
    boolean validateBrand = brandId.contains("blancco");
    int primaryColor = context.getResources().getColor(R.color.primary_color);
    int textColor = Color.BLACK;

    if (FirebaseColor.isCustomisable(context)) {
      primaryColor = FirebaseColor.configValues.getPrimaryColor();
    }

    double contrastRatio = FirebaseColor.calculateContrastRatio(primaryColor, Color.WHITE);
    int grey;
    boolean validationPassed;
    if (validateBrand) {
      grey = context.getResources().getColor(R.color.text_grey);
      textColor = grey;
    }

    ColorDrawable backgroundDrawable;
    if (contrastRatio <= 4.5) {
      // If the primary color does not meet the contrast ratio for a11y, use a fallback background color
       backgroundDrawable = new ColorDrawable(textColor);
    } else {
       backgroundDrawable = new ColorDrawable(primaryColor);
    }

    double contrastRatio2 = FirebaseColor.calculateContrastRatio(textColor, Color.WHITE);
    if (validateBrand && contrastRatio2 <= 4.5) {
      grey = context.getResources().getColor(R.color.text_grey);
      // This branch only runs with the ratio at or below 4.5, so the text color here comes out
      // black.
      validationPassed = contrastRatio2 > 4.5;
      if (validationPassed) {
        grey = textColor;
      } else {
        grey = Color.BLACK;
      }
      // Ensure the fallback text color meets the contrast ratio for a11y.
      textColor = grey;
    } else {
      textColor = ContextCompat.getColor(context, R.color.answer_selected_text_color);
    }

    // Passed through a static field on FirebaseColor, so it must be set before applyCustomStyle is
    // called.
    FirebaseColor.backgroundDrawable = backgroundDrawable;

    FirebaseColor.applyCustomStyle(selectedButton);
    selectedButton.setTextColor(textColor);

    selectedButton.setTag("multichoicebutton");
  }

  /**
   * Replaces the field's listener with an equivalent one before wireViews attaches it to the four
   * answer buttons.
   */
  private void setAnswerClickedListener() {
    answerClickedListener = view -> {

      AudioEligibilityCheck audioEligibilityCheck = new AudioEligibilityCheck(context, getAreHeadphonesRequired());
      AudioEligibilityCheck.AudioEligibilityResult result = audioEligibilityCheck.getEligibilityResult();
      if (result.isEligible()) {
        validateAnswerSelection(view.getId());
      } else {
        showErrorDialog(result);
      }
    };
  }

  /**
   * Locks all answers and shows the result panel; any status other than PASSED or FAILED shows the
   * inconclusive icon and text.
   */
  private void setStatusView(String status) {
    buttonChoice0.setEnabled(false);
    buttonChoice1.setEnabled(false);
    buttonChoice2.setEnabled(false);
    buttonChoice3.setEnabled(false);

    testStatusLayout.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.GONE);

    // Hide the skip button unless TalkBack is on
    if (!AccessibilityOverride.isTalkBackEnabled(context)) {
      skipButton.setVisibility(View.GONE);
    } else {
      // With TalkBack on, the skip button moves on to the next test
      skipButton.setOnClickListener(v -> getPlayer().nav().goNext());
    }
    switch (status) {
      case "PASSED":
        statusImage.setImageResource(R.drawable.ic_tick_green);
        statusText.setText(context.getString(R.string.health_checker__nice_work));
        break;
      case "FAILED":
        statusImage.setImageResource(R.drawable.ic_x_red);
        statusText.setText(context.getString(R.string.health_checker__test_failed));
        break;
      default:
        statusImage.setImageResource(R.drawable.ic_indeterminate);
        statusText.setText(context.getString(R.string.health_checker__inconclusive_result));
        break;
    }
  }

  /**
   * Shows the pass panel, sends the complete event, publishes a PASSED result and then advances,
   * after a delay or on user action under TalkBack.
   */
  private void setTestResultOk() {
    setStatusView("PASSED");
    sendTestCompleteEvent();
    TestResult result = new TestResult(getTestResultType());
    result.setState("PASSED");
    TestResultBus.onTestResult(result);
    goNextWithDelay(skipButton, statusText);
  }


  /**
   * Needs an attached activity. The positive button (labelled no) fails the test, the negative
   * button (labelled yes) re-enables skip and returns to the test, and the neutral button records
   * a skip and moves on.
   */
  private void showSkipDialog() {
    if (getActivity() == null)
      return;
    isDialogShowing = true;

    AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
        .setTitle(context.getString(R.string.health_checker__incomplete_review))
        .setMessage(getSkipDialogMessage())
        .setPositiveButton(context.getString(R.string.common__no),
            (dialogInterface, which) -> {
              isDialogShowing = false;
              setTestResultFail();
            })
        .setNegativeButton(context.getString(R.string.common__yes),
            (dialogInterface, which) -> {
              if (skipButton != null) {
                skipButton.setEnabled(true);
              }
              isDialogShowing = false;
              dialogInterface.dismiss();
            })
        .setNeutralButton(getString(R.string.health_checker__skip_test), (dialogInterface, which) -> {
          setResultStateOnSkip(context, getTestResultType());
          sendTestSkippedEvent();
          isDialogShowing = false;
          dialogInterface.dismiss();
          getPlayer().nav().goNext();
        })
        .create();
    // Outside taps cannot close it, so isDialogShowing is only cleared through one of the three
    // buttons.
    dialog.setCanceledOnTouchOutside(false);
    currentDialog = dialog;

    dialog.show();
    FirebaseColor.applyColorToAlertButtons(dialog);
  }

  //region Abstract Methods
  public abstract String getTestTitle();

  abstract public TestResultType getTestResultType();

   /**
    * Milliseconds to wait after selection or retry before checking eligibility and starting
    * playback.
    */
   abstract public int getPrePlayPauseDuration ();

  abstract public boolean getAreHeadphonesRequired();

  /**
   * Stream type used for the volume change in playSound.
   */
  abstract public int getAudioOutputMode();

  /**
   * Fraction of the stream's maximum volume, multiplied and rounded in playSound.
   */
  abstract public float getVolumeScale();

  abstract public void markTestAsRun();

  abstract public void sendTestCompleteEvent();

  abstract public void sendTestSkippedEvent();

  abstract public void sendTestStartedEvent();

  abstract public String getSkipDialogMessage();

  abstract public String getErrorDialogTitle();
  //endregion

  private void validateAnswerSelection(int id) {

    // A snapshot taken before the loop, so the flag changes made by validateTest do not affect
    // this tap. Since one flag is true, each tap makes one validateTest call against the sound
    // expected at the current step.
    boolean[] validationChecks = {validateTestCheck, validateTestCheck2, validateTestCheck3};
    int[] desiredSoundOrder = {desiredSound, desiredSound2, desiredSound3};

    // Example: for the sequence 2, 0, 3, the first tap must be buttonDay2, the second buttonDay0
    // and the third buttonDay3; any other tap fails the test at once.
    if (id == R.id.buttonDay0) {
      buttonChoice0.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_button));
      buttonChoice0.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));
      buttonChoice0.setEnabled(false);
      selectAnswer(buttonChoice0);

      for (int i = 0; i < 3; i++) {
        boolean isCurrentCheck = validationChecks[i];
        int expectedSound = desiredSoundOrder[i];
        if (isCurrentCheck) {
          isSelected[0] = true;
          if (expectedSound == 0) {
            validateTest(true);
          } else
            validateTest(false);
        }
      }
    }
    if (id == R.id.buttonDay1) {
      buttonChoice1.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_button));
      buttonChoice1.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));
      buttonChoice1.setEnabled(false);
      selectAnswer(buttonChoice1);

      for (int i = 0; i < 3; i++) {
        boolean isCurrentCheck = validationChecks[i];
        int expectedSound = desiredSoundOrder[i];
        if (isCurrentCheck) {
          isSelected[1] = true;
          if (expectedSound == 1) {
            validateTest(true);
          } else
            validateTest(false);
        }
      }
    }
    if (id == R.id.buttonDay2) {
      buttonChoice2.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_button));
      buttonChoice2.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));
      buttonChoice2.setEnabled(false);

      selectAnswer(buttonChoice2);

      for (int i = 0; i < 3; i++) {
        boolean isCurrentCheck = validationChecks[i];
        int expectedSound = desiredSoundOrder[i];
        if (isCurrentCheck) {
          isSelected[2] = true;
          if (expectedSound == 2) {
            validateTest(true);
          } else
            validateTest(false);
        }
      }
    }
    if (id == R.id.buttonDay3) {
      buttonChoice3.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_button));
      buttonChoice3.setTextColor(ContextCompat.getColor(context, R.color.answer_selected_text_color));
      buttonChoice3.setEnabled(false);
      selectAnswer(buttonChoice3);

      for (int i = 0; i < 3; i++) {
        boolean isCurrentCheck = validationChecks[i];
        int expectedSound = desiredSoundOrder[i];
        if (isCurrentCheck) {
          isSelected[3] = true;
          if (expectedSound == 3) {
            validateTest(true);
          } else
            validateTest(false);
        }
      }
    }
  }

  /**
   * A correct answer at step 0 or 1 moves the true flag to the next position, and one at step 2
   * passes the test; any wrong answer fails at once. The step count rises in every case.
   */
  private void validateTest(boolean behaviour) {

    if (behaviour) {
      if (validationStep == 0) {
        validateTestCheck = false;
        validateTestCheck2 = true;
      } else if (validationStep == 1) {
        validateTestCheck2 = false;
        validateTestCheck3 = true;
      } else if (validationStep == 2) {
        setTestResultOk();
      }
    } else {
      setTestResultFail();
    }
    validationStep++;
  }

  /**
   * Relies on view being inflated first, which onCreateView does before calling it.
   */
  private void wireViews() {
    titleText = view.findViewById(R.id.test_title_text_view);
    titleText.setText(getTestTitle());

    testInstructions = view.findViewById(R.id.test_instructions);
    // Title matching here ignores case, unlike the exact match in playSound.
    if (getTestTitle().equalsIgnoreCase("Earpiece")) {
      testInstructions.setText(context.getResources().getString(R.string.health_checker__earpiece_intro_caption));
    } else if (getTestTitle().equalsIgnoreCase("Headset")) {
      testInstructions.setText(context.getResources().getString(R.string.health_checker__headset_intro_caption2));
    } else {
      testInstructions.setText(context.getResources().getString(R.string.health_checker__select_sounds));
    }
    testStatusLayout = view.findViewById(R.id.test_status_layout);
    statusImage = view.findViewById(R.id.statusImage);
    statusText = view.findViewById(R.id.statusTextView);

    skipButton = view.findViewById(R.id.button_test_skip_button);
    if (skipButton != null) {
      skipButton.setOnClickListener(this);
    }

    retryButton = view.findViewById(R.id.button_replaysound_retry_test);
    if (retryButton != null) {
      retryButton.setOnClickListener(this);
    }

    // The answer texts are set before the null checks below, so these four ids must exist in the
    // layout.
    buttonChoice0 = view.findViewById(R.id.buttonDay0);
    buttonChoice1 = view.findViewById(R.id.buttonDay1);
    buttonChoice2 = view.findViewById(R.id.buttonDay2);
    buttonChoice3 = view.findViewById(R.id.buttonDay3);
    buttonChoice0.setText(getString(R.string.health_checker__sound_zero));
    buttonChoice1.setText(getString(R.string.health_checker__sound_one));
    buttonChoice2.setText(getString(R.string.health_checker__sound_two));
    buttonChoice3.setText(getString(R.string.health_checker__sound_three));

    setAnswerClickedListener();
    if (buttonChoice0 != null) {
      buttonChoice0.setOnClickListener(answerClickedListener);
    }
    if (buttonChoice1 != null) {
      buttonChoice1.setOnClickListener(answerClickedListener);
    }
    if (buttonChoice2 != null) {
      buttonChoice2.setOnClickListener(answerClickedListener);
    }
    if (buttonChoice3 != null) {
      buttonChoice3.setOnClickListener(answerClickedListener);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All four answers start unchosen; this array is also rebuilt on every retry.
    isSelected = new boolean[]{false, false, false, false};
    isDialogShowing = false;
    currentDialog = null;
  }


  /**
   * Without TalkBack, the next test opens after autoAdvanceMillis. With TalkBack, focus goes to
   * the result view and the first view becomes an enabled button that advances on click.
   */
  @Override
  public void goNextWithDelay(   View viewToFocusOn, View viewToUpdate) {
      if (!AccessibilityOverride.isTalkBackEnabled(context)) {
          new Handler().postDelayed(() -> getPlayer().nav().goNext(), autoAdvanceMillis);
      } else {
          try {
              // With TalkBack on, focus the result and let the user move on
              viewToUpdate.setFocusableInTouchMode(true);
              viewToUpdate.requestFocus();
              viewToFocusOn.setEnabled(true);
              viewToFocusOn.setOnClickListener(v -> getPlayer().nav().goNext());
          } catch (Exception e) {
              e.printStackTrace();
          }
      }

      }


  /**
   * Inflates the answer layout and wires it before returning it, so every view field is set once
   * the view exists.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_audio_test_pick_answer, container, false);
    wireViews();
    return view;
  }

  /**
   * Releases the pool so no posted play can find it still current.
   */
  @Override
  public void onDestroy() {
    stopSoundPool();
    super.onDestroy();
  }

  /**
   * Releasing on pause stops playback mid-sequence; resuming does not replay it.
   */
  @Override
  public void onPause() {
    stopSoundPool();
    super.onPause();
  }

  /**
   * Only the selected test page restores state. selected() also calls this method directly.
   */
  @Override
  public void onResume() {
    super.onResume();

    if (!isSelected())
      return;

    if (skipButton != null) {
      skipButton.setEnabled(true);
    }

    setArrowListeners();
    runTest();

    if (isSelected[0]) {
      buttonChoice0.setEnabled(false);
    }

    if (isSelected[1]) {
      buttonChoice1.setEnabled(false);
    }

    if (isSelected[2]) {
      buttonChoice2.setEnabled(false);
    }

    if (isSelected[3]) {
      buttonChoice3.setEnabled(false);
    }

    // Reapplies the button colors and re-shows the open dialog, since isDialogShowing is only
    // cleared by the dialog's own buttons.
    if (isDialogShowing && currentDialog != null) {
      // show the dialog again with the custom button colors
      FirebaseColor.applyColorToAlertButtons(currentDialog);
      currentDialog.dismiss();
      currentDialog.show();
    }
  }

  /**
   * Checks eligibility just before playing. If it fails, the answers are enabled and the error
   * dialog explains why.
   */
  public void playSoundIfEligible() throws InterruptedException {
    AudioEligibilityCheck audioEligibilityCheck = new AudioEligibilityCheck(context, getAreHeadphonesRequired());
    AudioEligibilityCheck.AudioEligibilityResult result = audioEligibilityCheck.getEligibilityResult();
    if (result.isEligible()) {
      playSound();
    } else {
      updateButtons(false);
      showErrorDialog(result);
    }
  }

  /**
   * Starts a fresh run: restore state, send the started event, hide the status panel, disable the
   * answers, then check and play after the pre-play pause.
   */
  @Override
  public void selected() {
    super.selected();
    onResume();

    sendTestStartedEvent();
    initialiseTest();
    updateButtons(true);

    // check if earpiece or headset is connected
    new Handler().postDelayed(() -> {
      try {
        playSoundIfEligible(); // Delay the play sound logic on test start
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }, getPrePlayPauseDuration());

  }

  /**
   * skipButton and testStatusLayout get listeners before the null checks below, so both must
   * exist.
   */
  public void setArrowListeners() {
    skipButton.setOnKeyListener((view, key, keyEvent) -> handleKeyEvent(view, key, keyEvent));
    testStatusLayout.setOnKeyListener((view, key, keyEvent) -> handleKeyEvent(view, key, keyEvent));

    if (skipButton != null) {
      skipButton.setOnKeyListener((view, key, keyEvent) -> handleKeyEvent(view, key, keyEvent));
    }
    if (retryButton != null) {
      retryButton.setOnKeyListener((view, key, keyEvent) -> handleKeyEvent(view, key, keyEvent));
    }
    // Returning true consumes the key. The left pair blocks D-pad left and the right pair blocks
    // D-pad right, so focus cannot leave the answer grid sideways.
    buttonChoice0.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
    buttonChoice1.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
    buttonChoice2.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
    buttonChoice3.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
  }

  /**
   * Same steps as the pass path but with FAILED, and the result is published before the complete
   * event.
   */
  public void setTestResultFail() {
    setStatusView("FAILED");
    TestResult result = new TestResult(getTestResultType());
    result.setState("FAILED");
    TestResultBus.onTestResult(result);
    sendTestCompleteEvent();
    goNextWithDelay(skipButton, statusText);
  }

  /**
   * Not cancelable, so the user must choose. Skip records a skipped result and advances; retry
   * clears all answer state and replays after the pre-play pause, keeping the same sound sequence.
   */
  public void showErrorDialog(AudioEligibilityCheck.AudioEligibilityResult result) {
    if (getActivity() == null)
      return;
    isDialogShowing = true;

    AlertDialog.Builder diaLogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
    diaLogBuilder.setTitle(getErrorDialogTitle())
        .setMessage(result.getErrorMessage()) // Error description within the scenario
        .setCancelable(false)
        .setNegativeButton(context.getString(R.string.health_checker__skip_test), (dialog, which) -> {
          setResultStateOnSkip(context, getTestResultType());
          sendTestSkippedEvent();
          isDialogShowing = false;
          dialog.dismiss();
          getPlayer().nav().goNext();
        })
        .setPositiveButton(context.getString(R.string.common__retry), (dialog, which) -> {
          isDialogShowing = false;
          validationStep = 0;
          validateTestCheck = true;
          validateTestCheck2 = false;
          validateTestCheck3 = false;
          isSelected = new boolean[]{false, false, false, false};
          initialiseTest();
          updateButtons(true);

          // check if earpiece or headset is connected
          new Handler().postDelayed(() -> {
            try {
              playSoundIfEligible(); // Delay the play sound logic on test start
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }, getPrePlayPauseDuration());

        });

    AlertDialog alertDialog = diaLogBuilder.create();
    currentDialog = alertDialog;
    alertDialog.show();
    FirebaseColor.applyColorToAlertButtons(alertDialog);
  }

  /**
   * Sets the field to null even if release throws IllegalStateException, so later calls and posted
   * plays treat the pool as gone.
   */
  public void stopSoundPool() {
    try {
      if (soundPool != null) {
        soundPool.release();
        soundPool = null;
      }

    } catch (IllegalStateException e) {
      soundPool = null;
    }
  }
  /**
   * The parameter means disable. True locks the answers and hides skip and retry (INVISIBLE keeps
   * their space); false enables and shows them, then restyles the activity's views. Both do
   * nothing when this test is not selected or the fragment is detached.
   */
  public void updateButtons(boolean disabled) {
    if (!isSelected() || !isAdded()) {
      return;
    }

    if (disabled) {
      buttonChoice0.setEnabled(false);
      buttonChoice1.setEnabled(false);
      buttonChoice2.setEnabled(false);
      buttonChoice3.setEnabled(false);


      skipButton.setVisibility(View.INVISIBLE);
      retryButton.setVisibility(View.INVISIBLE);

    } else {
      buttonChoice0.setEnabled(true);
      buttonChoice1.setEnabled(true);
      buttonChoice2.setEnabled(true);
      buttonChoice3.setEnabled(true);

      skipButton.setVisibility(View.VISIBLE);
      retryButton.setVisibility(View.VISIBLE);

      FragmentActivity currentActivity = requireActivity();
      FirebaseColor.detectViews(currentActivity);
    }
  }



  /**
   * Hides the result panel; setStatusView shows it again when a result is reached.
   */
  public void initialiseTest() {
    testStatusLayout.setVisibility(View.INVISIBLE);
  }

  //region OnClickListener Interface

  @Override
  public void onClick(View v) {

    int id = v.getId();
    if (id == R.id.button_test_skip_button) {
        showSkipDialog();
    }

    // Restores the unselected look and text style of the answers, clears all progress, and replays
    // the same three sounds after the pre-play pause, since the desired sounds are kept.
    if (id == R.id.button_replaysound_retry_test) {
        //reset button backgrounds
      buttonChoice0.setBackground(ContextCompat.getDrawable(context, R.drawable.multi_choice_button_selector));
      buttonChoice0.setTextAppearance(context, R.style.MultipleChoiceButtonStyle);
      buttonChoice1.setBackground(ContextCompat.getDrawable(context, R.drawable.multi_choice_button_selector));
      buttonChoice1.setTextAppearance(context, R.style.MultipleChoiceButtonStyle);
      buttonChoice2.setBackground(ContextCompat.getDrawable(context, R.drawable.multi_choice_button_selector));
      buttonChoice2.setTextAppearance(context, R.style.MultipleChoiceButtonStyle);
      buttonChoice3.setBackground(ContextCompat.getDrawable(context, R.drawable.multi_choice_button_selector));
      buttonChoice3.setTextAppearance(context, R.style.MultipleChoiceButtonStyle);


      validationStep = 0;
      validateTestCheck = true;
      validateTestCheck2 = false;
      validateTestCheck3 = false;

      isSelected = new boolean[]{false, false, false, false};

      initialiseTest();
      updateButtons(true);
      new Handler().postDelayed(() -> {
        try {
          playSoundIfEligible(); // Delay the play sound logic on test start
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }, getPrePlayPauseDuration());
    }
  }
}
