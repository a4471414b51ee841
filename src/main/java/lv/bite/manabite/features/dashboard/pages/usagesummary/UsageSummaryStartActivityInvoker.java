package lv.bite.manabite.features.dashboard.pages.usagesummary;

import android.content.Intent;

import e00.a_2;

// Forwards the captured fragment and the call arguments to the activity-starting body.
public class UsageSummaryStartActivityInvoker extends a_2 {
    public UsageSummaryStartActivityInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // The casts target UsageSummaryAbstractFragment, so any subclass of it is accepted in both
        // fragment slots.
        UsageSummaryAbstractFragment.startActivityFromFragment((UsageSummaryAbstractFragment) this.a[0], (UsageSummaryAbstractFragment) args[0], (Intent) args[1]);
        return null;
    }
}
