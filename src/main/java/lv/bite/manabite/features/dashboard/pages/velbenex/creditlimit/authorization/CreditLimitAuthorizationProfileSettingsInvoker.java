package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import e00.a_2;
import e00.b_2;

// Forwards the call arguments (fragment, intent, request code) to the static body.
public class CreditLimitAuthorizationProfileSettingsInvoker extends a_2 {
    public CreditLimitAuthorizationProfileSettingsInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // this.a is never read here, so the captured array may be empty; args alone supplies the
        // fragment, intent and code.
        VelbeNexAuthorizationFragment.launchProfileSettingsForResult((VelbeNexAuthorizationFragment) args[0], (Intent) args[1], b_2.b(args[2]));
        return null;
    }
}
