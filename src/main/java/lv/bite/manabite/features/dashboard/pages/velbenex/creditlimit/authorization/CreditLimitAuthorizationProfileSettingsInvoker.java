package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the call arguments (fragment, intent, request code) to the static body.
public class CreditLimitAuthorizationProfileSettingsInvoker extends AroundClosure {
    public CreditLimitAuthorizationProfileSettingsInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // this.state is never read here, so the captured array may be empty; args alone supplies the
        // fragment, intent and code.
        VelbeNexAuthorizationFragment.launchProfileSettingsForResult((VelbeNexAuthorizationFragment) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
