package com.fenvilix.framework.player.extensions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;

/**
 * A plugin of a play or a part: added to the player when its play or part is shown, bound when the
 * part changes, removed when it is left. Created by reflection, so it needs a no-arg constructor.
 */
public interface IExtension {
    void add(PlayerActivity activity, Instance instance);

    void bind(PlayerActivity activity, Instance instance);

    void remove(PlayerActivity activity);

    IHooks getHooks();

    interface IHooks {
        void onActivityResult(PlayerActivity activity, int requestCode, int resultCode, Intent data);

        boolean onBackPressed(PlayerActivity activity);

        void onCreateOptionsMenu(PlayerActivity activity, Menu menu);

        boolean onOptionsItemSelected(PlayerActivity activity, MenuItem item);

        void onPause(PlayerActivity activity);

        void onResume(PlayerActivity activity);

        void onStart(PlayerActivity activity);

        void onStop(PlayerActivity activity);

        void onRequestPermissionsResult(PlayerActivity activity, int requestCode, String[] permissions, int[] grantResults);

        void onSaveInstanceState(PlayerActivity activity, Bundle outState);
    }
}
