package lv.bite.manabite.features.dashboard.pages.notices;

import android.content.Context;
import android.content.Intent;

import e00.a_2;

// Forwards the captured fragment and the call arguments (context, intent) to the body.
public class NoticesStartIntentInvoker extends a_2 {
    public NoticesStartIntentInvoker(Object[] captured) {
        super(captured);
    }

    @Override
    public Object a(Object[] args) {
        // args[0] is cast to Context, not to the fragment, so any Context subtype fits that slot.
        NoticesFragment.startIntent((NoticesFragment) this.a[0], (Context) args[0], (Intent) args[1]);
        return null;
    }
}
