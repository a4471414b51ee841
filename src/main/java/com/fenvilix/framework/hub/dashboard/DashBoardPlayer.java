package com.fenvilix.framework.hub.dashboard;

import android.content.Context;

import com.fenvilix.framework.hub.dashboard.plays.DashBoard;
import com.fenvilix.framework.player.PlayerActivity;

/**
 * Opens the hub's dashboard (the features' cards) in the player.
 */
public class DashBoardPlayer {

    public static void run(Context context) {
        PlayerActivity.run(context, new DashBoard().getPlay(context));
    }
}
