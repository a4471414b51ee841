/*
 * Replaces the activity's app bar, found by R.id.appbar, with a view inflated from a given layout
 * at the same index in its parent, then makes that layout's toolbar, if present, the support
 * action bar. An optional scrolling behavior is set on the main content's coordinator layout
 * params. restoreActionBar reapplies the player's standard app bar layout.
 */
package com.fenvilix.framework.player.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenvilix.R;

/**
 * Various methods for manipulating the ActionBar
 */
public class ActionBarUtils {
    /**
     * Leaves the main content's scrolling behavior as it is.
     */
    public static void setActionBar(AppCompatActivity activity, int layout) {
        setActionBar(activity, layout, null);
    }

    public static void restoreActionBar(AppCompatActivity activity) {
        setActionBar(activity, R.layout.player_appbar_bms, null);
    }

    public static void setActionBar(AppCompatActivity activity, int layout, CoordinatorLayout.Behavior appbarScrollingViewBehavior) {
        ViewGroup content = activity.findViewById(android.R.id.content);

        // check if the layout equals the layout provided
        View view = content.findViewById(R.id.appbar);

        if (view.getTag() != null && (Integer) view.getTag() == layout) {
            return;
        }

        view.setTag(layout);

        // replace the appbar with a new layout layer
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);

        parent.removeViewAt(index);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent without attaching gives the view params suited to that
        // parent, so it can be added back at the old index.
        View child = inflater.inflate(layout, parent, false);

        // add the new inflated ActionBar
        parent.addView(child, index);

        Toolbar toolbar = child.findViewById(R.id.toolbar);

        if (toolbar != null) {
            // From here the activity's support action bar calls act on the new toolbar.
            activity.setSupportActionBar(toolbar);
        }

        // update the main_content to point to the given ActionBar
        View mainContent = content.findViewById(R.id.main_content);

        // Without a behavior the main content keeps whatever behavior its params already carry.
        if (mainContent != null && appbarScrollingViewBehavior != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mainContent.getLayoutParams();

            params.setBehavior(appbarScrollingViewBehavior);
        }
    }
}
