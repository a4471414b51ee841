/*
 * Stores a chosen answer by loading the stored question list, setting the answer on each question
 * whose ID matches, and saving the whole list back.
 */
package jaltaria.lease;

import com.fenvilix.healthchecker.ui.fragments.tests.ConditionFragmentBase;
import com.fenvilix.healthchecker.upload.dto.Answer;
import com.fenvilix.healthchecker.upload.dto.Question;

import app.healthcheck.QuestionStorage;

import java.util.List;

public class QuestionAnswerFragment extends ConditionFragmentBase {

    @Override
    public void saveToQuestionnaire(Answer selectedAnswer) {

    }

    @Override
    public void saveSelectedAnswer(Question question, Answer selectedAnswer) {
        QuestionStorage storage = QuestionStorage.getInstance(context);
        List<Question> questions = storage.getQuestions();
        // Every question with a matching ID is updated, not just the first. If none match, the
        // list is saved back unchanged.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionId().equals(question.getQuestionId())) questions.get(i).setSelectedAnswer(selectedAnswer);
        }
        storage.saveQuestions(questions);
    }
}
