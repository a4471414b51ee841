package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen Timeout Recommendation class
 * Recommendation on Android's screen on timeout
 */
public class RecommendationScreenTimeout implements RecommendationInterface {

    /**
     * Recommended timeout is in seconds, as the caller passes it. getResult scales it by 1000
     * before comparing.
     */
    private float recommendedScreenTimeout = 0f;
    /**
     * Current timeout is in milliseconds, as read from Settings.System.SCREEN_OFF_TIMEOUT.
     */
    private float currentScreenTimeout = 0f;

    /**
     * Constructor
     * Gather the current device's screen timeout setting and the recommended screen timeout setting
     *
     * @param context app context
     * @param recommendedScreenTimeout recommended screen timeout setting
     */
    public RecommendationScreenTimeout(Context context, float recommendedScreenTimeout) {
        this.recommendedScreenTimeout = recommendedScreenTimeout;
        try {
            currentScreenTimeout = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            // When the setting is missing, the current timeout stays at 0, so getResult reports
            // PASSED for any non-negative recommendation.
            currentScreenTimeout = 0f;
            e.printStackTrace();
        }
    }

    /**
     * Get sentence describing the screen timeout
     * Display this information
     * Using the system's current screen timeout setting
     * @param context app context
     * @return sentence, appropriate for display to user
     */
    @Override
    public String getExtraInfo(Context context) {
        // Up to 60000 ms the value is shown in seconds, and above that in whole minutes. For
        // example, 30000 shows 30 and 90000 shows 2, since 1.5 rounds up.
        return (currentScreenTimeout <= 60000)
                ? String.format(context.getString(R.string.recommendations__your_screen_timeout),
                Math.round(((currentScreenTimeout )/1000)))
                : String.format(context.getString(R.string.recommendations__your_screen_timeout_minutes),
                Math.round(((currentScreenTimeout)/60000)));
    }

    /**
     * Get brief header or description of recommendation for display to the user
     * @param context app context
     * @return String description of recommendation
     */
    @Override
    public String getHeader(Context context) {
        return context.getString(R.string.recommendations__screen_timeout);
    }

    @Override
    public Drawable getImage(Context context) {
        return context.getDrawable(R.drawable.ic_screen_timeout);
    }

    @Override
    public List<RecommendationPointDTO> getPoints(Context context) {
        List<RecommendationPointDTO> points = new ArrayList<>();
        String msg = context.getString(R.string.recommendations__screen_timeout_message);
        // The recommended seconds are rounded to a whole number for the message, e.g. 29.6 becomes
        // 30.
        msg = String.format(msg, Math.round(recommendedScreenTimeout));
        points.add(new RecommendationPointDTO(String.format(msg)));
        return points;
    }

    /**
     * Get result or state - passed, failed, or other
     * e.g. Given the recommended screen timeout and the device's current setting:
     * failed means the current timeout is higher than the recommended timeout
     * @return recommendation result or state
     */
    @Override
    public RecommendationResultState getResult() {
        // current timeout is in milliseconds, recommended timeout in seconds
        if (currentScreenTimeout > recommendedScreenTimeout * 1000f) {
            // Example: with 30 s recommended the limit is 30000 ms. A current value of 60000
            // fails, and 30000 passes because equality passes.
            return RecommendationResultState.FAILED;
        } else {
            return RecommendationResultState.PASSED;
        }
    }
}
