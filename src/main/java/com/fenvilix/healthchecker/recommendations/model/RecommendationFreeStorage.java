package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Free storage recommendation: fails when less internal storage is free than the recommended
 * megabytes. A threshold below 0 (none received) only informs.
 */
public class RecommendationFreeStorage implements RecommendationInterface {

    private final float recommendedMb;
    private final long freeMb;

    public RecommendationFreeStorage(float recommendedMb) {
        this.recommendedMb = recommendedMb;
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        this.freeMb = stat.getAvailableBytes() / (1024 * 1024);
    }

    @Override
    public String getHeader(Context context) {
        return context.getString(R.string.recommendations__free_storage);
    }

    @Override
    public Drawable getImage(Context context) {
        return context.getDrawable(R.drawable.ic_os_version);
    }

    @Override
    public List<RecommendationPointDTO> getPoints(Context context) {
        List<RecommendationPointDTO> points = new ArrayList<>();
        points.add(new RecommendationPointDTO(String.format(context.getString(R.string.recommendations__free_storage_message),
                Math.round(recommendedMb))));
        return points;
    }

    @Override
    public String getExtraInfo(Context context) {
        return String.format(context.getString(R.string.recommendations__your_free_storage), freeMb);
    }

    @Override
    public RecommendationResultState getResult() {
        if (recommendedMb < 0) {
            return RecommendationResultState.INFORMATION;
        }
        return freeMb < recommendedMb ? RecommendationResultState.FAILED : RecommendationResultState.PASSED;
    }
}
