package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.yourplan;

import android.content.Intent;

import e00.a_2;

// Forwards the captured fragment and the call arguments to the intent-launching body.
public class YourPlanLaunchIntentInvoker extends a_2 {
    public YourPlanLaunchIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // Any result of launchIntent is ignored; a(...) always returns null to its caller.
        YourPlanFragment.launchIntent((YourPlanFragment) this.a[0], (YourPlanFragment) args[0], (Intent) args[1]);
        return null;
    }
}
