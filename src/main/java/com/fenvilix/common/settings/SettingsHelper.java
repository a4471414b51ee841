/*
 * Builds a Play holding one portrait settings page, SettingsCompatFragment with a back button and
 * no pager transition, and launch starts it through PlayerActivity.run. The overloads chain down
 * to the three-argument getPlay, defaulting feature to null and title to the common settings
 * string; feature is passed on as the FEATURE_KEY param.
 */
package com.fenvilix.common.settings;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fenvilix.R;
import com.fenvilix.common.settings.fragments.SettingsCompatFragment;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PartListBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;

public class SettingsHelper
{
	public Play getPlay(Context context)
	{
		return getPlay(context, null);
	}

	public Play getPlay(Context context, String feature)
	{
		return getPlay(context,feature,context.getString(R.string.common__settings));
	}

	public Play getPlay(Context context, String feature, String title)
	{
		return new PlayBuilder().addParts(PartListBuilder.Builder()
				.add(PartBuilder.Builder()
						.fragment((Class<? extends Fragment>) (Class) SettingsCompatFragment.class, "Settings")
						.orientation(Orientation.Portrait)
						.transition(PagerTransition.None)
						.title(title)
						.param("FEATURE_KEY", feature)
						.actionBarBack(true)
						.build())
				.build())
				.screenName("Settings" + (!TextUtils.isEmpty(feature) ? "/" + feature : ""))
				.build();
	}

	public void launch(Context context)
	{
		PlayerActivity.run(context, getPlay(context));
	}

	public void launch(Context context, String feature)
	{
		PlayerActivity.run(context, getPlay(context, feature));
	}
}
