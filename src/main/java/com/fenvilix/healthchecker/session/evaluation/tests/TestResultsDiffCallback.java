/*
 * Lets DiffUtil compare two summary lists: rows count as the same item when their ids are equal,
 * and a matched row counts as unchanged when its state string is equal. Title, text and chevron
 * are not compared, and a null list counts as empty.
 */
package com.fenvilix.healthchecker.session.evaluation.tests;

import androidx.recyclerview.widget.DiffUtil;

import com.fenvilix.healthchecker.session.types.EvaluationItem;

import java.util.ArrayList;

/**
 * Compares two {@link EvaluationItem} entities and determines whether they are the same or
 * different.
 */
public class TestResultsDiffCallback extends DiffUtil.Callback {
    private ArrayList<EvaluationItem> oldResultsList;
    private ArrayList<EvaluationItem> newResultsList;

    public TestResultsDiffCallback(ArrayList<EvaluationItem> oldResultsList, ArrayList<EvaluationItem> newResultsList) {
        this.oldResultsList = oldResultsList;
        this.newResultsList = newResultsList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        EvaluationItem oldEvaluationItem = oldResultsList.get(oldItemPosition);
        EvaluationItem newEvaluationItem = newResultsList.get(newItemPosition);

        // Only the state is compared, so a row whose title or text differs but whose state matches
        // is reported as unchanged; both states must be non-null.
        return oldEvaluationItem.state.contentEquals(newEvaluationItem.state);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        EvaluationItem oldEvaluationItem = oldResultsList.get(oldItemPosition);
        EvaluationItem newEvaluationItem = newResultsList.get(newItemPosition);

        return oldEvaluationItem.id.contentEquals(newEvaluationItem.id);
    }

    @Override
    public int getNewListSize() {
        // A null list reports size zero, so comparing against a missing list treats every row of
        // the other list as inserted or removed.
        if (newResultsList == null) {
            return 0;
        }
        return newResultsList.size();
    }

    @Override
    public int getOldListSize() {
        if (oldResultsList == null) {
            return 0;
        }
        return oldResultsList.size();
    }
}
