package lv.bite.manabite.features.customersupport.businessmanager;

import android.content.Intent;

import e00.a_2;

// Forwards the captured activity and the call arguments to the intent-starting body.
public class BusinessManagerStartIntentInvoker extends a_2 {
    public BusinessManagerStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // The first activity comes from this.a[0] and the second from args[0]; the two may be
        // different instances.
        CustomerSupportBusinessManagerActivity.startIntent((CustomerSupportBusinessManagerActivity) this.a[0], (CustomerSupportBusinessManagerActivity) args[0], (Intent) args[1]);
        return null;
    }
}
