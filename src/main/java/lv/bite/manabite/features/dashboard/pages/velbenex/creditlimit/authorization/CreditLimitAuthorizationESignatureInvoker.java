package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class CreditLimitAuthorizationESignatureInvoker extends AroundClosure {
    public CreditLimitAuthorizationESignatureInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // The captured fragment at this.state[0] and the call's fragment at args[0] are passed
        // separately and may be different instances.
        VelbeNexAuthorizationFragment.launchESignatureForResult((VelbeNexAuthorizationFragment) this.state[0], (VelbeNexAuthorizationFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
