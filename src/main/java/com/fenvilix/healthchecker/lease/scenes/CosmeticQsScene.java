/*
 * Builds a play with one question screen per question, using the supplied fragment class and
 * question list. When no list was given, it uses the default display questions instead.
 * startAtPart chooses which part the play opens on. The complete event moves the player on when
 * the questions finish and cancels it otherwise. getPlay returns null when the question list is
 * empty.
 */
package com.fenvilix.healthchecker.lease.scenes;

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

public class CosmeticQsScene implements IPlay {
    private final String TAG = "CosmeticQsScene";
    /**
     * Empty unless setStartAtPart is called; passed to ConditionPlayBuilder.startAt.
     */
    private String startAtPart = "";
    /**
     * Fragment class for every question screen. It stays null when the scene is built through
     * get() or the no-argument constructor.
     */
    private Class<? extends ConditionFragmentBase> fragment;
    private List<Question> questions;

    public CosmeticQsScene(){}

    public CosmeticQsScene(Class<? extends ConditionFragmentBase> fragment, List<Question> questions){
        this.fragment = fragment;
        this.questions = questions;
    }

    public static IPlay get(){
        return new CosmeticQsScene();
    }


    @Override
    public Play getPlay(Context context) {
        ConditionPlayBuilder builder = new ConditionPlayBuilder(context);
        // Fills the list once and keeps it in the field, so a later getPlay on the same instance
        // reuses those questions.
        if(questions == null){
            //default questions
            ConditionQuestionUtils utils = new ConditionQuestionUtils(context);
            questions = utils.getQuestionsForDisplay();
        }

        if(!questions.isEmpty()){
            for (Question question : questions) {
                builder.add(CosmeticQsView.Builder(context, fragment).setQuestion(question).build().backStack(false));
            }

            return builder.startAt(startAtPart).build(CosmeticQsCompleteEvent.class);
        } else
            return null;
    }

    /**
     * Returns this so the call can be chained before getPlay.
     */
    public CosmeticQsScene setStartAtPart(String startAtPart) {
        this.startAtPart = startAtPart;
        return this;
    }

    public static class CosmeticQsCompleteEvent implements ICompleteEvent {

        @Override
        public void onEvent(Context context, IPlayer player, boolean complete) {
            INav nav = player.nav();
            // A complete play advances the player; anything else cancels it.
            if (complete) {
                nav.goNext();
            } else {
                nav.cancel();
            }
        }
    }
}
