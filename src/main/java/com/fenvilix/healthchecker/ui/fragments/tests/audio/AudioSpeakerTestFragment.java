/*
 * Sets up the loudspeaker version of the audio test by overriding the hooks of
 * AudioTestBaseFragment: no headphones, MODE_IN_COMMUNICATION, volume scale 0.5 and no pre-play
 * pause. Its output settings are the same as the headphone version's. Only the headphone rule,
 * strings, ran-flag, analytics events and result type differ, and it keeps the error dialog it
 * inherits.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.media.AudioManager;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;

import analytics.AnalyticsLogger;

public class AudioSpeakerTestFragment extends AudioTestBaseFragment
{
    /**
     * False, so an AudioEligibilityCheck built from this value fails while a wired headset is
     * plugged in, and also while any Bluetooth output is on.
     */
    @Override
    public boolean getAreHeadphonesRequired()
    {
        return false;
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

    /**
     * Returns 0 here, while the earpiece test returns 2000.
     */
    @Override
    public int getPrePlayPauseDuration()
    {
        return 0;
    }

    @Override
    public String getTestTitle()
    {
        return context.getString(R.string.health_checker__loudspeaker_intro_title);
    }

    /**
     * Sets the speaker ran-flag through a new TestStateStorage on each call, so calling it again
     * stores the same true value.
     */
    @Override
    public void markTestAsRun()
    {
        new TestStateStorage(context).setAudioSpeakerTestRan(true);
    }

    @Override
    public String getErrorDialogTitle()
    {
        return context.getString(R.string.health_checker__loudspeaker_status);
    }

    @Override
    public String getSkipDialogMessage()
    {
        return context.getString(R.string.health_checker__did_you_hear_loudspeaker_sounds);
    }

    @Override
    public void sendTestStartedEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_SPEAKER_TEST_STARTED);
    }

    @Override
    public void sendTestCompleteEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_SPEAKER_TEST_COMPLETE);
    }

    @Override
    public void sendTestSkippedEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_SPEAKER_TEST_SKIP);
    }

    @Override
    public TestResultType getTestResultType()
    {
        return TestResultType.DEVICE_AUDIO_SPEAKER_TEST;
    }
}
