/*
 * Thin static front to the shared Analytics instance, which each method looks up from the given
 * Context on every call and passes its arguments to unchanged. The shortest sendAnalyticsEvent
 * overload fills in the fixed category, and the others take the category from the caller.
 * EventAction supplies ready-made action values to pass in.
 */
package com.fenvilix.framework.hub.analytics;

import android.content.Context;
import android.os.Bundle;

import com.fenvilix.framework.analytics.Analytics;

public class AnalyticsTracker {

    /**
     * Category used only by the three-argument sendAnalyticsEvent overload.
     */
    public static final String category = "ui_action";

    public enum EventAction {
        BUTTON_PRESS("button_press"),
        OPENED_MESSAGE("opened_message"),
        LONG_BUTTON_PRESS("long_button_press"),
        LOCATION_SETTINGS_DISABLED("LOCATION_SETTINGS_DISABLED"),
        LOCATION_PERMISSION_DENIED("LOCATION_PERMISSION_DENIED"),
        LOCATION_PERMISSION_GRANTED("LOCATION_PERMISSION_GRANTED"),
        BRAND_ID("BRAND_ID"),
        TRANSFER_CANCELLED("transfer_cancelled"),
        TRANSFER_COMPLETE("transfer_complete"),
        TRANSFER_ATTEMPT_RECONNECT("transfer_reconnect"),
        COUNTRY_CHANGED("country_changed"),
        PIN("PIN");

        String name;

        EventAction(String name) {
            this.name = name;
        }

        /**
         * Returns the string given to the constructor, not the constant name, so
         * TRANSFER_ATTEMPT_RECONNECT prints as transfer_reconnect while name() still gives
         * TRANSFER_ATTEMPT_RECONNECT; the strings mix lower and upper case.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Takes any Enum, not only EventAction, and always files it under the ui_action category.
     */
    public static void sendAnalyticsEvent(Context context, Enum action, String label) {
        Analytics.getInstance(context).sendAnalyticsEvent(category, action, label);
    }

    public static void sendAnalyticsEvent(Context context, String newCategory, Enum action, String label) {
        Analytics.getInstance(context).sendAnalyticsEvent(newCategory, action, label);
    }

    /**
     * The Bundle is passed along as extra event data alongside the caller-chosen category.
     */
    public static void sendAnalyticsEvent(Context context, String newCategory, Enum action, String label, Bundle map) {
        Analytics.getInstance(context).sendAnalyticsEvent(newCategory, action, label, map);
    }

    public static void sendCustomEvent(Context context, String type, String errorMessage, String label) {
        Analytics.getInstance(context).sendCustomEvent(type, errorMessage, label);
    }

    public static void sendCustomException(Context context, String message, String label, Exception ex) {
        Analytics.getInstance(context).sendCustomException(message, label, ex);
    }

    public static void sendException(Context context, String message, String label, Exception ex) {
        Analytics.getInstance(context).sendException(message, label, ex);
    }
}
