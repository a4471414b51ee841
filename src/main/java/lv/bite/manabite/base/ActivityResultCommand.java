package lv.bite.manabite.base;

import android.content.Intent;

import runtime.Callback2;
import runtime.IntBoxer;

// Forwards the captured activity and the call's arguments to BaseActivity.
public class ActivityResultCommand extends Callback2 {
    public ActivityResultCommand(Object[] state) {super(state);}
    @Override
    public Object run(Object[] args) {
        // Needs at least three args, and args[2] goes through IntBoxer. Any mismatched type fails
        // its cast with ClassCastException.
        BaseActivity.startActivityForResultOn((BaseActivity) state[0], (BaseActivity) args[0], (Intent) args[1], IntBoxer.toInt(args[2]));
        return null;
    }
}
