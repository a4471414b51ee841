package com.quatato.android.aspects;

import android.content.Context;
import android.net.Uri;

import com.quatato.QuatatoServices;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import urls.UriInterceptor;

/**
 * Singleton advice around CustomTabsIntent.launchUrl(Context, Uri) that launches a rewritten Uri.
 */
public class AndroidXCustomTabsAspect {
    public static AndroidXCustomTabsAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;

    AndroidXCustomTabsAspect() {}

    // Marker for the CustomTabsIntent.launchUrl(Context, Uri) join point.
    void pointcutLaunchUrl(Context context, Uri url) {

    }

    public static AndroidXCustomTabsAspect aspectOf() {
        AndroidXCustomTabsAspect customTabsAspect = ajc$perSingletonInstance;
        if (customTabsAspect != null) {
            return customTabsAspect;
        }
        throw new NoAspectBoundException("com_quatato_android_aspects_AndroidXCustomTabsAspect", ajc$initFailureCause);
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    // Launches the intercepted Uri, or the original one if interception fails; launch errors reach the caller.
    public void ajc$around$com_quatato_android_aspects_AndroidXCustomTabsAspect$1$197c0341(final Context context, Uri uri, AroundClosure joinPoint) {
        Uri launchUri = uri;
        try {
            Uri interceptedUri = new UriInterceptor().intercept(context, uri);
            launchUri = interceptedUri;
            // Logs the context's hashCode rather than the context itself.
            QuatatoServices.getDataStore().debug(null, () -> "Uri intercepted on CustomTabsIntent.launchUrl(Context, Uri), modified: " + interceptedUri + "\n with context " + context.hashCode());
        } catch (Throwable e) {
            try {
                QuatatoServices.getDataStore().error(e, null);
            } catch (Throwable e2) {
                e.printStackTrace();
            }
        }
        try {
            proceedLaunchUrl(context, launchUri, joinPoint);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    static void proceedLaunchUrl(Context context, Uri uri, AroundClosure joinPoint) throws Throwable {
        // The array order must match launchUrl: context, then uri.
        Conversions.voidValue(joinPoint.run(new Object[]{context, uri}));
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new AndroidXCustomTabsAspect();
    }

    static {
        try {
            ajc$postClinit();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }
}
