package lv.bite.manabite.features.customersupport.retailstores.details;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the intent-starting body.
public class RetailStoresDetailsStartIntentInvoker extends AroundClosure {
    public RetailStoresDetailsStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // An empty this.state throws ArrayIndexOutOfBoundsException at slot 0; the captured array must
        // hold the activity first.
        CustomerSupportRetailStoresDetailsActivity.startIntent((CustomerSupportRetailStoresDetailsActivity) this.state[0], (CustomerSupportRetailStoresDetailsActivity) args[0], (Intent) args[1]);
        return null;
    }
}
