package lv.bite.manabite.base;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured activity and the call's arguments to BaseActivity.
public class ActivityStartCommand extends AroundClosure {
    public ActivityStartCommand(Object[] state) {super(state);}
    @Override
    public Object run(Object[] args) {
        // Needs state[0] and at least two args. A mismatched type fails the cast with
        // ClassCastException.
        BaseActivity.startActivityOn((BaseActivity) state[0], (BaseActivity) args[0], (Intent) args[1]);
        return null;
    }
}
