package com.fenvilix.healthchecker.ui.plays.Events;

import android.content.Context;

import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.interfaces.IPlayer;

/**
 * Ends a test launched from its intro: the test's play is closed, back on the intro's play, which
 * moves past the intro when the test completed and stays on it when the test was cancelled.
 */
public class IntroComplete implements ICompleteEvent
{
	@Override
	public void onEvent (Context context, final IPlayer player, boolean isSuccess)
	{
		INav nav = player.nav ();
		nav.getStack ().pop ();
		if (isSuccess && nav.getStack ().stackCount () > 0)
		{
			nav.goNext ();
		}
	}
}
