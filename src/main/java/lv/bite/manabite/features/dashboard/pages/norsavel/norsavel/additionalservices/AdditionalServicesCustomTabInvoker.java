package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and custom tab object plus the call arguments (context, uri) to the body.
public class AdditionalServicesCustomTabInvoker extends AroundClosure {
    public AdditionalServicesCustomTabInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        Object[] captured = this.state;
        // this.state must hold the fragment at index 0 and the CustomTabsIntent at index 1; args supplies the
        // Context and Uri.
        AdditionalServicesFragment.launchCustomTab((AdditionalServicesFragment) captured[0], (CustomTabsIntent) captured[1], (Context) args[0], (Uri) args[1]);
        return null;
    }
}
