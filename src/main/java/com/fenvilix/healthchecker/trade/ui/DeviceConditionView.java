/*
 * Collects the settings for one condition question page and turns them into a framework Part.
 * Callers start with the static Builder, which stores the fragment class. They may then call
 * setQuestion and setScreenName, each of which returns the same instance for chaining, and finish
 * with build. The question is passed to the fragment as the "question" parameter, and its id names
 * the part.
 */
package com.fenvilix.healthchecker.trade.ui;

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

public class DeviceConditionView implements Serializable {

    /**
     * The fragment class given to the Builder call that created this instance.
     */
    private Class<? extends ConditionFragmentBase> mFragment;
    /**
     * Marked transient so it is left out of serialization; build reads it for the page title.
     */
    private final transient Context context;
    /**
     * Used as the fragment's screen name unless setScreenName replaces it.
     */
    private String screenName = "Healthchecker/ConditionFragment";
    private Question question;

    private DeviceConditionView(Context context) {
        this.context = context;
    }

    public static DeviceConditionView Builder(
            Context context,
            Class<? extends ConditionFragmentBase> deviceConditionFragmentClass
    ) {
        DeviceConditionView view = new DeviceConditionView(context);
        view.mFragment = deviceConditionFragmentClass;
        return view;
    }

    public Part build() {
        // A part is made only when a question was set, it has answers and its id is non-empty;
        // otherwise build returns null, so callers must check the result.
        if (question != null && question.hasAnswers() && !TextUtils.isEmpty(question.getQuestionId())) {
            return new PartBuilder().fragment(mFragment, screenName)
                    .title(context.getString(R.string.health_checker__assessment))
                    .swipeable(false)
                    .name(question.getQuestionId())
                    .transition(PagerTransition.Standard)
                    .orientation(Orientation.Default)
                    .param("question", question)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * @param question      this is the question which will be displayed as the toggle button list
     * @return this DeviceConditionView
     */
    public DeviceConditionView setQuestion(Question question) {
        this.question = question;
        return this;
    }

    public DeviceConditionView setScreenName(String name) {
        this.screenName = name;
        return this;
    }

}
