/*
 * Turns a list of condition questions into a play with one DeviceConditionView part per question,
 * all using the fragment class given to the constructor. When no list was supplied, getPlay loads
 * the display questions and keeps them in the field for later calls. The play can start at a named
 * part and finishes with QuestionsCompleteEvent.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;
import android.util.Log;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.trade.TradeQuestionEvents;
import com.fenvilix.healthchecker.ui.fragments.tests.ConditionFragmentBase;
import com.fenvilix.healthchecker.ui.fragments.trade.ConditionPlayBuilder;
import com.fenvilix.healthchecker.ui.fragments.trade.DeviceConditionView;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.ConditionQuestionUtils;

import java.util.List;

public class DeviceConditionScene implements IPlay {
    /**
     * Empty unless setStartAtPart is called before getPlay, and passed unchanged to
     * ConditionPlayBuilder.startAt.
     */
    private String startAtPart = "";
    private final String TAG = DeviceConditionScene.class.getSimpleName();

    private final Class<? extends ConditionFragmentBase> FRAGMENT;
    private List<Question> questions;

    public DeviceConditionScene(Class<? extends ConditionFragmentBase> FRAGMENT, List<Question> questions) {
        this.FRAGMENT = FRAGMENT;
        this.questions = questions;
    }

    @Override
    public Play getPlay(Context context) {
        Log.d(TAG, "getPlay()");
        ConditionPlayBuilder builder = new ConditionPlayBuilder(context);
        // The loaded list replaces the null field, so later calls reuse it instead of loading
        // again.
        if (null == questions) {
            Log.d(TAG, "getPlay() questions are null");
            ConditionQuestionUtils conditionQuestionUtils = new ConditionQuestionUtils(context);
            questions = conditionQuestionUtils.getQuestionsForDisplay();
        }
        // With no questions there is nothing to show, and null is returned instead of an empty
        // play.
        if (!questions.isEmpty()) {
            for (Question question : questions) {
                // Parts are added in list order, each with backStack enabled.
                builder.add(DeviceConditionView.Builder(context, FRAGMENT)
                        .setQuestion(question)
                        .build().backStack(true));
            }
            return builder.startAt(startAtPart).build(QuestionsCompleteEvent.class);
        } else {
            return null;
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public DeviceConditionScene setStartAtPart(String name) {
        startAtPart = name;
        return this;
    }

    public static class QuestionsCompleteEvent implements ICompleteEvent {

        @Override
        public void onEvent(Context context, IPlayer player, boolean success) {
            // On success the answer-updated notification is raised before moving to the next part;
            // on failure navigation is cancelled.
            if (success) {
                TradeQuestionEvents.getInstance(context).raiseAnswerUpdated();
                player.nav().goNext();
            } else {
                player.nav().cancel();
            }
        }
    }
}
