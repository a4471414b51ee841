package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A condition question (trade-in, lease): its answers, the one chosen, and the device metrics it
 * stands for (TOUCH, SCREENCRACKED, POWERBUTTON ...).
 */
public class Question implements Serializable {
    private String questionId;
    private String label;
    private String category;
    private String notes;
    private List<String> metrics;
    private List<Answer> answers;
    private Answer selectedAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public String getNotes() {
        return notes;
    }

    public List<String> getMetrics() {
        return metrics;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public boolean hasAnswers() {
        return answers != null && !answers.isEmpty();
    }

    public Answer getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(Answer selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
