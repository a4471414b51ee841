/*
 * Indicator plugin that restyles the player screen for intro pages. After the base setup in add,
 * it shrinks the page indicator to a 5dp radius, paints the coordinator layout white and gives the
 * main content 30dp of bottom padding.
 */
package com.fenvilix.healthchecker.ui.plays.plugins;

import android.view.ViewGroup;

import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;
import com.fenvilix.framework.player.utils.DimensionUtils;
import com.fenvilix.framework.player.widgets.CircleIndicator;
import com.fenvilix.healthchecker.R;

public class IntroPlugin extends IndicatorPlugin {

    @Override
    public void add(final PlayerActivity activity, final Instance instance) {
        super.add(activity, instance);

        ((CircleIndicator) activity.findViewById(R.id.indicator)).setRadius(DimensionUtils.toPx(activity, 5));
        ((ViewGroup) activity.findViewById(com.fenvilix.R.id.coordinator_layout)).setBackgroundResource(R.color.white);

        final ViewGroup mainContent = activity.findViewById(R.id.main_content);

        if (mainContent != null) {
            mainContent.setPadding(0, 0, 0, DimensionUtils.toPx(activity, 30));
        }
    }

    @Override
    public void remove(final PlayerActivity activity) {
        super.remove(activity);

        final ViewGroup mainContent = activity.findViewById(R.id.main_content);

        if (mainContent != null) {
            // Clears the bottom padding set in add. main_content is looked up again because the
            // plugin keeps no view references.
            mainContent.setPadding(0, 0, 0, 0);
        }
    }
}
