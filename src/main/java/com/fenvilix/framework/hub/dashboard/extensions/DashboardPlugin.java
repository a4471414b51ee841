/*
 * Player extension that keeps the dashboard screen current. It rebuilds the screen on a hub redraw
 * event, on a local "snackbar-broadcast" intent (after showing that intent's text), and once after
 * each resume that follows a pause. A rebuild instantiates the IPlay class stored under
 * REFRESH_KEY in the activity config params and passes its result to PlayerActivity.update. The
 * activity is held weakly from add onward, so add must run before any hook can trigger a refresh,
 * and every path returns quietly once the activity is gone. The hooks also fill the options menu
 * from every feature.
 */
package com.fenvilix.framework.hub.dashboard.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.event.IRedrawEvent;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.interfaces.IPlay;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class DashboardPlugin implements IExtension {
    /**
     * Config param key; its value must be a Class implementing IPlay that has a public no-argument
     * constructor.
     */
    public static final String REFRESH_KEY = "REFRESH_KEY";
    /**
     * Scratch pad flag set in onPause and removed in onResume, so a refresh happens only after a
     * real pause and not on the first resume.
     */
    private static final String ON_PAUSE_EVENT = "ON_PAUSE_EVENT";
    private WeakReference<PlayerActivity> playerActivityWeakReference;

    /**
     * The event data is ignored; any redraw event triggers a full rebuild.
     */
    private final IRedrawEvent refreshEvent = eventData -> refreshView();

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final PlayerActivity playerActivity = DashboardPlugin.this.playerActivityWeakReference.get();
            if (playerActivity == null) {
                return;
            }
            // Reads the "text" extra, which is null if the sender left it out.
            final String message = intent.getStringExtra("text");
            SnackBarProvider.showSnackBar(playerActivity, message);

            DashboardPlugin.this.refreshView();
        }
    };

    private void refreshView() {
        final PlayerActivity game = this.playerActivityWeakReference.get();
        if (game == null) {
            return;
        }
        try {
            // Any failure is logged and shown as a snackbar with the exception message: a missing
            // key (caught by requireNonNull), a class of the wrong type, failed instantiation, or
            // an exception from getPlay or update.
            final Class<IPlay> aClass = (Class<IPlay>) game.getConfig().getParams().get(REFRESH_KEY);
            Objects.requireNonNull(aClass);
            final IPlay play = aClass.newInstance();
            game.update(play.getPlay(game));
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            SnackBarProvider.showSnackBar(game, e.getMessage());
        }
    }

    @Override
    public void add(PlayerActivity context, Instance game) {
        playerActivityWeakReference = new WeakReference<>(context);
    }

    @Override
    public void bind(PlayerActivity context, Instance game) {
    }

    @Override
    public IHooks getHooks() {
        return new IHooks() {
            @Override
            public void onActivityResult(PlayerActivity context, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public boolean onBackPressed(PlayerActivity context) {
                return true;
            }

            @Override
            public void onCreateOptionsMenu(PlayerActivity context, Menu menu) {
                // Each feature adds its own overflow items to the same menu, in the order the
                // collection returns them.
                for (IFeature feature : FeatureCollection.getInstance(context).getFeatures()) {
                    feature.setOverflowMenuItems(menu);
                }
            }

            @Override
            public boolean onOptionsItemSelected(PlayerActivity context, MenuItem item) {
                return false;
            }

            @Override
            public void onPause(PlayerActivity context) {
                context.getScratchPad().put(ON_PAUSE_EVENT, true);
            }

            @Override
            public void onRequestPermissionsResult(PlayerActivity playerActivity, int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onResume(PlayerActivity context) {
                if (!context.getScratchPad().containsKey(ON_PAUSE_EVENT)) {
                    return;
                }
                context.getScratchPad().removeKey(ON_PAUSE_EVENT);
                // Posting to the main looper runs the refresh after the current resume callback
                // has returned, instead of inside it.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(() -> DashboardPlugin.this.refreshView());
            }

            @Override
            public void onSaveInstanceState(PlayerActivity context, Bundle outState) {
            }

            @Override
            public void onStart(PlayerActivity context) {
                // Both the receiver and the redraw subscription are added here and removed in
                // onStop, so refreshes from these sources happen only while the activity is
                // started.
                LocalBroadcastManager.getInstance(context).registerReceiver(DashboardPlugin.this.messageReceiver, new IntentFilter("snackbar-broadcast"));
                Hub.getInstance(context).events().subscribe(refreshEvent);
            }

            @Override
            public void onStop(PlayerActivity context) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(DashboardPlugin.this.messageReceiver);
                Hub.getInstance(context).events().unSubscribe(refreshEvent.getClass());
            }
        };
    }

    @Override
    public void remove(PlayerActivity context) {

    }
}
