/*
 * Records the user's answer to a trade condition question in two stores. One is a modifier answer
 * in the session's device trade info questionnaire; the other is the selected answer on the
 * matching question held by TradeManager.
 */
package com.fenvilix.healthchecker.ui.fragments.trade;

import android.text.TextUtils;

import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.fragments.tests.ConditionFragmentBase;
import com.fenvilix.healthchecker.upload.dto.Answer;
import com.fenvilix.healthchecker.upload.dto.CompletedAnswer;
import com.fenvilix.healthchecker.upload.dto.CompletedQuestionnaire;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;
import java.util.Set;

public class TradeConditionFragment extends ConditionFragmentBase {

    @Override
    public void saveToQuestionnaire(Answer answer) {

        // Nothing is saved when the question id is null or empty.
        if (!TextUtils.isEmpty(id)) {
            DeviceTradeInfo deviceTradeInfo = DiagnosticsSession.get(context).getCurrentOrStoredDeviceTradeInfo();
            // The questionnaire is created on first use, so the first saved answer starts an empty
            // one.
            if (deviceTradeInfo.completedQuestionnaire == null) {
                deviceTradeInfo.completedQuestionnaire = new CompletedQuestionnaire();
            }
            Set<CompletedAnswer> answers = deviceTradeInfo.completedQuestionnaire.getModifierAnswers();
            CompletedAnswer completedAnswer = new CompletedAnswer();
            completedAnswer.setQuestionId(this.id);
            completedAnswer.setAnswerValue((answer.getAnswerValue()));

            // A set's add keeps an element it already holds, so the equal entry is removed first
            // to let the new object with the new value take its place. What counts as equal
            // depends on CompletedAnswer's equals and hashCode.
            if (answers.contains(completedAnswer)) {
                answers.remove(completedAnswer);
            }
            answers.add(completedAnswer);
            deviceTradeInfo.completedQuestionnaire.setModifierAnswers(answers);
            // The session is refreshed only after the modified answer set has been put back on the
            // questionnaire.
            DiagnosticsSession.get(context).refreshDeviceTradeInfo();
        }
    }

    @Override
    public void saveSelectedAnswer(Question question, Answer answer) {
        TradeManager tradeManager = TradeManager.getInstance(context);
        List<Question> questions = tradeManager.getStoredQuestions();

        // set the selected answer on the matching stored question
        for (int i = 0; i < questions.size(); i++) {
            // Questions are matched by id with equals, and every match receives the answer. If
            // there is no match, the list is stored back unchanged.
            if (questions.get(i).getQuestionId().equals(question.getQuestionId())) {
                questions.get(i).setSelectedAnswer(answer);
            }
        }
        tradeManager.storeQuestions(questions);
    }
}
