package lv.bite.manabite.features.customersupport.businessmanager;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call arguments to the intent-starting body.
public class BusinessManagerStartIntentInvoker extends AroundClosure {
    public BusinessManagerStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // The first activity comes from this.state[0] and the second from args[0]; the two may be
        // different instances.
        CustomerSupportBusinessManagerActivity.startIntent((CustomerSupportBusinessManagerActivity) this.state[0], (CustomerSupportBusinessManagerActivity) args[0], (Intent) args[1]);
        return null;
    }
}
