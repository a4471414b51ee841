/*
 * Contract an analytics back end implements: events with an enum or string category, optionally
 * with Bundle extras, two kinds of exception report, and screen views tied to an activity.
 */
package com.fenvilix.framework.analytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public interface IAnalyticsProvider {

    void sendAnalyticsEvent(String action, Enum category, String label);

    void sendAnalyticsEvent(String action, Enum category, String label, Bundle extras);

    void sendCustomEvent(String action, String category, String label);

    void sendCustomException(String customMessage, String exceptionType, Exception exception);

    void sendException(String customMessage, String exceptionType, Exception exception);

    void sendScreenView(AppCompatActivity activity, String label);
}
