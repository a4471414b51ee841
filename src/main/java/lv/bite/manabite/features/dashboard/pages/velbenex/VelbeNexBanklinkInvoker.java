package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexBanklinkInvoker extends AroundClosure {
    public VelbeNexBanklinkInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // args needs three entries; args[2] goes through Conversions.intValue before reaching the body as its
        // fourth argument.
        VelbeNexFragment.startBanklinkForResult((VelbeNexFragment) this.state[0], (VelbeNexFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
