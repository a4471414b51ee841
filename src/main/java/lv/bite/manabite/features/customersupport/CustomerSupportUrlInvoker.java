package lv.bite.manabite.features.customersupport;

import android.content.Intent;

import e00.a_2;

// Forwards the captured activity and the call arguments to the URL intent body.
public class CustomerSupportUrlInvoker extends a_2 {
    public CustomerSupportUrlInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // Slot 0 of this.a and args[0] must both be activities; a null passes the cast unchanged.
        CustomerSupportActivity.startUrlIntent((CustomerSupportActivity) this.a[0], (CustomerSupportActivity) args[0], (Intent) args[1]);
        return null;
    }
}
