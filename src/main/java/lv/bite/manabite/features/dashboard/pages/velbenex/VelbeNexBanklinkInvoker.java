package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexBanklinkInvoker extends a_2 {
    public VelbeNexBanklinkInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // args needs three entries; args[2] goes through b_2.b before reaching the body as its
        // fourth argument.
        VelbeNexFragment.startBanklinkForResult((VelbeNexFragment) this.a[0], (VelbeNexFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
