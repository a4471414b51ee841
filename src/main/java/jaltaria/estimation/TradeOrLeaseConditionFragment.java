/*
 * Records an answer chosen on a condition question in two places. saveSelectedAnswer marks it on
 * the stored question list of the running session type, and saveToQuestionnaire adds it to the
 * device trade info's completed questionnaire. The session manager from DiagnosticsSession decides
 * the storage: a TradeTestManager uses TradeManager's stored questions, and a LeaseTestManager
 * uses QuestionStorage. Both methods read shared session state, change it and write it back.
 */
package jaltaria.estimation;

import android.text.TextUtils;

import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;
import com.fenvilix.healthchecker.session.TradeTestManager;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.ui.fragments.tests.ConditionFragmentBase;
import com.fenvilix.healthchecker.upload.dto.Answer;
import com.fenvilix.healthchecker.upload.dto.CompletedAnswer;
import com.fenvilix.healthchecker.upload.dto.CompletedQuestionnaire;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.List;
import java.util.Set;

import app.healthcheck.QuestionStorage;

public class TradeOrLeaseConditionFragment extends ConditionFragmentBase {

    @Override
    public void saveSelectedAnswer(Question question, Answer answer) {
        List<Question> questions = null;
        // The same manager instance decides both where the list is loaded from and where it is
        // saved, so a list loaded from one store is written back to that same store.
        ITestSessionManager estimationSessionManager = DiagnosticsSession.get(context).getTestSessionManager();
        if (estimationSessionManager instanceof TradeTestManager) {
            questions = TradeManager.getInstance(context).getStoredQuestions();
        } else if (estimationSessionManager instanceof LeaseTestManager) {
            questions = QuestionStorage.getInstance(context).getQuestions();
        }
        // Every question whose id equals the given question's id gets the answer, so duplicate ids
        // in the list all change, and the whole list is then saved back.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionId().equals(question.getQuestionId())) {
                questions.get(i).setSelectedAnswer(answer);
            }
        }
        if (estimationSessionManager instanceof TradeTestManager) {
            TradeManager.getInstance(context).storeQuestions(questions);
        }
        if (estimationSessionManager instanceof LeaseTestManager) {
            QuestionStorage.getInstance(context).saveQuestions(questions);
        }
    }

    @Override
    public void saveToQuestionnaire(Answer answer) {
        // Nothing is recorded when this fragment's id is empty or null, because the completed
        // answer is keyed by it.
        if (!TextUtils.isEmpty(this.id)) {
            DeviceTradeInfo deviceTradeInfo = DiagnosticsSession.get(context).
                    getCurrentOrStoredDeviceTradeInfo();
            if (deviceTradeInfo.completedQuestionnaire == null) {
                deviceTradeInfo.completedQuestionnaire = new CompletedQuestionnaire();
            }
            Set<CompletedAnswer> completedAnswers = deviceTradeInfo.completedQuestionnaire.getModifierAnswers();
            CompletedAnswer completedAnswer = new CompletedAnswer();
            completedAnswer.setQuestionId(this.id);
            completedAnswer.setAnswerValue(answer.getAnswerValue());
            // Set.add keeps an element that is already present, so an entry equal to the new one
            // is removed first to let the new answer value take its place.
            if (completedAnswers.contains(completedAnswer)) {
                completedAnswers.remove(completedAnswer);
            }
            completedAnswers.add(completedAnswer);
            deviceTradeInfo.completedQuestionnaire.setModifierAnswers(completedAnswers);
            // Refreshes the session's trade info after its questionnaire was changed in place.
            DiagnosticsSession.get(context).refreshDeviceTradeInfo();
        }
    }
}
