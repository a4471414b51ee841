package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexSmartIdInvoker extends a_2 {
    public VelbeNexSmartIdInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // A short args array throws ArrayIndexOutOfBoundsException at args[2], after the first
        // three casts have already succeeded.
        VelbeNexFragment.startSmartIdForResult((VelbeNexFragment) this.a[0], (VelbeNexFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
