package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class CreditLimitAuthorizationSmartIdInvoker extends a_2 {
    public CreditLimitAuthorizationSmartIdInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // Arguments are evaluated left to right: this.a[0], args[0], args[1], then b_2.b(args[2]);
        // the first failure stops the call.
        VelbeNexAuthorizationFragment.launchSmartIdForResult((VelbeNexAuthorizationFragment) this.a[0], (VelbeNexAuthorizationFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
