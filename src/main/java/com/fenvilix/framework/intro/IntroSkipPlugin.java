/*
 * Indicator extension that adds both a skip button and a continue button over the player's
 * main_content layout. bind() shows skip on every page except the last and continue only on the
 * last. Both buttons simply finish the activity, and back presses are swallowed. Unlike
 * IntroPlugin, it requests no permissions from its buttons. Its permission result hook only
 * records the location grant in Hub settings before finishing. remove() always detaches both
 * views.
 */
package com.fenvilix.framework.intro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilix.R;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;
import com.fenvilix.framework.player.utils.DimensionUtils;

import java.lang.ref.WeakReference;

public class IntroSkipPlugin extends IndicatorPlugin {

    /**
     * Both views are created together in add() and stay null when main_content is missing.
     */
    View skipView;
    View continueView;

    /**
     * Both click listeners read the activity from here and do nothing once it has been cleared.
     */
    WeakReference<PlayerActivity> playerActivityWeakReference;

    @Override
    public void add(final PlayerActivity activity, Instance instance) {
        super.add(activity, instance);

        playerActivityWeakReference = new WeakReference<PlayerActivity>(activity);

        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.main_content);

        if (mainLayout != null) {
            // Both are inflated against mainLayout for layout params without attaching; they are
            // added after their listeners are set.
            skipView = LayoutInflater.from(activity).inflate(R.layout.intro_skip_button, mainLayout, false);
            continueView = LayoutInflater.from(activity).inflate(R.layout.card_intro_continue_button, mainLayout, false);

            View buttonSkipView = skipView.findViewById(R.id.skip_button);
            if (buttonSkipView != null) {
                buttonSkipView.setOnClickListener(v -> {
                    PlayerActivity activityRef = playerActivityWeakReference.get();
                    if (activityRef != null)
                        activityRef.finish();
                });
            }

            View buttonView = continueView.findViewById(R.id.continue_button);

            if (buttonView != null) {
                buttonView.setOnClickListener(v -> {
                    PlayerActivity activityRef = playerActivityWeakReference.get();

                    if (activityRef != null) {
                        activityRef.finish();
                    }
                });
            }

            mainLayout.addView(skipView);
            mainLayout.addView(continueView);
        }
    }

    @Override
    public void bind(PlayerActivity activity, Instance instance) {
        super.bind(activity, instance);

        // The two conditions are opposites, so exactly one button is visible. With 4 pages,
        // positions 0 to 2 show skip and position 3 shows continue.
        if (continueView != null && skipView != null) {
            continueView.setVisibility((instance.position == instance.size() - 1) ? View.VISIBLE : View.GONE);
            skipView.setVisibility((instance.position != instance.size() - 1) ? View.VISIBLE : View.GONE);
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
            public void onRequestPermissionsResult(PlayerActivity activity, int requestCode, String[] permissions, int[] grantResults) {
                // Walks the requested permissions in order and stops at the first one matching
                // fine location or the location group, ignoring case. It stores whether that
                // entry's grant result, at the same index, is PERMISSION_GRANTED. With no match,
                // nothing is recorded.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) ||
                            permissions[i].equalsIgnoreCase(Manifest.permission_group.LOCATION)) {
                        Hub.getSettings(activity).setLocationAgreed(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        break;
                    }
                }


                // Runs after the scan whether or not a location permission was found or granted.
                activity.finish();
            }

            @Override public void onSaveInstanceState(PlayerActivity activity, Bundle outState) {}

            @Override public void onStart(PlayerActivity activity) {}

            @Override public void onStop(PlayerActivity activity) {}
        };
    }

    @Override
    public int indicatorFromBottom(Context context) {
        // Returns 70dp converted to pixels as the indicator's distance from the bottom edge.
        return DimensionUtils.toPx(context, 70);
    }

    @Override
    public void remove(PlayerActivity activity) {
        // Unlike IntroPlugin, this does not check whether navigation is closing; it removes
        // whichever views exist.
        super.remove(activity);

        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.main_content);
        if (mainLayout != null){
            if (skipView != null){
                mainLayout.removeView(skipView);
            }

            if (continueView != null)
                mainLayout.removeView(continueView);
        }
    }
}
