package lv.bite.manabite.features.customersupport;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the e-mail intent body.
public class CustomerSupportEmailInvoker extends AroundClosure {
    public CustomerSupportEmailInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // args needs at least two entries; a wrongly typed slot throws ClassCastException before
        // the body runs.
        CustomerSupportActivity.startEmailIntent((CustomerSupportActivity) this.state[0], (CustomerSupportActivity) args[0], (Intent) args[1]);
        return null;
    }
}
