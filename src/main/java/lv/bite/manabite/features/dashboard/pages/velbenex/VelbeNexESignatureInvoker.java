package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexESignatureInvoker extends AroundClosure {
    public VelbeNexESignatureInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // args[2] is not cast directly but passed through Conversions.intValue; args[0] and args[1] are cast to
        // fragment and Intent.
        VelbeNexFragment.startESignatureForResult((VelbeNexFragment) this.state[0], (VelbeNexFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
