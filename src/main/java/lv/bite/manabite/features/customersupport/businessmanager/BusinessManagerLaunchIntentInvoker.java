/*
 * Packs a deferred call to the activity's static launchIntent into an AspectJ around closure; the
 * constructor fixes the captured state that each run reads.
 */
package lv.bite.manabite.features.customersupport.businessmanager;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the intent-launching body.
public class BusinessManagerLaunchIntentInvoker extends AroundClosure {
    public BusinessManagerLaunchIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // A wrong type in any slot throws ClassCastException before launchIntent runs, and run
        // returns null whatever the body does.
        CustomerSupportBusinessManagerActivity.launchIntent((CustomerSupportBusinessManagerActivity) this.state[0], (CustomerSupportBusinessManagerActivity) args[0], (Intent) args[1]);
        return null;
    }
}
