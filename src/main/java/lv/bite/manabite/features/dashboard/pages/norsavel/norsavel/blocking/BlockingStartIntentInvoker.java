package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking;

import android.content.Intent;

import e00.a_2;

// Forwards the captured fragment and the call arguments to the intent-starting body.
public class BlockingStartIntentInvoker extends a_2 {
    public BlockingStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // Both the captured slot and args[0] must be BlockingFragment instances or null, else
        // ClassCastException is thrown.
        BlockingFragment.startIntent((BlockingFragment) this.a[0], (BlockingFragment) args[0], (Intent) args[1]);
        return null;
    }
}
