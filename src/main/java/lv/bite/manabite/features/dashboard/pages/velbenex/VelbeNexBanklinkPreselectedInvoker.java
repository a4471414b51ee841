package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexBanklinkPreselectedInvoker extends AroundClosure {
    public VelbeNexBanklinkPreselectedInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // The argument order matches the plain banklink invoker: captured fragment, args[0]
        // fragment, intent, then Conversions.intValue(args[2]).
        VelbeNexFragment.startBanklinkPreselectedForResult((VelbeNexFragment) this.state[0], (VelbeNexFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
