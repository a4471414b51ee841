/*
 * Adapts a one-argument function to a boolean listener: invoke unboxes its argument and forwards
 * it to the current target, if any.
 */
package ui.pointer;

import kotlin.Unit;
import functions.UnaryFunction;

public final class BooleanSink implements UnaryFunction {

    private BooleanListener listener;

    @Override
    public Object invoke(Object o) {
        // A non-Boolean argument throws ClassCastException.
        setEnabled(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }

    public void setEnabled(boolean z) {
        // Reading the field once keeps the null check and the call on the same listener.
        BooleanListener listener = this.listener;
        if (listener != null) {
            listener.onChanged(z);
        }
    }

    public final void setTarget(BooleanListener listener) {
        this.listener = listener;
    }
}
