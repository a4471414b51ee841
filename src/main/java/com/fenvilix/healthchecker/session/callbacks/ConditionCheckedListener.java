/*
 * Callback that receives a request code and a string-integer result pair.
 */
package com.fenvilix.healthchecker.session.callbacks;

import androidx.core.util.Pair;

public interface ConditionCheckedListener {
    void conditionChecked(int requestCode, Pair<String, Integer> results);
}
