package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and the call arguments to the intent-starting body.
public class BlockingStartIntentInvoker extends AroundClosure {
    public BlockingStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Both the captured slot and args[0] must be BlockingFragment instances or null, else
        // ClassCastException is thrown.
        BlockingFragment.startIntent((BlockingFragment) this.state[0], (BlockingFragment) args[0], (Intent) args[1]);
        return null;
    }
}
