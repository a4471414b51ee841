package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class CreditLimitAuthorizationSmartIdInvoker extends AroundClosure {
    public CreditLimitAuthorizationSmartIdInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Arguments are evaluated left to right: this.state[0], args[0], args[1], then Conversions.intValue(args[2]);
        // the first failure stops the call.
        VelbeNexAuthorizationFragment.launchSmartIdForResult((VelbeNexAuthorizationFragment) this.state[0], (VelbeNexAuthorizationFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
