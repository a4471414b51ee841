package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen brightness recommendation: fails when the brightness setting (0-255, shown as a percent)
 * is above the recommended percent. A threshold below 0 (none received) only informs.
 */
public class RecommendationScreenBrightness implements RecommendationInterface {

    private final float recommendedPercent;
    private float currentPercent;

    public RecommendationScreenBrightness(Context context, float recommendedPercent) {
        this.recommendedPercent = recommendedPercent;
        try {
            currentPercent = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100f / 255f;
        } catch (Settings.SettingNotFoundException e) {
            currentPercent = 0f;
        }
    }

    @Override
    public String getHeader(Context context) {
        return context.getString(R.string.recommendations__screen_brightness);
    }

    @Override
    public Drawable getImage(Context context) {
        return context.getDrawable(R.drawable.ic_screen_brightness);
    }

    @Override
    public List<RecommendationPointDTO> getPoints(Context context) {
        List<RecommendationPointDTO> points = new ArrayList<>();
        points.add(new RecommendationPointDTO(String.format(context.getString(R.string.recommendations__screen_brightness_message),
                Math.round(recommendedPercent))));
        return points;
    }

    @Override
    public String getExtraInfo(Context context) {
        return String.format(context.getString(R.string.recommendations__your_screen_brightness), Math.round(currentPercent));
    }

    @Override
    public RecommendationResultState getResult() {
        if (recommendedPercent < 0) {
            return RecommendationResultState.INFORMATION;
        }
        return currentPercent > recommendedPercent ? RecommendationResultState.FAILED : RecommendationResultState.PASSED;
    }
}
