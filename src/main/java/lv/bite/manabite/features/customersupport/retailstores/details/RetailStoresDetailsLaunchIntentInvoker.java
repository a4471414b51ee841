/*
 * Keeps a captured store details activity as AspectJ closure state, so each run forwards it with
 * the call's activity and Intent to launchIntent.
 */
package lv.bite.manabite.features.customersupport.retailstores.details;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the intent-launching body.
public class RetailStoresDetailsLaunchIntentInvoker extends AroundClosure {
    public RetailStoresDetailsLaunchIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // State needs at least one entry and args at least two, or this throws
        // ArrayIndexOutOfBoundsException.
        CustomerSupportRetailStoresDetailsActivity.launchIntent((CustomerSupportRetailStoresDetailsActivity) this.state[0], (CustomerSupportRetailStoresDetailsActivity) args[0], (Intent) args[1]);
        return null;
    }
}
