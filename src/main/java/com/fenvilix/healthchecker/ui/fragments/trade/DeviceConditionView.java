/*
 * Turns one Question into a player Part shown by the fragment class given to Builder, with setters
 * that chain before build. build returns null unless the question has answers and a non-empty id.
 * The question id becomes the part name, which is the name ConditionPlayBuilder.startAt looks up.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.tests.ConditionFragmentBase;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.io.Serializable;

public class DeviceConditionView implements Serializable
{

	/**
	 * Marked transient, so it is left out when the object is serialized; build reads the toolbar
	 * title string from it.
	 */
	private final transient Context context;
	/**
	 * The fragment class given to the Builder call that created this instance.
	 */
	private Class<? extends ConditionFragmentBase> mFragment;
	private Question question;
	/**
	 * Screen name passed to PartBuilder.fragment with the fragment class; it stays SCREEN_NAME
	 * unless setScreenName is called.
	 */
	private String screenName = SCREEN_NAME;
	
	private static final String SCREEN_NAME = "Healthchecker/ConditionFragment";

	private DeviceConditionView(Context context)
	{
		this.context = context;
	}

	/**
	 * Creates a view whose question part is shown with the given fragment class.
	 */
	public static DeviceConditionView Builder(Context context, Class<? extends ConditionFragmentBase> fragment)
	{

		DeviceConditionView view = new DeviceConditionView(context);
		view.mFragment = fragment;
		return view;
	}

	public Part build()
	{

		// All three checks must pass: a null question, one without answers, or an empty id each
		// yield a null Part.
		if (question != null && question.hasAnswers() && !TextUtils.isEmpty(question.getQuestionId()))
		{
			String toolBarTitle = context.getString(R.string.health_checker__assessment);
			// The fragment receives the question as the "question" param, and swiping between
			// pages is turned off for this part.
			return new PartBuilder().fragment(mFragment, screenName).actionBarBack(true).title(toolBarTitle)
				.swipeable(false).name(question.getQuestionId()).transition(PagerTransition.Standard)
				.orientation(Orientation.Default).param("question", question).build();
		}
		return null;
	}

	public DeviceConditionView setQuestion(Question question)
	{
		this.question = question;
		return this;
	}

	public DeviceConditionView setScreenName(String screenName)
	{
		this.screenName = screenName;
		return this;
	}
	
}
