package lv.bite.manabite.app;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.fenvilix.healthchecker.SdkFlowStart;

import org.robolectric.Robolectric;

/**
 * The application as Android starts it: the manifest's content providers (Firebase's start, the
 * file provider) are created before the application's onCreate. Robolectric leaves that out, so
 * the tests' application does it (robolectric.properties names this class).
 */
public class HostedManaBiteApplication extends ManaBiteApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(
                        Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A process starts without the SDK's singletons: the hub an earlier test left holds that
        // test's application, and the start's activation would run on its stored tag code
        try {
            SdkFlowStart.freshSdk();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
