package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;

/**
 * One possible answer of a condition question.
 */
public class Answer implements Serializable {
    private String answerId;
    private String answerValue;
    private String label;
    private boolean positiveAnswer;

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerValue() {
        return answerValue;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The answer says the device is fine on this point.
     */
    public boolean isPositiveAnswer() {
        return positiveAnswer;
    }
}
