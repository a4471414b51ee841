package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvilix.framework.analytics.Analytics;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;

import java.util.Locale;

/**
 * Sends the health check's analytics events through the SDK's analytics provider.
 */
public final class AnalyticsLogger {
    private static final String ONCE_PREFS = "AnalyticsLoggerPrefs";

    private AnalyticsLogger() {
    }

    private static void send(Context context, HealthAnalyticsEvent event, String action) {
        Analytics.getInstance(context).sendAnalyticsEvent(event.name().toLowerCase(Locale.US), event, action);
    }

    public static void logEvent(Context context, HealthAnalyticsEvent event) {
        send(context, event, "event");
    }

    public static void log(Context context, HealthAnalyticsEvent event) {
        send(context, event, "event");
    }

    public static void logNotificationEvent(Context context, HealthAnalyticsEvent event) {
        send(context, event, "notification");
    }

    public static void trackEvent(Context context, HealthAnalyticsEvent event) {
        send(context, event, "track");
    }

    /**
     * Sends the event only the first time it is logged on this device.
     */
    public static void logEventOnce(Context context, HealthAnalyticsEvent event) {
        SharedPreferences prefs = context.getSharedPreferences(ONCE_PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(event.name(), false)) return;
        prefs.edit().putBoolean(event.name(), true).apply();
        send(context, event, "event");
    }
}
