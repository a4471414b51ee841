package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.yourplan;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and the call arguments to the intent-launching body.
public class YourPlanLaunchIntentInvoker extends AroundClosure {
    public YourPlanLaunchIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // Any result of launchIntent is ignored; run(...) always returns null to its caller.
        YourPlanFragment.launchIntent((YourPlanFragment) this.state[0], (YourPlanFragment) args[0], (Intent) args[1]);
        return null;
    }
}
