package lv.bite.manabite.features.dashboard.pages.velbenex;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class VelbeNexESignatureInvoker extends a_2 {
    public VelbeNexESignatureInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // args[2] is not cast directly but passed through b_2.b; args[0] and args[1] are cast to
        // fragment and Intent.
        VelbeNexFragment.startESignatureForResult((VelbeNexFragment) this.a[0], (VelbeNexFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
