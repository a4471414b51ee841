package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexBanklinkPreselectedInvoker extends a_2 {
    public VelbeNexBanklinkPreselectedInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // The argument order matches the plain banklink invoker: captured fragment, args[0]
        // fragment, intent, then b_2.b(args[2]).
        VelbeNexFragment.startBanklinkPreselectedForResult((VelbeNexFragment) this.a[0], (VelbeNexFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
