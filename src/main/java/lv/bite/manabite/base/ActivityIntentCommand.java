/*
 * AspectJ around-closure that runs in place of an intercepted activity start and always returns
 * null.
 */
package lv.bite.manabite.base;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the call's arguments to BaseActivity.
public class ActivityIntentCommand extends AroundClosure {
    public ActivityIntentCommand(Object[] state) {super(state);}
    @Override
    public Object run(Object[] args) {
        // args[0] must be a BaseActivity and args[1] an Intent, or the cast throws; captured state
        // is ignored.
        BaseActivity.startActivityFrom((BaseActivity) args[0], (Intent) args[1]);
        return null;
    }
}
