package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.g_2;
import e00.a_2;

// Forwards the captured fragment and custom tab object plus the call arguments (context, uri) to the body.
public class AdditionalServicesCustomTabInvoker extends a_2 {
    public AdditionalServicesCustomTabInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        Object[] captured = this.a;
        // this.a must hold the fragment at index 0 and the g_2 at index 1; args supplies the
        // Context and Uri.
        AdditionalServicesFragment.launchCustomTab((AdditionalServicesFragment) captured[0], (g_2) captured[1], (Context) args[0], (Uri) args[1]);
        return null;
    }
}
