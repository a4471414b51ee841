package lv.bite.manabite.base;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Forwards the captured activity and the call's arguments to BaseActivity.
public class ActivityResultCommand extends AroundClosure {
    public ActivityResultCommand(Object[] state) {super(state);}
    @Override
    public Object run(Object[] args) {
        // Needs at least three args, and args[2] goes through Conversions. Any mismatched type fails
        // its cast with ClassCastException.
        BaseActivity.startActivityForResultOn((BaseActivity) state[0], (BaseActivity) args[0], (Intent) args[1], Conversions.intValue(args[2]));
        return null;
    }
}
