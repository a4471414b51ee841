package com.fenvilix.healthchecker.recommendations.ui.fragments;

import com.fenvilix.healthchecker.recommendations.model.RecommendationInterface;

/**
 * Told when a recommendation in the list is tapped.
 */
public interface RecommendationClickCallback {
    void onRecommendationClick(RecommendationInterface recommendation);
}
