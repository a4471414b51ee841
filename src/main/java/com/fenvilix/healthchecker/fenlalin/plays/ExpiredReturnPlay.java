package com.fenvilix.healthchecker.fenlalin.plays;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;

import jaltaria.fenlalin.ExpiredReturnFragment;

/**
 * Single-part play for the expired-return screen, using the same part name and path as the expired
 * branch of FenlaLinPlay.getFenlaLinCompletePlay. Here it shows its own screen title and
 * offers back and close.
 */
public class ExpiredReturnPlay implements IPlay {

	@Override
	public Play getPlay(Context context)
	{
		PlayBuilder builder = new PlayBuilder();

		builder.addPart(PartBuilder
				.Builder()
				.name("ReturnExpiredFragment")
				.fragment(ExpiredReturnFragment.class, "Fenlalin/ReturnExpired")
				.title(context.getString(R.string.fault_check__expired_return_screen_title))
				.actionBarBack(true)
				.orientation(Orientation.Portrait)
				.actionBarClose(true)
				.transition(PagerTransition.None)
				.build());

		return builder.build();
	}
}
