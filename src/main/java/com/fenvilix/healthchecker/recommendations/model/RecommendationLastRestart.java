package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Restart recommendation: fails when the device has run longer than the recommended number of
 * days since its last boot. A threshold below 0 (none received) only informs.
 */
public class RecommendationLastRestart implements RecommendationInterface {

    private static final float DAY_MILLIS = 24f * 60 * 60 * 1000;

    private final float recommendedDays;
    private final float daysSinceBoot;

    public RecommendationLastRestart(float recommendedDays) {
        this.recommendedDays = recommendedDays;
        this.daysSinceBoot = SystemClock.elapsedRealtime() / DAY_MILLIS;
    }

    @Override
    public String getHeader(Context context) {
        return context.getString(R.string.recommendations__last_restart);
    }

    @Override
    public Drawable getImage(Context context) {
        return context.getDrawable(R.drawable.ic_restart);
    }

    @Override
    public List<RecommendationPointDTO> getPoints(Context context) {
        List<RecommendationPointDTO> points = new ArrayList<>();
        points.add(new RecommendationPointDTO(String.format(context.getString(R.string.recommendations__last_restart_message),
                Math.round(recommendedDays))));
        return points;
    }

    @Override
    public String getExtraInfo(Context context) {
        return String.format(context.getString(R.string.recommendations__your_last_restart), (int) daysSinceBoot);
    }

    @Override
    public RecommendationResultState getResult() {
        if (recommendedDays < 0) {
            return RecommendationResultState.INFORMATION;
        }
        return daysSinceBoot > recommendedDays ? RecommendationResultState.FAILED : RecommendationResultState.PASSED;
    }
}
