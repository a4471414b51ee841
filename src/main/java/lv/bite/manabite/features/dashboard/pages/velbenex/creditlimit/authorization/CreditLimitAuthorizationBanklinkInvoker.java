package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class CreditLimitAuthorizationBanklinkInvoker extends AroundClosure {
    public CreditLimitAuthorizationBanklinkInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Unlike the device-limits invokers, this calls a launch method on
        // VelbeNexAuthorizationFragment, with args[2] passed through Conversions.intValue.
        VelbeNexAuthorizationFragment.launchBanklinkForResult((VelbeNexAuthorizationFragment) this.state[0], (VelbeNexAuthorizationFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
