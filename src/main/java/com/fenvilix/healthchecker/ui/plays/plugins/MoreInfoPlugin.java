/*
 * Indicator plugin that adds a continue button along the bottom of the player's coordinator
 * layout, shows it only on the last page, and finishes the activity when it is tapped. add
 * inflates and attaches the button, bind toggles its visibility for each page, and remove detaches
 * it. continueView stays null when no coordinator layout was found, so bind and remove check it
 * first.
 */
package com.fenvilix.healthchecker.ui.plays.plugins;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenvilix.R;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;
import com.fenvilix.framework.player.utils.DimensionUtils;

import java.lang.ref.WeakReference;

public class MoreInfoPlugin extends IndicatorPlugin {
    public View continueView;
    /**
     * Held weakly so the click listener does not keep the activity alive; a click after the
     * activity is collected does nothing.
     */
    public WeakReference<PlayerActivity> playerActivityWeakReference;

    @Override
    public void add(final PlayerActivity activity, final Instance instance) {
        super.add(activity, instance);

        playerActivityWeakReference = new WeakReference<>(activity);

        final ViewGroup coordinatorLayout = activity.findViewById(R.id.coordinator_layout);

        if (coordinatorLayout != null) {
            // Inflated with the coordinator as parent but not attached, so the XML layout
            // attributes become CoordinatorLayout.LayoutParams before addView.
            continueView = LayoutInflater.from(activity).inflate(com.fenvilix.healthchecker.R.layout.card_more_info_continue_button, coordinatorLayout, false);

            final View continueButton = continueView.findViewById(R.id.continue_button);

            if (continueButton != null) {
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final PlayerActivity activity = playerActivityWeakReference.get();

                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }

            coordinatorLayout.addView(continueView);

            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) continueView.getLayoutParams();

            // The params object is changed in place; it takes effect because the view has just
            // been added and has not yet been laid out.
            layoutParams.gravity = Gravity.BOTTOM;
        }
    }

    @Override
    public void bind(final PlayerActivity activity, final Instance instance) {
        super.bind(activity, instance);

        if (continueView != null) {
            // Visible only on the last page: with size 4 the button shows at position 3 and is
            // gone at positions 0 to 2.
            continueView.setVisibility(instance.position == (instance.size() - 1) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int indicatorFromBottom(final Context context) {
        // Lifts the indicator 70dp from the bottom, leaving room for the continue button.
        return DimensionUtils.toPx(context, 70);
    }

    @Override
    public void remove(final PlayerActivity activity) {
        super.remove(activity);

        final ViewGroup coordinatorLayout = activity.findViewById(R.id.coordinator_layout);

        if ((coordinatorLayout != null) && (continueView != null)) {
            coordinatorLayout.removeView(continueView);
        }
    }
}
