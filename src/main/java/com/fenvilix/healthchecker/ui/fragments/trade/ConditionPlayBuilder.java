/*
 * Collects condition parts in the order they are added, then copies them into a framework
 * PlayBuilder with fixed settings and returns the built Play. The offscreen page count equals the
 * number of parts, back press does not cancel the play, and the title and completion event class
 * are passed through. title and startAt return this for chaining and only take effect if called
 * before build.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.healthchecker.R;

import java.util.ArrayList;
import java.util.List;

public class ConditionPlayBuilder
{
	public String startAtPart = "", title = "";
	private Context context;
	private List<Part> parts;

	public ConditionPlayBuilder(Context context)
	{
		this.context = context.getApplicationContext();
		parts = new ArrayList<Part>();
	}

	public ConditionPlayBuilder add(Part part)
	{
		// Null parts are skipped, so the null that DeviceConditionView.build returns for an
		// unusable question can be passed straight in.
		if (part != null)
		{
			part.backStack(part.getBackStack());
			parts.add(part);
		}

		return this;
	}

	public Play build()
	{
		return build(null);
	}

	public Play build(Class<? extends ICompleteEvent> cls)
	{
		PlayBuilder builder = new PlayBuilder();

		for (int i = 0; i < parts.size(); i++)
		{
			builder.addPart(parts.get(i));
		}

		builder.offScreenPages(parts.size())
			.actionBarColorRes(R.color.action_bar_background)
			.cancelOnBackPressed(false)
			.title(title)
			.addEvent(cls);

		// An empty start name, or one matching no added part, leaves startAt uncalled instead of
		// pointing the play at a missing part.
		if (TextUtils.isEmpty(startAtPart) == false)
		{
			if (builder.getPart(startAtPart) != null)
			{
				builder.startAt(startAtPart);
			}
		}

		return builder.build();
	}

	public ConditionPlayBuilder startAt(String name)
	{
		this.startAtPart = name;
		return this;
	}

	public ConditionPlayBuilder title(String title)
	{
		this.title = title;
		return this;
	}
}
