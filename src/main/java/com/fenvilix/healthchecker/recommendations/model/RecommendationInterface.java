package com.fenvilix.healthchecker.recommendations.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenvilix.healthchecker.recommendations.webservices.dto.RecommendationPointDTO;

import java.io.Serializable;
import java.util.List;

/**
 * One recommendation shown in the recommendations list: header, image, explanation points, extra
 * information about the device's state, and its result. Serializable: the detail pages get it as
 * a part parameter.
 */
public interface RecommendationInterface extends Serializable {
    String getHeader(Context context);

    Drawable getImage(Context context);

    List<RecommendationPointDTO> getPoints(Context context);

    String getExtraInfo(Context context);

    RecommendationResultState getResult();
}
