/*
 * Pairs an InlineSlot scope with a callback that takes a String, a RenderContext and an Integer
 * and returns Unit; callers read both through getters.
 */
package app.input;

import kotlin.Unit;
import functions.TernaryFunction;
import runtime.RenderContext;
import text.InlineSlot;

public final class ScopedHandler {
    private InlineSlot scope;
    private TernaryFunction<String, RenderContext, Integer, Unit> onEvent;

    public final TernaryFunction<String, RenderContext, Integer, Unit> getOnEvent() {
        return onEvent;
    }

    public final InlineSlot getScope() {
        return scope;
    }
}
