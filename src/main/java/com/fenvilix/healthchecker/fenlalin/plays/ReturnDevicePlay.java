/*
 * Builds a single-part play that shows ReturnDeviceRaFragment in portrait, under the reference
 * screen title, with a back button.
 */
package com.fenvilix.healthchecker.fenlalin.plays;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;

import jaltaria.fenlalin.ReturnDeviceRaFragment;

public class ReturnDevicePlay  implements IPlay {

	@Override
	public Play getPlay(Context context)
	{
		// A new builder is created on every call, so each call returns a separate Play.
		PlayBuilder builder = new PlayBuilder();

		builder.addPart(PartBuilder
				.Builder()
				.fragment(ReturnDeviceRaFragment.class, "FenlaLin/RACodeScreen")
				.title(context.getString(R.string.fault_check__hc_reference_screen_title))
				.actionBarBack(true)
				.orientation(Orientation.Portrait)
				.build());

		return builder.build();
	}
}
