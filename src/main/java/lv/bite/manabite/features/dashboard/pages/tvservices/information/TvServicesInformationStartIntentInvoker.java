package lv.bite.manabite.features.dashboard.pages.tvservices.information;

import android.content.Intent;

import e00.a_2;

// Forwards the call arguments (fragment, intent) to the static body.
public class TvServicesInformationStartIntentInvoker extends a_2 {
    public TvServicesInformationStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // this.a is never read, so the captured array passed to the constructor has no effect on
        // this call.
        TvServicesInformationFragment.startIntent((TvServicesInformationFragment) args[0], (Intent) args[1]);
        return null;
    }
}
