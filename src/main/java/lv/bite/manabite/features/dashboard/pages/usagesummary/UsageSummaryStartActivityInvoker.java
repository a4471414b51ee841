package lv.bite.manabite.features.dashboard.pages.usagesummary;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and the call arguments to the activity-starting body.
public class UsageSummaryStartActivityInvoker extends AroundClosure {
    public UsageSummaryStartActivityInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // The casts target UsageSummaryAbstractFragment, so any subclass of it is accepted in both
        // fragment slots.
        UsageSummaryAbstractFragment.startActivityFromFragment((UsageSummaryAbstractFragment) this.state[0], (UsageSummaryAbstractFragment) args[0], (Intent) args[1]);
        return null;
    }
}
