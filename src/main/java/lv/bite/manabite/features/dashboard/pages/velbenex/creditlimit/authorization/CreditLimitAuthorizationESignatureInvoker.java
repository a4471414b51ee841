package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class CreditLimitAuthorizationESignatureInvoker extends a_2 {
    public CreditLimitAuthorizationESignatureInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // The captured fragment at this.a[0] and the call's fragment at args[0] are passed
        // separately and may be different instances.
        VelbeNexAuthorizationFragment.launchESignatureForResult((VelbeNexAuthorizationFragment) this.a[0], (VelbeNexAuthorizationFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
