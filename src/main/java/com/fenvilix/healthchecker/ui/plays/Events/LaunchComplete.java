/*
 * Completion handler for a player run: a successful run completes the player's navigation and a
 * failed run cancels it.
 */
package com.fenvilix.healthchecker.ui.plays.Events;

import android.content.Context;

import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.interfaces.IPlayer;

public class LaunchComplete implements ICompleteEvent
{
	@Override
	public void onEvent (Context context, final IPlayer player, boolean isSuccess)
	{
		INav nav = player.nav ();
		if( isSuccess)
		{
			nav.complete();
		}
		else
		{
			nav.cancel();
		}
	}
}
