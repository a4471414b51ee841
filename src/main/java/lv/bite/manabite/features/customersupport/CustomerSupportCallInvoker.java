package lv.bite.manabite.features.customersupport;

import android.content.Intent;

import e00.a_2;

// Forwards the captured activity and the call arguments to the call intent body.
public class CustomerSupportCallInvoker extends a_2 {
    public CustomerSupportCallInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // Any return value of the body is dropped; a(...) always returns null to its caller.
        CustomerSupportActivity.startCallIntent((CustomerSupportActivity) this.a[0], (CustomerSupportActivity) args[0], (Intent) args[1]);
        return null;
    }
}
