package lv.bite.manabite.features.customersupport;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the call intent body.
public class CustomerSupportCallInvoker extends AroundClosure {
    public CustomerSupportCallInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Any return value of the body is dropped; run(...) always returns null to its caller.
        CustomerSupportActivity.startCallIntent((CustomerSupportActivity) this.state[0], (CustomerSupportActivity) args[0], (Intent) args[1]);
        return null;
    }
}
