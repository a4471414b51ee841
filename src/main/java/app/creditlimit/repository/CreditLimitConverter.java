/*
 * Converts a CreditLimitEntity.CreditLimitStatus to and from a JSON string with Gson, passing null
 * through unchanged.
 */
package app.creditlimit.repository;

import com.google.gson.Gson;

public final class CreditLimitConverter {
    public final String toJson(CreditLimitEntity.CreditLimitStatus status) {
        return status != null ? (new Gson()).toJson(status) : null;
    }

    public final CreditLimitEntity.CreditLimitStatus fromJson(String json) {
        // A null input gives null; otherwise Gson builds a new status object from the string.
        return json != null ? (new Gson()).fromJson(json, CreditLimitEntity.CreditLimitStatus.class) : null;
    }
}
