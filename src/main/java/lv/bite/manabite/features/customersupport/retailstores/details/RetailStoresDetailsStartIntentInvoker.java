package lv.bite.manabite.features.customersupport.retailstores.details;

import android.content.Intent;

import e00.a_2;

// Forwards the captured activity and the call arguments to the intent-starting body.
public class RetailStoresDetailsStartIntentInvoker extends a_2 {
    public RetailStoresDetailsStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // An empty this.a throws ArrayIndexOutOfBoundsException at slot 0; the captured array must
        // hold the activity first.
        CustomerSupportRetailStoresDetailsActivity.startIntent((CustomerSupportRetailStoresDetailsActivity) this.a[0], (CustomerSupportRetailStoresDetailsActivity) args[0], (Intent) args[1]);
        return null;
    }
}
