/*
 * Decides whether the current audio output suits a test, and supplies the message to show when it
 * does not. Each call to getEligibilityResult reads the system AudioManager and returns an
 * AudioEligibilityResult. A Bluetooth SCO or A2DP route fails the check first. After that, a wired
 * headset must be present or absent, as the flag fixed at construction requires.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.audio;

import android.content.Context;
import android.media.AudioManager;

import com.fenvilix.healthchecker.R;

public class AudioEligibilityCheck
{
    private Context context;
    private boolean areHeadphonesRequired;


    public AudioEligibilityCheck(Context context, boolean areHeadphonesRequired)
    {
        this.context = context;
        this.areHeadphonesRequired = areHeadphonesRequired;
    }


    public AudioEligibilityResult getEligibilityResult()
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // If there is no AudioManager, every check is skipped and the result is eligible.
        if (audioManager != null) {
            // This runs before the flag is read, so Bluetooth output fails the check even when
            // headphones are required.
            if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn())
            {
                return new AudioEligibilityResult(false, context.getString(R.string.health_checker__disconnect_headphones));
            }

            boolean areHeadphonesRequired = this.areHeadphonesRequired;
            boolean isHeadphonesConnected = audioManager.isWiredHeadsetOn();
            // Example: with the flag true and no wired headset, the result carries the connect
            // message; with the flag false and a wired headset on, it carries the disconnect
            // message.
            if (areHeadphonesRequired)
            {
                if (!isHeadphonesConnected)
                {
                    return new AudioEligibilityResult(false, context.getString(R.string.health_checker__connect_headphones));
                }
            }
            else {
                if (isHeadphonesConnected)
                {
                    return new AudioEligibilityResult(false, context.getString(R.string.health_checker__disconnect_headphones));
                }
            }
        }

        // A passing result carries an empty message.
        return new AudioEligibilityResult(true, "");
    }

    /**
     * A non-static inner class that holds only the verdict and the message shown on failure.
     */
    public class AudioEligibilityResult
    {
        private boolean result;
        private String errorMessage;
        public AudioEligibilityResult(boolean result, String errorMessage)
        {
            this.result = result;
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage()
        {
            return errorMessage;
        }

        public boolean isEligible()
        {
            return result;
        }

    }
}
