package lv.bite.manabite.features.dashboard.pages.tvservices.information;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the call arguments (fragment, intent) to the static body.
public class TvServicesInformationStartIntentInvoker extends AroundClosure {
    public TvServicesInformationStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // this.state is never read, so the captured array passed to the constructor has no effect on
        // this call.
        TvServicesInformationFragment.startIntent((TvServicesInformationFragment) args[0], (Intent) args[1]);
        return null;
    }
}
