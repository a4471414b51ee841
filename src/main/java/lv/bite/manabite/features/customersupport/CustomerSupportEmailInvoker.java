package lv.bite.manabite.features.customersupport;

import android.content.Intent;

import e00.a_2;

// Forwards the captured activity and the call arguments to the e-mail intent body.
public class CustomerSupportEmailInvoker extends a_2 {
    public CustomerSupportEmailInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // args needs at least two entries; a wrongly typed slot throws ClassCastException before
        // the body runs.
        CustomerSupportActivity.startEmailIntent((CustomerSupportActivity) this.a[0], (CustomerSupportActivity) args[0], (Intent) args[1]);
        return null;
    }
}
