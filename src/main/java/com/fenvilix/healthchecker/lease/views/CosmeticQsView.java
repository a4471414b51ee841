/*
 * Builds a player Part that shows one condition question in a fragment chosen through Builder. The
 * question is passed to the fragment as the "question" parameter. Callers chain Builder,
 * setQuestion and an optional setScreenName, then call build. The fragment class is held
 * statically, so the most recent Builder call decides the fragment for every instance that builds
 * afterwards.
 */
package com.fenvilix.healthchecker.lease.views;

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

public class CosmeticQsView implements Serializable {

    /**
     * Marked transient, so it is left out if the object is serialized.
     */
    private final transient Context context;
    private static Class<? extends ConditionFragmentBase> mFragment;
    private Question question;
    /**
     * Used as the fragment's screen name unless setScreenName replaces it.
     */
    private String screenName = "LeaseUpdated/CosmeticQuestions";

    private CosmeticQsView(Context context) {
        this.context = context;
    }

    public static CosmeticQsView Builder(Context context, Class<? extends ConditionFragmentBase> aFragment) {
        mFragment = aFragment;
        return new CosmeticQsView(context);
    }

    public Part build() {

        // Returns null when there is no question, it has no answers, or its id is empty. Callers
        // must handle a null part.
        if (question == null || !question.hasAnswers() || TextUtils.isEmpty(question.getQuestionId())) {
            return null;
        }

        // The part is named after the question id, so each question yields a distinct part name.
        return new PartBuilder().fragment(mFragment, screenName)
                .title(context.getString(R.string.hub__app_name))
                .swipeable(false)
                .backStack(false)
                .actionBarBack(true)
                .name(question.getQuestionId())
                .transition(PagerTransition.Standard)
                .orientation(Orientation.Portrait)
                .param("question", question).build();
    }

    public CosmeticQsView setQuestion(Question question) {
        this.question = question;
        return this;
    }

    public CosmeticQsView setScreenName(String screenName) {
        this.screenName = screenName;
        return this;

    }
}
