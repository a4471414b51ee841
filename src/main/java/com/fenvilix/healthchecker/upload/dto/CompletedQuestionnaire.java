package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The answers to the condition questions, sent with a quote request.
 */
public class CompletedQuestionnaire implements Serializable {
    private Set<CompletedAnswer> modifierAnswers = new HashSet<>();

    public Set<CompletedAnswer> getModifierAnswers() {
        return modifierAnswers;
    }

    public void setModifierAnswers(Set<CompletedAnswer> modifierAnswers) {
        this.modifierAnswers = modifierAnswers;
    }
}
