package lv.bite.manabite.features.dashboard.pages.notices;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// Forwards the captured fragment and the call arguments (context, intent) to the body.
public class NoticesStartIntentInvoker extends AroundClosure {
    public NoticesStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object run(Object[] args) {
        // args[0] is cast to Context, not to the fragment, so any Context subtype fits that slot.
        NoticesFragment.startIntent((NoticesFragment) this.state[0], (Context) args[0], (Intent) args[1]);
        return null;
    }
}
