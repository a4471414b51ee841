package lv.bite.manabite.features.customersupport.retailstores.details;

import android.content.Intent;

import e00.a_2;

// Forwards the captured activity and the call arguments to the intent-launching body.
public class RetailStoresDetailsLaunchIntentInvoker extends a_2 {
    public RetailStoresDetailsLaunchIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // The casts check only type, so a null activity or Intent reaches launchIntent, and a(...)
        // still returns null.
        CustomerSupportRetailStoresDetailsActivity.launchIntent((CustomerSupportRetailStoresDetailsActivity) this.a[0], (CustomerSupportRetailStoresDetailsActivity) args[0], (Intent) args[1]);
        return null;
    }
}
