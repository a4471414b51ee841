package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * The answer given to one condition question. Two answers to the same question are equal, so a
 * set of answers holds at most one answer a question.
 */
public class CompletedAnswer implements Serializable {
    private String questionId;
    private String answerValue;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompletedAnswer && Objects.equals(questionId, ((CompletedAnswer) o).questionId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(questionId);
    }
}
