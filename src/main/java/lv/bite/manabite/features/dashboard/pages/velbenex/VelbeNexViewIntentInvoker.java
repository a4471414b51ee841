package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and the call arguments to the view intent body.
public class VelbeNexViewIntentInvoker extends AroundClosure {
    public VelbeNexViewIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Only two call arguments are read, so any extra entries in args are ignored.
        VelbeNexFragment.startViewIntent((VelbeNexFragment) this.state[0], (VelbeNexFragment) args[0], (Intent) args[1]);
        return null;
    }
}
