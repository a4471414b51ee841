/*
 * Pull-to-refresh plugin on the dashboard's recyclerView that downloads the configuration again.
 * autoStart allows at most one automatic refresh per activity scratch pad, and only when the
 * stored settings timestamp is 0 or more than an hour old. onRefresh runs GetConfigTask with the
 * application context and stops the spinner on either outcome, showing a connection-error snackbar
 * on failure.
 */
package com.fenvilix.framework.hub.dashboard.extensions;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvilix.R;
import com.fenvilix.common.InhanceHttpV2.tasks.GetConfigTask;
import com.fenvilix.common.InhanceHttpV2.tasks.ITaskHandler;
import com.fenvilix.common.state.PingTimeStamps;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.extensions.controls.AbstractRefreshPlugin;

public class RefreshDashBoardPlugin extends AbstractRefreshPlugin {

    /**
     * The comparison is strictly greater, so with a stored timestamp of 1_000_000 a current time
     * of 4_600_001 refreshes, while 4_600_000 does not.
     */
    static final long AUTO_REFRESH_INTERVAL_MILLIS = 3_600_000L; //1 hour in milliseconds
    static final String AUTO_REFRESH_DONE = "AUTO_REFRESH_DONE";

    @Override
    public boolean autoStart(Context context) {
        final PlayerActivity game = getPlayerActivity();
        if (game == null) {
            return false;
        }
        //only one auto-refresh per activity scratch pad
        if (game.getScratchPad().containsKey(AUTO_REFRESH_DONE)) {
            return false;
        }
        // The flag is set before the timestamp check, so the single automatic attempt is used up
        // even when the check returns false.
        game.getScratchPad().put(AUTO_REFRESH_DONE, true);

        PingTimeStamps pingTimeStamp = new PingTimeStamps(context);
        //Refresh if settings were never fetched or are older than the interval.
        return pingTimeStamp.getSettingsTimestamp() == 0L || System.currentTimeMillis() - pingTimeStamp.getSettingsTimestamp() > AUTO_REFRESH_INTERVAL_MILLIS;
    }

    @Override
    public int getDecorateViewId() {
        return R.id.recyclerView;
    }

    @Override
    public void onRefresh() {
        Context context = getPlayerActivity();
        if(context == null)
            return;

        // The task receives the application context, so it holds no reference to the activity
        // itself.
        final Context appContext = context.getApplicationContext();
        GetConfigTask getConfigTask = new GetConfigTask(appContext);
        getConfigTask.execute(new ITaskHandler[]{new ITaskHandler() {
            @Override
            public void fail() {
                // The layout may be gone when the task finishes; in that case neither the snackbar
                // nor the spinner update happens.
                SwipeRefreshLayout swipeRefreshLayout = RefreshDashBoardPlugin.this.getSwipeRefreshLayout();
                if (swipeRefreshLayout != null) {
                    SnackBarProvider.showSnackBar(RefreshDashBoardPlugin.this.getPlayerActivity(), appContext.getString(R.string.common__failed_to_connect_error_generic));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void succeed() {
                SwipeRefreshLayout swipeRefreshLayout = RefreshDashBoardPlugin.this.getSwipeRefreshLayout();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

        }});
    }
}
