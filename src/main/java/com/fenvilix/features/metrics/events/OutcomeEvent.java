package com.fenvilix.features.metrics.events;

import android.content.Context;

import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.model.Outcome;

/**
 * Stores outcomes in the Metrics database: one row per feature key, replaced on each store.
 */
public final class OutcomeEvent {
    private OutcomeEvent() {
    }

    public static void storeOutcome(Context context, Outcome outcome) {
        OutcomeDao dao = new OutcomeDao(context.getApplicationContext());
        Outcome stored = dao.getItem(outcome.feature);
        if (stored == null) {
            dao.insert(outcome);
        } else {
            outcome.id = stored.id;
            dao.update(outcome);
        }
    }
}
