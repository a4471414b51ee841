package com.fenvilix.healthchecker.session.types;

import java.io.Serializable;

/**
 * One row of a results or condition list: a test (or a condition question), its state (PASSED,
 * FAILED, INDETERMINATE, ...) and how the row is shown.
 */
public class EvaluationItem implements Serializable {
    public String id;
    public String title;
    public String text;
    public String summary;
    public String state;
    /** BOOLEAN for a test with a pass/fail result. */
    public String type = "BOOLEAN";
    public boolean hasChevron;
    public boolean isCondition;
    public boolean overridesShown;
    public boolean showAsInProgress;

    /** Rows are the same row when their ids match (lists look a row up by its id). */
    @Override
    public boolean equals(Object o) {
        return o instanceof EvaluationItem && java.util.Objects.equals(id, ((EvaluationItem) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }
}
