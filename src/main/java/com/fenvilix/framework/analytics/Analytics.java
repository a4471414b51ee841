/*
 * Builds one process-wide analytics provider on first use and always hands callers a wrapper
 * around it, even when nothing could be built. The provider class comes from setProvider, or else
 * from a class name in a string resource, and is created by reflection with the application
 * context. The wrapper drops calls when it has no delegate. It posts event and screen-view calls
 * to the main looper, and it passes exception calls straight through on the caller's thread.
 * getInstance and setProvider share one lock on the Analytics class over volatile fields.
 */
package com.fenvilix.framework.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvilix.R;

import java.lang.reflect.Constructor;

public class Analytics
{
    public static final String TAG = "Analytics";

    private static volatile IAnalyticsProvider instance;
    private static volatile Class<? extends IAnalyticsProvider> providerClass;

    /**
     * Returns a wrapper even when no provider was built, so the wrapper's null checks handle a
     * missing back end instead of callers.
     */
    private static IAnalyticsProvider createProvider(Context context)
    {
        IAnalyticsProvider provider = null;
        try
        {
            // A class given to setProvider takes precedence. Otherwise the name comes from the
            // analyticsProvider string resource, and a class that loads is cached for later
            // rebuilds. An empty name leaves providerClass null and yields a wrapper with no
            // delegate.
            if(providerClass == null)
            {
                String providerName = context.getString(R.string.analyticsProvider);
                if (!TextUtils.isEmpty(providerName))
                {
                    providerClass = (Class<? extends IAnalyticsProvider>)Class.forName(providerName);
                }
            }
            if(providerClass != null)
            {
                // The provider needs a public constructor that takes a single Context, and it
                // receives the application context rather than the caller's.
                Constructor<? extends IAnalyticsProvider> ctr = providerClass.getConstructor(Context.class);
                provider = ctr.newInstance(context.getApplicationContext());
            }

        } catch (Exception e)
        {
            // Any failure here, such as an unknown class name or a missing constructor, is only
            // logged and leaves the delegate null.
            Log.e(TAG, e.toString());
        }
        return new AnalyticsProvider(provider);
    }

    public static IAnalyticsProvider getInstance(final Context context)
    {
        // Double-checked locking: the volatile read skips the lock once the instance is built, and
        // the second check stops two threads that both saw null from creating two wrappers.
        if (instance == null)
        {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = createProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Set the {@code IAnalyticsProvider} class to use and recreate the instance.
     */

    public static void setProvider(final Context context,
                                   final Class<? extends IAnalyticsProvider> provider)
    {
        synchronized (Analytics.class) {
            providerClass = provider;
            // Clearing first is required because getInstance only builds when the field is null.
            // Calling it while holding this lock works because Java monitors are reentrant.
            instance = null;
            instance = getInstance(context);
        }
    }

    private static class AnalyticsProvider implements IAnalyticsProvider
    {
        private IAnalyticsProvider delegate;
        private Handler handler;
        /**
         * Label of the last screen view passed on. It starts empty, a value the empty-label check
         * already rejects.
         */
        private String lastScreen;

        AnalyticsProvider(IAnalyticsProvider provider)
        {
            delegate = provider;
            // Event calls are posted to the main thread, so they reach the delegate asynchronously
            // and in posting order whatever thread sent them.
            handler = new Handler(Looper.getMainLooper());
            lastScreen = "";
        }

        @Override
        public void sendAnalyticsEvent(final String event, final Enum category, final String action)
        {
            if (delegate == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.sendAnalyticsEvent(event, category, action);
                }
            });
        }

        @Override
        public void sendAnalyticsEvent(final String event, final Enum category, final String action, final Bundle extras) {
            if (delegate == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.sendAnalyticsEvent(event, category, action, extras);
                }
            });
        }

        @Override
        public void sendCustomEvent(final String action, final String label, final String category)
        {
            if (delegate == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.sendCustomEvent(action, label, category);
                }
            });
        }

        /**
         * Unlike the event methods, exception reports reach the delegate directly on the calling
         * thread.
         */
        @Override
        public void sendCustomException(String customMessage, String exceptionType, Exception exception)
        {
            if (delegate != null)
            {
                delegate.sendCustomException(customMessage, exceptionType, exception);
            }
        }

        @Override
        public void sendException(String customMessage, String exceptionType, Exception exception)
        {
            if (delegate != null)
            {
                delegate.sendException(customMessage, exceptionType, exception);
            }
        }

        @Override
        public void sendScreenView(final AppCompatActivity activity, final String label)
        {
            // Only consecutive repeats are dropped: sending Home, Home, Settings, Home posts three
            // screen views.
            if (delegate == null || TextUtils.isEmpty(label) || (activity == null) || (label.equals(lastScreen))) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.sendScreenView(activity, label);
                }
            });
            // Recorded when the view is posted rather than when it runs, so an identical second
            // call is suppressed before the first is delivered.
            lastScreen = label;
        }

    }
}
