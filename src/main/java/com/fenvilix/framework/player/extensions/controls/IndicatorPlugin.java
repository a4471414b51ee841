/*
 * Shows page-position circles at the bottom center of the player's coordinator layout. add creates
 * the indicator with the id R.id.indicator, bind finds it by that id to set the page count from
 * the pager and the current page from the instance, and remove takes it out unless the activity is
 * closing. Each step returns quietly when the coordinator layout is absent. Subclasses can change
 * the style and bottom offset by overriding isDarkBackground and indicatorFromBottom.
 */
package com.fenvilix.framework.player.extensions.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvilix.R;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.utils.DimensionUtils;
import com.fenvilix.framework.player.widgets.CircleIndicator;

public class IndicatorPlugin implements IExtension {
    public IndicatorPlugin() {
    }

    @Nullable
    @Override
    public IExtension.IHooks getHooks() {
        return null;
    }

    /**
     * Passed to the CircleIndicator constructor to choose its dark-background style.
     */
    public boolean isDarkBackground() {
        return false;
    }

    /**
     * The default reads an integer resource rather than a dimension, so the value goes through
     * DimensionUtils.toPx before it is used as a margin.
     */
    public int indicatorFromBottom(Context context) {
        return DimensionUtils.toPx(context, context.getResources().getInteger(R.integer.default_circle_bottom_margin));
    }

    // extension methods
    @Override
    public void add(PlayerActivity activity, @NonNull Instance instance) {
        ViewGroup coordinatorLayout = activity.findViewById(R.id.coordinator_layout);

        if (coordinatorLayout == null) {
            return;
        }

        View child;

        if (isDarkBackground()) {
            child = new CircleIndicator(activity, null, true);
        } else {
            child = new CircleIndicator(activity, null, false);
        }

        // This id is how bind and remove find the indicator again.
        child.setId(R.id.indicator);

        coordinatorLayout.addView(child);
        // Read only after addView, because a freshly built view has no layout params until the
        // coordinator layout assigns its own kind on adding it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // the indicator sits at the bottom center of the coordinator layout
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // set the margin from the bottom of the player element by converting the dp to px
        params.bottomMargin = indicatorFromBottom(activity);
    }

    @Override
    public void remove(PlayerActivity activity) {
        // keep the indicator rendered while the activity is closing.
        if (activity.nav().isClosing()) {
            return;
        }

        ViewGroup coordinatorLayout = activity.findViewById(R.id.coordinator_layout);

        if (coordinatorLayout == null) {
            return;
        }

        // Only the view created by add carries this id, so nothing else is removed.
        View child = coordinatorLayout.findViewById(R.id.indicator);

        if (child != null) {
            coordinatorLayout.removeView(child);
        }
    }

    @Override
    public void bind(PlayerActivity activity, @NonNull Instance instance) {
        // without a coordinator layout there is no indicator to bind, so bail.
        ViewGroup coordinatorLayout = activity.findViewById(R.id.coordinator_layout);

        if (coordinatorLayout == null) {
            return;
        }

        View child = coordinatorLayout.findViewById(R.id.indicator);

        if (child != null) {
            ViewPager pager = coordinatorLayout.findViewById(R.id.pager);
            // The page count comes from the pager's adapter, so the indicator follows pages added
            // or removed between binds.
            int pages = pager.getAdapter().getCount();
            CircleIndicator indicator = (CircleIndicator) child;

            indicator.setCount(pages);
            indicator.setCurrent(instance.position);

            // With zero or one page the circles are hidden but keep their space; for example three
            // pages show them and one page hides them.
            if (pages > 1) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }
}
