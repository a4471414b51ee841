/*
 * Indicator extension for intro plays that lays a continue button over the player's main_content
 * layout. bind() shows the button only on the last page. Tapping it requests the permissions from
 * the activity's config, or finishes the activity when there are none. Back presses are swallowed,
 * and any permission result ends the activity. remove() takes the button off unless navigation is
 * closing.
 */
package com.fenvilix.framework.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvilix.R;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;
import com.fenvilix.framework.player.utils.DimensionUtils;

import java.lang.ref.WeakReference;

public class IntroPlugin extends IndicatorPlugin {

    /**
     * Stays null when main_content is missing, which is why bind() and remove() check it.
     */
    View continueView;
    WeakReference<PlayerActivity> playerActivityWeakReference;

    @Override
    public void add(final PlayerActivity activity, Instance instance) {
        super.add(activity, instance);

        playerActivityWeakReference = new WeakReference<PlayerActivity>(activity);

        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.main_content);
        if (mainLayout != null) {
            // Inflated against mainLayout for its layout params but not attached, then added once
            // the listener is set.
            continueView = LayoutInflater.from(activity).inflate(R.layout.card_intro_continue_button, mainLayout, false);

            Button buttonView = (Button) continueView.findViewById(R.id.continue_button);
            if (buttonView != null) {
                buttonView.setOnClickListener(v -> {
                    // The listener reads the activity back from the weak reference and does
                    // nothing if it has been cleared.
                    PlayerActivity activityRef = playerActivityWeakReference.get();
                    if (activityRef != null) {
                        UserPermission[] permissions = activityRef.getConfig().getPermissions();
                        // A non-empty permission array starts the request, and the outcome arrives
                        // in onRequestPermissionsResult below; a null or empty array ends the
                        // intro at once.
                        if (permissions != null && permissions.length > 0) {
                            PermissionHelper.requestPermissions(activity, permissions);
                        } else {
                            activityRef.finish();
                        }
                    }
                });
            }
            mainLayout.addView(continueView);
        }
    }

    @Override
    public void bind(PlayerActivity activity, Instance instance) {
        super.bind(activity, instance);

        if (continueView != null) {
            // Visible only on the last page. With 3 pages, positions 0 and 1 hide it and position
            // 2 shows it; a single page shows it at position 0.
            continueView.setVisibility((instance.position == instance.size() - 1) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public IExtension.IHooks getHooks() {
        return new IExtension.IHooks() {
            @Override public void onActivityResult(PlayerActivity activity, int requestCode, int resultCode, Intent data) {}

            @Override
            public boolean onBackPressed(PlayerActivity activity) {
                // Disable back button
                return true;
            }

            @Override public void onCreateOptionsMenu(PlayerActivity activity, Menu menu) {}

            @Override public boolean onOptionsItemSelected(PlayerActivity activity, MenuItem item) { return false; }

            @Override public void onPause(PlayerActivity activity) {}

            @Override public void onResume(PlayerActivity activity) {}

            @Override
            public void onRequestPermissionsResult(PlayerActivity playerActivity, int requestCode, String[] permissions, int[] grantResults) {
                // Finishes whatever the grant results are, so declining a permission still leaves
                // the intro.
                playerActivity.finish();
            }

            @Override public void onSaveInstanceState(PlayerActivity activity, Bundle outState) {}

            @Override public void onStart(PlayerActivity activity) {}

            @Override public void onStop(PlayerActivity activity) {}
        };
    }

    @Override
    public int indicatorFromBottom(Context context) {
        // Returns 67dp converted to pixels as the indicator's distance from the bottom edge.
        return DimensionUtils.toPx(context, 67);
    }

    @Override
    public void remove(PlayerActivity activity) {
        super.remove(activity);

        // While navigation is closing the button is left in place, and only the base class cleanup
        // runs.
        if (activity.nav().isClosing())
            return;

        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.main_content);
        if (mainLayout != null && continueView != null) {
            mainLayout.removeView(continueView);
        }
    }
}
