package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.util.List;

/**
 * One recommendation shown in the recommendations list: header, image, explanation points, extra
 * information about the device's state, and its result.
 */
public interface RecommendationInterface {
    String getHeader(Context context);

    Drawable getImage(Context context);

    List<RecommendationPointDTO> getPoints(Context context);

    String getExtraInfo(Context context);

    RecommendationResultState getResult();
}
