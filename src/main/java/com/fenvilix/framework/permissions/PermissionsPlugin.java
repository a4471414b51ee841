/*
 * Adds a permission prompt to a PlayerActivity as an IndicatorPlugin. On add it inflates a
 * continue-button card into the main_content view. The button requests the permissions from the
 * activity's config, or finishes the activity when the config lists none. The hooks then handle
 * the permission result. A location answer is saved as the location-agreed setting and handed to
 * LocationPrefService. A permanently denied permission is marked excluded through
 * PermissionHelper. In every case the activity then finishes.
 */
package com.fenvilix.framework.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.fenvilix.R;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.extensions.controls.IndicatorPlugin;
import com.fenvilix.framework.services.LocationPrefService;

import java.lang.ref.WeakReference;

public class PermissionsPlugin extends IndicatorPlugin
{
    /**
     * The click listener reads the activity through this reference and does nothing once it has
     * been cleared.
     */
    private WeakReference<PlayerActivity> playerActivityWeakReference;
    private View continueView;

    @Override
    public void add(PlayerActivity activity, Instance instance)
    {
        super.add(activity, instance);
        playerActivityWeakReference = new WeakReference<>(activity);

        ViewGroup viewGroup = activity.findViewById(R.id.main_content);
        if (viewGroup != null)
        {
            // Inflated with attachToRoot false so that the single addView below attaches it. The
            // same view is kept for removal in remove.
            continueView = LayoutInflater.from(activity).inflate(R.layout.card_permission_continue_button, viewGroup, false);
            View button = continueView.findViewById(R.id.continue_button);
            if (button != null)
            {
                button.setOnClickListener(view -> {
                    PlayerActivity playerActivity = playerActivityWeakReference.get();
                    if (playerActivity != null)
                    {
                        UserPermission[] permissions = playerActivity.getConfig().getPermissions();
                        // A null or empty permission array means there is nothing to ask for, so
                        // the player is closed instead of showing a system prompt.
                        if (permissions != null && permissions.length > 0)
                        {
                            PermissionHelper.requestPermissions(activity, permissions);
                        }
                        else
                        {
                            playerActivity.finish();
                        }
                    }
                });
            }

            viewGroup.addView(continueView);
        }
    }

    @Override
    public void remove(PlayerActivity activity)
    {
        super.remove(activity);

        ViewGroup viewGroup = activity.findViewById(R.id.main_content);
        if (viewGroup != null)
        {
            // continueView stays null if main_content was missing when add ran, so there is
            // nothing to detach.
            if (continueView != null)
            {
                viewGroup.removeView(continueView);
            }
        }
    }

    @Override
    public IExtension.IHooks getHooks()
    {
        return new IExtension.IHooks()
        {
            @Override
            public void onActivityResult(PlayerActivity activity, int requestCode, int resultCode, Intent data)
            {

            }

            @Override
            public void onCreateOptionsMenu(PlayerActivity activity, Menu menu)
            {

            }

            @Override
            public boolean onOptionsItemSelected(PlayerActivity activity, MenuItem item)
            {
                return false;
            }

            @Override
            public void onPause(PlayerActivity activity)
            {

            }

            @Override
            public void onRequestPermissionsResult(PlayerActivity activity, int requestCode, String permissions[], int[] grantResults)
            {
                // The loop stops at the first location entry. For example, with
                // [ACCESS_FINE_LOCATION, CAMERA] the CAMERA result is never examined.
                for(int i = 0; i < permissions.length; i++)
                {
                    // Location permission accept/deny result
                    if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION") || permissions[i].equalsIgnoreCase("android.permission-group.LOCATION"))
                    {
                        // A result of 0 is PackageManager.PERMISSION_GRANTED, so any other value
                        // stores the location as not agreed.
                        Hub.getSettings(activity).setLocationAgreed(grantResults[i] == 0);

                        Intent intent = new Intent(activity.getApplicationContext(), LocationPrefService.class);
                        LocationPrefService.enqueueWork(activity.getApplicationContext(), intent);
                        break;
                    }
                    else
                    {
                        // -1 is PackageManager.PERMISSION_DENIED. A denial followed by
                        // shouldShowRequestPermissionRationale returning false means the system
                        // will no longer prompt for it.
                        if (grantResults[i] == -1)
                        {
                            // Permission denied
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                            {
                                // Permission always denied by user - exclude it from future requests
                                UserPermission deniedPermission = UserPermission.getUserPermissionFromString(permissions[i]);
                                // Strings that do not map to a UserPermission give null and are
                                // not recorded as excluded.
                                if (deniedPermission != null)
                                {
                                    PermissionHelper.setExcludedPermission(activity, deniedPermission);
                                }
                            }
                        }
                    }
                }

                // Runs after any outcome, including an empty result array, so the permission
                // screen never stays open after the dialog.
                activity.finish();
            }

            @Override
            public void onResume(PlayerActivity activity)
            {

            }

            @Override
            public void onSaveInstanceState(PlayerActivity activity, Bundle outState)
            {

            }

            @Override
            public void onStart(PlayerActivity activity)
            {

            }

            @Override
            public void onStop(PlayerActivity activity)
            {

            }

            @Override
            public boolean onBackPressed(PlayerActivity activity)
            {
                // Answers true for every back press, whatever state the activity is in.
                return true;
            }
        };
    }
}
