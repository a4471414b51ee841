package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the captured fragment and the call arguments (intent, request code) to the body.
public class CreditLimitAuthorizationBanklinkInvoker extends a_2 {
    public CreditLimitAuthorizationBanklinkInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // Unlike the device-limits invokers, this calls a launch method on
        // VelbeNexAuthorizationFragment, with args[2] passed through b_2.b.
        VelbeNexAuthorizationFragment.launchBanklinkForResult((VelbeNexAuthorizationFragment) this.a[0], (VelbeNexAuthorizationFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
