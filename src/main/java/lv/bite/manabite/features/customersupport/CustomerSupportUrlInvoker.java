package lv.bite.manabite.features.customersupport;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the URL intent body.
public class CustomerSupportUrlInvoker extends AroundClosure {
    public CustomerSupportUrlInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 of this.state and args[0] must both be activities; a null passes the cast unchanged.
        CustomerSupportActivity.startUrlIntent((CustomerSupportActivity) this.state[0], (CustomerSupportActivity) args[0], (Intent) args[1]);
        return null;
    }
}
