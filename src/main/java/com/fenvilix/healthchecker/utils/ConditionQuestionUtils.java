package com.fenvilix.healthchecker.utils;

import android.content.Context;

import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.upload.dto.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * The device condition questions to show: the trade-in questions stored by TradeManager that
 * offer answers to pick from.
 */
public class ConditionQuestionUtils {
    private final Context context;

    public ConditionQuestionUtils(Context context) {
        this.context = context;
    }

    public List<Question> getQuestionsForDisplay() {
        List<Question> questions = new ArrayList<>();
        for (Question question : TradeManager.getInstance(context).getStoredQuestions()) {
            if (question.hasAnswers()) questions.add(question);
        }
        return questions;
    }
}
