/*
 * Builds a play with one part per condition question, each shown with the fragment class it was
 * given. When no question list is supplied, the first getPlay loads the questions from
 * ConditionQuestionUtils and keeps them in the field. ConditionPlayBuilder assembles the parts,
 * starts at the part named through setStartAtPart and attaches GoNextEvent, which moves the player
 * forward on completion.
 */
package com.fenvilix.healthchecker.lease.validation.scenes;

import android.content.Context;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.lease.views.CosmeticQsView;
import com.fenvilix.healthchecker.ui.fragments.tests.ConditionFragmentBase;
import com.fenvilix.healthchecker.ui.fragments.trade.ConditionPlayBuilder;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.utils.ConditionQuestionUtils;

import java.util.List;

/**
 * This play displays one part per condition question.
 */
public class CosmeticQsScene implements IPlay {
    private final String TAG = CosmeticQsScene.class.getSimpleName();

    private Class<? extends ConditionFragmentBase> fragment;
    private List<Question> questions;
    /**
     * Empty by default. It is passed to ConditionPlayBuilder.startAt as it stands.
     */
    private String startAtPart = "";

    /**
     * Leaves questions null, so getPlay loads the display questions itself.
     */
    public CosmeticQsScene() {
        this.fragment = fragment;
        this.questions = questions;
    }

    public CosmeticQsScene(Class<? extends ConditionFragmentBase> fragment, List<Question> questions) {
        this.fragment = fragment;
        this.questions = questions;
    }

    public static IPlay get() {
        return new CosmeticQsScene();
    }

    /**
     * @return - Play for the condition questions, or null if there are none
     */
    @Override
    public Play getPlay(Context context) {
        ConditionPlayBuilder conditionPlayBuilder = new ConditionPlayBuilder(context);

        // Loaded only once. Later calls reuse the stored list even if the source questions change.
        if (questions == null) {
            ConditionQuestionUtils cqu = new ConditionQuestionUtils(context);
            questions = cqu.getQuestionsForDisplay();
        }

        // An empty list yields null instead of an empty play, so callers must handle a null Play.
        if (questions.isEmpty()) {
            return null;
        }

        // Questions become parts in list order, one part each, all using the same fragment class.
        for (Question q : questions) {
            conditionPlayBuilder.add(CosmeticQsView
                    .Builder(context, this.fragment)
                    .setQuestion(q)
                    .build()
                    .backStack(false)
            );
        }

        // startAt receives the name set earlier, which is the empty string unless setStartAtPart
        // was called.
        return conditionPlayBuilder.startAt(startAtPart).build(GoNextEvent.class);
    }

    /**
     * Returns this so it can be chained after construction and before getPlay.
     */
    public CosmeticQsScene setStartAtPart(String startAtPart) {
        this.startAtPart = startAtPart;
        return this;
    }

    /**
     * On completion, moves to the next part instead of ending the player. A cancelled result
     * cancels the whole player.
     */
    public static class GoNextEvent implements ICompleteEvent {

        @Override

        public void onEvent(Context context, IPlayer player, boolean isComplete) {
            INav nav = player.nav();

            if (isComplete) {
                nav.goNext();
            } else {
                nav.cancel();
            }
        }
    }
}
