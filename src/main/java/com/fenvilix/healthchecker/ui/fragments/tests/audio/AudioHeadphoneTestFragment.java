/*
 * Sets up the headphone version of the audio test: headphones required, MODE_IN_COMMUNICATION,
 * volume scale 0.5 and no pre-play pause, plus its own strings, ran-flag, analytics events and
 * result type. It is the only version here that replaces showErrorDialog. Its dialog shows the
 * message of an AudioEligibilityResult and offers three choices: skip the test, fail it, or try
 * again.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.content.DialogInterface;
import android.media.AudioManager;

import androidx.appcompat.app.AlertDialog;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;

import analytics.AnalyticsLogger;

public class AudioHeadphoneTestFragment extends AudioTestBaseFragment
{
    /**
     * True, so an AudioEligibilityCheck built from this value fails until a wired headset is
     * connected; Bluetooth output fails it either way.
     */
    @Override
    public boolean getAreHeadphonesRequired()
    {
        return true;
    }

    @Override
    public int getAudioOutputMode()
    {
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public float getVolumeScale()
    {
        return 0.5f;
    }

    @Override
    public int getPrePlayPauseDuration()
    {
        return 0;
    }

    @Override
    public String getTestTitle()
    {
        return context.getString(R.string.health_checker__headphone_test);
    }

    @Override
    public void markTestAsRun()
    {
        new TestStateStorage(context).setAudioHeadphoneTestRan(true);
    }

    @Override
    public String getErrorDialogTitle()
    {
        return context.getString(R.string.health_checker__earphone_status);
    }

    @Override
    public String getSkipDialogMessage()
    {
        return context.getString(R.string.health_checker__did_you_hear_headset_sounds);
    }

    @Override
    public void sendTestStartedEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_HEADPHONE_TEST_STARTED);
    }

    @Override
    public void sendTestCompleteEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_HEADPHONE_TEST_COMPLETE);
    }

    @Override
    public void sendTestSkippedEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_HEADPHONE_TEST_SKIP);
    }

    @Override
    public TestResultType getTestResultType()
    {
        return TestResultType.DEVICE_AUDIO_HEADPHONE_TEST;
    }

    @Override
    public void showErrorDialog(AudioEligibilityCheck.AudioEligibilityResult eligibilityResult)
    {
        // If the fragment is not attached to an activity, no dialog is shown and the test state
        // stays as it was.
        if (getActivity() == null) return;

        AlertDialog.Builder d = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // The dialog cannot be cancelled, so it closes only through one of its three buttons.
        d.setTitle(getErrorDialogTitle()).setMessage(eligibilityResult.getErrorMessage()).setCancelable(false)
                .setNeutralButton(context.getString(R.string.health_checker__skip_test), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The skip result and the skip event are both written before navigation
                        // leaves this test.
                        TestBaseFragment.setResultStateOnSkip(context, getTestResultType());
                        sendTestSkippedEvent();

                        dialog.dismiss();

                        getPlayer().nav().goNext();
                    }
                })
                .setNegativeButton(context.getString(R.string.common__yes), (dialog, id) -> setTestResultFail())
                .setPositiveButton(context.getString(R.string.common__no), (dialog, id) -> {

                    // The button labelled 'no' is the positive button and retries the test; the
                    // button labelled 'yes' is the negative button and fails the test through
                    // setTestResultFail.
                    initialiseTest();
                    updateButtons(false);
                });

        final AlertDialog dialog = d.create();
        dialog.show();
        // Called after show() because AlertDialog creates its buttons only when it is shown, so
        // colouring them earlier would find none.
        FirebaseColor.applyColorToAlertButtons(dialog);
    }
}
