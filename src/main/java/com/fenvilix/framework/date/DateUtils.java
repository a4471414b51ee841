package com.fenvilix.framework.date;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the SDK's screens show them.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** The day of the given time (milliseconds since the epoch) in the device locale's medium form. */
    public static String formatDate(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(millis));
    }
}
