/*
 * Sets up the earpiece version of the audio test by overriding the hooks of AudioTestBaseFragment
 * with fixed settings, string resources, a ran-flag and analytics events. It differs from the
 * speaker and headphone versions in three ways: it uses MODE_NORMAL, the lowest volume scale (0.3)
 * and a 2000 pre-play pause. It also keeps the error dialog it inherits.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.media.AudioManager;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.state.TestStateStorage;

import analytics.AnalyticsLogger;

public class AudioEarpieceTestFragment extends AudioTestBaseFragment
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
        return AudioManager.MODE_NORMAL;
    }

    @Override
    public float getVolumeScale()
    {
        return 0.3f;
    }

    /**
     * Returns 2000 here, while the speaker and headphone tests return 0.
     */
    @Override
    public int getPrePlayPauseDuration()
    {
        return 2000;
    }

    @Override
    public String getTestTitle()
    {
        return context.getString(R.string.health_checker__earpiece_test);
    }

    /**
     * Sets the earpiece ran-flag through a new TestStateStorage on each call, so calling it again
     * stores the same true value.
     */
    @Override
    public void markTestAsRun()
    {
        new TestStateStorage(context).setAudioEarpieceTestRan(true);
    }

    @Override
    public String getErrorDialogTitle()
    {
        return context.getString(R.string.health_checker__earpiece_status);
    }

    @Override
    public String getSkipDialogMessage()
    {
        return context.getString(R.string.health_checker__did_you_hear_earpiece_sounds);
    }

    @Override
    public void sendTestStartedEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_EARPIECE_TEST_STARTED);
    }

    @Override
    public void sendTestCompleteEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_EARPIECE_TEST_COMPLETE);
    }

    @Override
    public void sendTestSkippedEvent()
    {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.AUDIO_EARPIECE_TEST_SKIP);
    }

    @Override
    public TestResultType getTestResultType()
    {
        return TestResultType.DEVICE_AUDIO_EARPIECE_TEST;
    }
}
