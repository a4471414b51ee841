package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexSmartIdInvoker extends AroundClosure {
    public VelbeNexSmartIdInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // A short args array throws ArrayIndexOutOfBoundsException at args[2], after the first
        // three casts have already succeeded.
        VelbeNexFragment.startSmartIdForResult((VelbeNexFragment) this.state[0], (VelbeNexFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
