/*
 * Defers the fragment's static startIntentFromFragment call inside an AspectJ closure; the
 * constructor fixes the captured fragment, and each run supplies the calling fragment and Intent.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices.information;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and the call arguments to the intent-starting body.
public class TvServicesInformationFragmentIntentInvoker extends AroundClosure {
    public TvServicesInformationFragmentIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Mismatched slot types throw ClassCastException, while nulls pass through to the body.
        TvServicesInformationFragment.startIntentFromFragment((TvServicesInformationFragment) this.state[0], (TvServicesInformationFragment) args[0], (Intent) args[1]);
        return null;
    }
}
